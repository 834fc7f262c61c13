/*
 * Keeps each account's orders in insertion-ordered maps, filled by addOrder and shipment, and
 * answers HTTP requests under PATH from them once register hands handle to the StubServer. handle
 * turns the Authorization header into an account through the given function, and answers 401 when
 * the header or that account is null. It then splits the path after PATH and works while holding
 * the lock on that account's map. It lists visible or hidden orders, optionally only those with
 * one mailId; sets an order's hidden flag on archive or restore; or returns one shipment's
 * trackingHistory. Any other path or method gets 404, and toJson rebuilds each order's JSON for
 * every answer.
 */
package stubs.trackandtrace;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.StubServer;

/**
 * Replacement of the track and trace service (server replacement, not the real service), under
 * {@link #PATH}. Per account it keeps the orders found in the account's mails, each in the visible
 * or the hidden list:
 * <ul>
 * <li>{@code GET orders?state=visible|hidden[&mailId=]}: the orders of the list, or of one mail;</li>
 * <li>{@code GET orders/{orderId}/shipments/{shipmentId}/history}: a shipment's tracking steps;</li>
 * <li>{@code POST orders/{orderId}/archive} and {@code .../restore}: move the order to the hidden or
 * the visible list, answering the order; 404 for an order the account does not have.</li>
 * </ul>
 * The account of a request is the one that the given function finds for its Authorization header
 * (by default the header itself); without one the answer is 401.
 */
public final class TrackAndTraceServer {

    public static final String PATH = "/trackandtrace/";

    private static final ObjectMapper JSON = new ObjectMapper();

    private final Function<String, String> accountOfAuthorization;
    private final Map<String, Map<String, Order>> ordersByAccount = new ConcurrentHashMap<>();

    /**
     * An order with its list and shipments, as the service answers it.
     */
    public static final class Order {
        final String orderId;
        final String shopName;
        final String orderDate;
        final List<String> mailIds;
        final List<ObjectNode> shipments = new ArrayList<>();
        volatile boolean hidden;

        Order(String orderId, String shopName, String orderDate, List<String> mailIds) {
            this.orderId = orderId;
            this.shopName = shopName;
            this.orderDate = orderDate;
            this.mailIds = mailIds;
        }

        /**
         * Adds a shipment whose history is the given steps, each {state, carrier message, ISO time};
         * the last step is its current state.
         */
        public Order shipment(String shipmentId, String carrier, String carrierLink, String description,
                String estimatedDeliveryDate, String[]... steps) {
            ObjectNode shipment = JSON.createObjectNode()
                    .put("shipmentId", shipmentId)
                    .put("carrier", carrier)
                    .put("carrierLink", carrierLink)
                    .put("carrierUnsupported", false)
                    .put("shipmentDescription", description)
                    .put("estimatedDeliveryDate", estimatedDeliveryDate);
            ArrayNode history = JSON.createArrayNode();
            for (String[] step : steps) {
                history.add(step(step));
            }
            shipment.set("currentTrackingState", steps.length == 0 ? JSON.createObjectNode() : step(steps[steps.length - 1]));
            shipment.set("trackingHistory", JSON.createObjectNode().set("trackingStatuses", history));
            shipments.add(shipment);
            return this;
        }

        private static ObjectNode step(String[] step) {
            return JSON.createObjectNode().put("trackingState", step[0]).put("carrierMessage", step[1])
                    .put("carrierTimestamp", step[2]);
        }

        public boolean isHidden() {
            return hidden;
        }

        ObjectNode toJson() {
            ObjectNode order = JSON.createObjectNode()
                    .put("orderId", orderId)
                    .put("shopName", shopName)
                    .put("orderDate", orderDate);
            ArrayNode mails = order.putArray("mailIds");
            mailIds.forEach(mails::add);
            order.putArray("shipments").addAll(shipments);
            return order;
        }
    }

    public TrackAndTraceServer() {
        this(authorization -> authorization);
    }

    public TrackAndTraceServer(Function<String, String> accountOfAuthorization) {
        this.accountOfAuthorization = accountOfAuthorization;
    }

    public TrackAndTraceServer register(StubServer server) {
        server.register(PATH, this::handle);
        return this;
    }

    /**
     * Records an order that the service found in the given mails of the account.
     */
    public Order addOrder(String account, String orderId, String shopName, String orderDate, String... mailIds) {
        Order order = new Order(orderId, shopName, orderDate, new ArrayList<>(Arrays.asList(mailIds)));
        ordersByAccount.computeIfAbsent(account, a -> new LinkedHashMap<>()).put(orderId, order);
        return order;
    }

    public Order order(String account, String orderId) {
        Map<String, Order> orders = ordersByAccount.get(account);
        return orders == null ? null : orders.get(orderId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String account = authorization == null ? null : accountOfAuthorization.apply(authorization);
        if (account == null) {
            send(exchange, 401, null);
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        String method = exchange.getRequestMethod();
        Map<String, Order> orders = ordersByAccount.computeIfAbsent(account, a -> new LinkedHashMap<>());
        synchronized (orders) {
            if (path.length == 1 && path[0].equals("orders") && method.equals("GET")) {
                Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
                boolean hidden = "hidden".equalsIgnoreCase(query.get("state"));
                String mailId = query.get("mailId");
                ArrayNode list = JSON.createArrayNode();
                for (Order order : orders.values()) {
                    if (order.hidden == hidden && (mailId == null || order.mailIds.contains(mailId))) {
                        list.add(order.toJson());
                    }
                }
                sendJson(exchange, JSON.createObjectNode().set("orders", list));
            } else if (path.length == 3 && path[0].equals("orders") && method.equals("POST")
                    && (path[2].equals("archive") || path[2].equals("restore"))) {
                Order order = orders.get(path[1]);
                if (order == null) {
                    send(exchange, 404, null);
                    return;
                }
                order.hidden = path[2].equals("archive");
                sendJson(exchange, JSON.createObjectNode().set("orders", JSON.createArrayNode().add(order.toJson())));
            } else if (path.length == 5 && path[0].equals("orders") && path[2].equals("shipments")
                    && path[4].equals("history") && method.equals("GET")) {
                Order order = orders.get(path[1]);
                ObjectNode shipment = order == null ? null : order.shipments.stream()
                        .filter(s -> s.get("shipmentId").asText().equals(path[3])).findFirst().orElse(null);
                if (shipment == null) {
                    send(exchange, 404, null);
                } else {
                    sendJson(exchange, shipment.get("trackingHistory"));
                }
            } else {
                send(exchange, 404, null);
            }
        }
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, Object json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, 200, JSON.writeValueAsBytes(json));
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
