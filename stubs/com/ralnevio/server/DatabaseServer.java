package com.ralnevio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the database download server, on 127.0.0.1 at the given port. Per database id it serves from the
 * folder it is given: {@code /<id>/db.dat} is the file {@code <folder>/<id>/db.dat}, and {@code /<id>/version} is
 * {"version": text of {@code <folder>/<id>/version}, "date": the db.dat's modification time (UTC)}. An id with no
 * db.dat is a 404.
 */
public class DatabaseServer {
    private final HttpServer server;

    public DatabaseServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(folder, exchange));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(File folder, HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().split("/");
            File db = path.length == 3 && !path[1].startsWith(".") ? new File(folder, path[1] + "/db.dat") : null;
            if (db == null || !db.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else if (path[2].equals("db.dat")) {
                exchange.sendResponseHeaders(200, db.length());
                try (OutputStream out = exchange.getResponseBody()) {
                    Files.copy(db.toPath(), out);
                }
            } else if (path[2].equals("version")) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                String version = new String(Files.readAllBytes(new File(db.getParentFile(), "version").toPath()), StandardCharsets.UTF_8).trim();
                byte[] body = new JSONObject().put("version", version).put("date", format.format(new Date(db.lastModified())))
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
