/*
 * Records each request URI under PATH in pixels and answers with an empty 204.
 */
package stubs.tracking;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

/**
 * Stand-in for the receivers of the app's tracking pixels (index, batch and trop pixels), which are
 * not rebuilt: it keeps the path and query of every pixel it receives under {@code /tracking/} and
 * answers 204.
 */
public final class TrackingServer {

    public static final String PATH = "/tracking/";

    public final List<String> pixels = new CopyOnWriteArrayList<>();

    public static TrackingServer register(StubServer server) {
        TrackingServer tracking = new TrackingServer();
        server.register(PATH, tracking::handle);
        return tracking;
    }

    private void handle(HttpExchange exchange) throws IOException {
        pixels.add(exchange.getRequestURI().toString());
        exchange.sendResponseHeaders(204, -1);
        exchange.close();
    }
}
