package stubs.remotelogger;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

/**
 * Replacement of the RemoteLogger index (server replacement, not the real service):
 * {@code POST <PATH><index>} appends the posted document (JSON or text) to the index, kept in memory,
 * and answers 201 with {@code result} "created", the index, the document's id and version 1.
 */
public final class RemoteLoggerServer {

    public static final String PATH = "/remotelogger/";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Map<String, List<String>> indices = new ConcurrentHashMap<>();

    public static RemoteLoggerServer register(StubServer server) {
        RemoteLoggerServer logger = new RemoteLoggerServer();
        server.register(PATH, logger::handle);
        return logger;
    }

    /**
     * The documents of an index, in the order they were posted.
     */
    public List<String> documents(String index) {
        return indices.computeIfAbsent(index, name -> new CopyOnWriteArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String index = exchange.getRequestURI().getPath().substring(PATH.length());
        if (!"POST".equals(exchange.getRequestMethod()) || index.isEmpty()) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        documents(index).add(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        ObjectNode answer = JSON.createObjectNode().put("result", "created").put("_index", index)
                .put("_type", "_doc").put("_id", UUID.randomUUID().toString()).put("_version", 1);
        byte[] body = JSON.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(201, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
