package stubs.emig;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubServer;

/**
 * Replacement of the trusted sender classification (server replacement, not the real service): a
 * list of domains with their verdict. {@code GET trusted/{address}} answers "true" or "false" for
 * the address's domain (unknown domains are not trusted); {@code GET top/{count}} lists up to count
 * domains as {@code domain:true|false} lines.
 */
public final class EmigServer {

    public static final String PATH = "/emig/";

    private final Map<String, Boolean> domains = new ConcurrentHashMap<>();

    public EmigServer register(StubServer server) {
        server.register(PATH, this::handle);
        return this;
    }

    public void classify(String domain, boolean trusted) {
        domains.put(domain.toLowerCase(Locale.ROOT), trusted);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/", 2);
        if (path.length == 2 && path[0].equals("trusted")) {
            String domain = path[1].substring(path[1].indexOf('@') + 1).toLowerCase(Locale.ROOT);
            send(exchange, 200, String.valueOf(domains.getOrDefault(domain, false)));
        } else if (path.length == 2 && path[0].equals("top") && path[1].matches("\\d+")) {
            StringBuilder body = new StringBuilder();
            domains.entrySet().stream().limit(Long.parseLong(path[1]))
                    .forEach(e -> body.append(e.getKey()).append(':').append(e.getValue()).append('\n'));
            send(exchange, 200, body.toString());
        } else {
            send(exchange, 404, "");
        }
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
