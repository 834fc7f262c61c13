/*
 * Every handler first checks the account behind the Authorization header; a missing or empty
 * header, or one that the account function maps to null, ends in 401 before the path is read. News
 * subscriptions and push tokens are kept in two separate maps keyed by app install id. An install
 * counts as subscribed, and gets a breaking news push, only while it has an entry in both maps, so
 * subscribing and registering a token may happen in either order. Removing a token only succeeds
 * when the path's token is the one stored for that install. The no-argument constructor takes any
 * non-empty Authorization value itself as the account.
 */
package stubs.magazine;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.StubServer;

/**
 * Replacement of the magazine's servers (server replacement, not the real services):
 * <ul>
 * <li>{@link #MAGAZINE_PATH}: the magazine's pages, one per category path, for a signed-in reader
 * (an Authorization header that names an account), else 401;</li>
 * <li>{@link #NEWS_PATH} {@code POST subscribe|unsubscribe?appInstallId=}: the account's breaking news
 * subscription of an app install;</li>
 * <li>{@link #NEWS_PUSH_PATH} {@code POST subscriptions} (JSON appInstallId, pushToken) and
 * {@code DELETE subscriptions/{pushToken}?appInstallId=}: the push token that breaking news go to.</li>
 * </ul>
 * {@link #breakingNews} gives the push messages of a news item for the subscribed installs.
 */
public final class MagazineServer {

    public static final String MAGAZINE_PATH = "/magazine/";
    public static final String NEWS_PATH = "/news/";
    public static final String NEWS_PUSH_PATH = "/newspush/";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Function<String, String> accountOfAuthorization;
    /** app install id to push token, for the installs that registered */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** app install id to account, for the installs subscribed to breaking news */
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    private final List<String> pagesServed = new ArrayList<>();

    public MagazineServer() {
        this(authorization -> authorization);
    }

    public MagazineServer(Function<String, String> accountOfAuthorization) {
        this.accountOfAuthorization = accountOfAuthorization;
    }

    public MagazineServer register(StubServer server) {
        server.register(MAGAZINE_PATH, this::handlePage);
        server.register(NEWS_PATH, this::handleNews);
        server.register(NEWS_PUSH_PATH, this::handleNewsPush);
        return this;
    }

    public synchronized List<String> pagesServed() {
        return new ArrayList<>(pagesServed);
    }

    public boolean isSubscribed(String appInstallId) {
        return subscriptions.containsKey(appInstallId) && pushTokens.containsKey(appInstallId);
    }

    /**
     * The push data of a breaking news item, one per subscribed install, keyed by its push token.
     */
    public Map<String, Map<String, String>> breakingNews(String message, String url) {
        Map<String, Map<String, String>> pushes = new HashMap<>();
        for (String appInstallId : subscriptions.keySet()) {
            String token = pushTokens.get(appInstallId);
            if (token != null) {
                Map<String, String> data = new HashMap<>();
                data.put("type", "NEWS");
                data.put("message", message);
                data.put("event-url", url);
                pushes.put(token, data);
            }
        }
        return pushes;
    }

    private String account(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null || authorization.isEmpty() ? null : accountOfAuthorization.apply(authorization);
    }

    private void handlePage(HttpExchange exchange) throws IOException {
        if (account(exchange) == null) {
            send(exchange, 401, null, null);
            return;
        }
        String category = exchange.getRequestURI().getPath().substring(MAGAZINE_PATH.length());
        synchronized (this) {
            pagesServed.add(category);
        }
        String title = category.isEmpty() ? "Home" : category.replace("/", "");
        String html = "<!DOCTYPE html><html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>";
        send(exchange, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private void handleNews(HttpExchange exchange) throws IOException {
        String account = account(exchange);
        if (account == null) {
            send(exchange, 401, null, null);
            return;
        }
        String action = exchange.getRequestURI().getPath().substring(NEWS_PATH.length());
        String appInstallId = query(exchange.getRequestURI().getRawQuery(), "appInstallId");
        if (!exchange.getRequestMethod().equals("POST") || appInstallId == null) {
            send(exchange, 400, null, null);
        } else if (action.equals("subscribe")) {
            subscriptions.put(appInstallId, account);
            send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
        } else if (action.equals("unsubscribe")) {
            subscriptions.remove(appInstallId);
            send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8), "application/json");
        } else {
            send(exchange, 404, null, null);
        }
    }

    private void handleNewsPush(HttpExchange exchange) throws IOException {
        if (account(exchange) == null) {
            send(exchange, 401, null, null);
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(NEWS_PUSH_PATH.length()).split("/");
        if (path.length == 1 && path[0].equals("subscriptions") && exchange.getRequestMethod().equals("POST")) {
            JsonNode body;
            try (InputStream in = exchange.getRequestBody()) {
                body = JSON.readTree(in);
            }
            if (body == null || !body.hasNonNull("appInstallId") || !body.hasNonNull("pushToken")) {
                send(exchange, 400, null, null);
                return;
            }
            pushTokens.put(body.get("appInstallId").asText(), body.get("pushToken").asText());
            send(exchange, 201, null, null);
        } else if (path.length == 2 && path[0].equals("subscriptions") && exchange.getRequestMethod().equals("DELETE")) {
            String appInstallId = query(exchange.getRequestURI().getRawQuery(), "appInstallId");
            send(exchange, appInstallId != null && pushTokens.remove(appInstallId, path[1]) ? 204 : 404, null, null);
        } else {
            send(exchange, 404, null, null);
        }
    }

    private static String query(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0 && pair.substring(0, equals).equals(name)) {
                    return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
