package stubs.forceupdate;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import stubs.StubServer;

/**
 * Replacement of the server of the app's update rules (server replacement, not the real service):
 * {@code GET <PATH><name>} answers the file {@code <data folder>/forceupdate/<name>} (data folder:
 * system property {@code stubs.data}, default {@code stubs/server/data}) as JSON, 404 if there is none.
 */
public final class ForceUpdateServer {

    public static final String PATH = "/forceupdate/";

    private final File folder = new File(System.getProperty("stubs.data", "stubs/server/data"), "forceupdate");

    public static ForceUpdateServer register(StubServer server) {
        ForceUpdateServer forceUpdate = new ForceUpdateServer();
        server.register(PATH, forceUpdate::handle);
        return forceUpdate;
    }

    private void handle(HttpExchange exchange) throws IOException {
        File rules = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
        byte[] body = rules.isFile() && "GET".equals(exchange.getRequestMethod()) ? Files.readAllBytes(rules.toPath()) : null;
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
