package stubs.cocos;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

/**
 * Replacement of the CoCoS remote-config source (server replacement, not the real service): answers
 * {@code POST <PATH>lookup/<configType>/<bundleId>[/draft]} with the configuration document of the
 * bundle, read from {@code <data folder>/cocos/<bundleId>.json} (data folder: system property
 * {@code stubs.data}, default {@code stubs/server/data}), wrapped as a lookup result
 * ({@code mergeStatus} SUCCESS, {@code lookupPayload[0].document}). A bundle without a file answers 404;
 * a draft lookup answers the published document. The posted contexts are kept in {@link #contexts}.
 */
public final class CocosServer {

    public static final String PATH = "/cocos/";

    private static final ObjectMapper JSON = new ObjectMapper();

    public final List<JsonNode> contexts = new CopyOnWriteArrayList<>();

    private final File folder = new File(System.getProperty("stubs.data", "stubs/server/data"), "cocos");

    public static CocosServer register(StubServer server) {
        CocosServer cocos = new CocosServer();
        server.register(PATH, cocos::handle);
        return cocos;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        if (!"POST".equals(exchange.getRequestMethod()) || path.length < 3 || !"lookup".equals(path[0])) {
            send(exchange, 400, null);
            return;
        }
        File document = new File(folder, path[2] + ".json");
        if (!document.isFile()) {
            send(exchange, 404, null);
            return;
        }
        contexts.add(JSON.readTree(exchange.getRequestBody()));
        ObjectNode answer = JSON.createObjectNode().put("mergeStatus", "SUCCESS");
        answer.putArray("lookupPayload").addObject().set("document", JSON.readTree(document));
        send(exchange, 200, JSON.writeValueAsBytes(answer));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
