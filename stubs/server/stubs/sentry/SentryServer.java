package stubs.sentry;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

/**
 * Replacement of the crash report server that Sentry's client reports to (server replacement, not
 * the real service): it keeps the body of every event stored under {@code /sentry/api/<project>/store/}
 * and answers with the id of the event.
 */
public final class SentryServer {

    public static final String PATH = "/sentry/";

    public final List<byte[]> events = new CopyOnWriteArrayList<>();

    public static SentryServer register(StubServer server) {
        SentryServer sentry = new SentryServer();
        server.register(PATH, sentry::handle);
        return sentry;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // Any POST whose path ends in /store/ is kept, whatever its project and without checking
        // the client's key, whereas a Sentry server refuses an event that carries no valid key.
        if (!"POST".equals(exchange.getRequestMethod()) || !path.endsWith("/store/")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        events.add(body.toByteArray());
        byte[] answer = ("{\"id\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
        exchange.close();
    }
}
