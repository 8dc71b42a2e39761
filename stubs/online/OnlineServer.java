package online;

import android.graphics.Bitmap;

import com.ralnevio.core.DocumentFinder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the online-processing server: an HTTP server on 127.0.0.1 at the port of the config's URL. It decodes
 * each posted base64 image and answers with the document the core stand-in's DocumentFinder finds on it, one position
 * per page with the image's page index; a body that is not a request JSON with decodable images gets HTTP 400. Held
 * (hold), it answers only once released, as a slow server would.
 */
public class OnlineServer {
    private final HttpServer server;
    private volatile CountDownLatch held = new CountDownLatch(0);

    public OnlineServer(String url) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        release();
        server.stop(0);
    }

    /** From now on answers wait (a slow server) until released. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            held.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        int status = 200;
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            JSONArray images = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("images");
            JSONArray positions = new JSONArray();
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                Bitmap bitmap = DocumentFinder.decodeBase64(image.getString("image"));
                if (bitmap == null)
                    throw new JSONException("Image " + i + " cannot be decoded");
                JSONObject page = DocumentFinder.find(DocumentFinder.lumaOfBitmap(bitmap), bitmap.getWidth(), bitmap.getHeight(),
                        image.getInt("pageIndex"));
                if (page != null)
                    positions.put(page);
            }
            answer = new JSONObject().put("action", 0).put("results", new JSONObject().put("positions", positions)).toString();
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
