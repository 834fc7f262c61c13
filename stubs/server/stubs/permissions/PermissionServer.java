package stubs.permissions;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.StubServer;

/**
 * Replacement of the permission center (server replacement, not the real service), under
 * {@link #PATH}: each account's consents by name ({@code VALID}, {@code INVALID}; a consent never
 * given is {@code UNKNOWN}). {@code GET permissions?permission=..} answers the named consents,
 * {@code PUT permissions} with a JSON list of {name, status} stores them. The account of a request
 * is the one that the given function finds for its Authorization header; without one the answer is
 * 401.
 */
public final class PermissionServer {

    public static final String PATH = "/permissions/";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Function<String, String> accountOfAuthorization;
    private final Map<String, Map<String, String>> consents = new ConcurrentHashMap<>();

    public PermissionServer(Function<String, String> accountOfAuthorization) {
        this.accountOfAuthorization = accountOfAuthorization;
    }

    public PermissionServer register(StubServer server) {
        server.register(PATH, this::handle);
        return this;
    }

    public String status(String account, String permission) {
        return consents.getOrDefault(account, new ConcurrentHashMap<>()).getOrDefault(permission, "UNKNOWN");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String account = authorization == null ? null : accountOfAuthorization.apply(authorization);
        if (account == null) {
            send(exchange, 401, null);
            return;
        }
        if (!exchange.getRequestURI().getPath().equals(PATH + "permissions")) {
            send(exchange, 404, null);
            return;
        }
        Map<String, String> accountConsents = consents.computeIfAbsent(account, a -> new ConcurrentHashMap<>());
        if (exchange.getRequestMethod().equals("GET")) {
            ArrayNode list = JSON.createArrayNode();
            for (String name : requested(exchange.getRequestURI().getRawQuery())) {
                list.addObject().put("name", name).put("status", accountConsents.getOrDefault(name, "UNKNOWN"));
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            send(exchange, 200, JSON.writeValueAsBytes(JSON.createObjectNode().set("permissions", list)));
        } else if (exchange.getRequestMethod().equals("PUT")) {
            JsonNode body;
            try (InputStream in = exchange.getRequestBody()) {
                body = JSON.readTree(in);
            }
            if (body == null || !body.path("permissions").isArray()) {
                send(exchange, 400, null);
                return;
            }
            for (JsonNode permission : body.get("permissions")) {
                accountConsents.put(permission.path("name").asText(), permission.path("status").asText());
            }
            send(exchange, 204, null);
        } else {
            send(exchange, 405, null);
        }
    }

    private static List<String> requested(String rawQuery) throws IOException {
        List<String> names = new ArrayList<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("permission=")) {
                    names.add(URLDecoder.decode(pair.substring("permission=".length()), "UTF-8"));
                }
            }
        }
        return names;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
