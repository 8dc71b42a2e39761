/*
 * Opens HttpURLConnections with fixed timeouts, giving HTTPS connections a Tls12SocketFactory.
 * postJson sends a UTF-8 JSON body, reads the whole answer as a string and always disconnects. get
 * returns a connection already checked for a 2xx status; the caller reads it and must disconnect
 * it.
 */
package app.tls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/** The reader's HTTP client: HTTPS connections go through TLS 1.2. */
public class HttpClient {
    public static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection instanceof HttpsURLConnection)
            ((HttpsURLConnection) connection).setSSLSocketFactory(new Tls12SocketFactory());
        // Connecting may take 15 s and each read may wait 60 s; a stall beyond that ends in an
        // IOException from the connection.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(60000);
        return connection;
    }

    /** POSTs the JSON body and returns the answer's text; an HTTP error status throws. */
    public static String postJson(String url, String body) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Any status outside 200..299 throws before the body is read: 204 passes, while 301
            // and 404 throw.
            if (status / 100 != 2)
                throw new IOException("HTTP " + status);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    bytes.write(buffer, 0, n);
                // The answer is decoded as UTF-8 whatever charset the server declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Opens a GET of the URL for reading its answer; an HTTP error status throws. */
    public static HttpURLConnection get(String url) throws IOException {
        HttpURLConnection connection = open(url);
        // getResponseCode sends the request, so the GET happens here. On an error status the
        // connection is closed before throwing.
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + status);
        }
        return connection;
    }
}
