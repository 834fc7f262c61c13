package stubs.emig;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubServer;

/**
 * Replacement of the trusted sender classification (server replacement, not the real service): a
 * list of domains with their verdict. {@code GET trusted/{address}} answers "true" or "false" for
 * the address's domain (unknown domains are not trusted); {@code GET top/{count}} lists up to count
 * domains as {@code domain:true|false} lines. {@code GET /trusted/{image}/{logoId}} serves the seal
 * ({@code seal.png}) and the brand logo ({@code brand.png}) that the mobile context names, the same
 * for every logo id, read from {@code <data folder>/trusted} (data folder: system property
 * {@code stubs.data}, default {@code stubs/server/data}).
 */
public final class EmigServer {

    public static final String PATH = "/emig/";
    public static final String IMAGES_PATH = "/trusted/";

    private final Map<String, Boolean> domains = new ConcurrentHashMap<>();

    private final File images = new File(System.getProperty("stubs.data", "stubs/server/data"), "trusted");

    public EmigServer register(StubServer server) {
        server.register(PATH, this::handle);
        server.register(IMAGES_PATH, this::image);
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

    private void image(HttpExchange exchange) throws IOException {
        File file = new File(images, exchange.getRequestURI().getPath().substring(IMAGES_PATH.length()).split("/")[0]);
        if (!file.isFile()) {
            send(exchange, 404, "");
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
