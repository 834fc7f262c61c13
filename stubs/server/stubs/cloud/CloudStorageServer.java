/*
 * Routes each request by path prefix: transfer links go to upload, chunked-upload, download or
 * share handling, quota requests raise a signed-in user's maximum content size by one GiB only on
 * the first POST, and everything else runs as a RestFS call that needs an Authorization header
 * resolving to an account. Until that account has POSTed userinfo, every other RestFS call answers
 * 404; after that, the path's segments select search, share listing or a single resource and its
 * actions. All state lives in memory: users, nodes and tokens in the CloudStorage, and chunked
 * uploads in two maps guarded by one lock, where the chunk content is kept by SHA-256 and each
 * upload token keeps its list of chunks by offset. A finish succeeds only when the registered
 * chunks cover offsets 0, 1, 2 and so on with no gap, and every exchange is closed in finally,
 * with runtime failures answered as 500 UNKNOWN.
 */
package stubs.cloud;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import stubs.StubServer;
import stubs.cloud.CloudStorage.Node;
import stubs.cloud.CloudStorage.Result;
import stubs.cloud.CloudStorage.Share;
import stubs.cloud.CloudStorage.User;

/**
 * Replacement of the cloud storage server (RestFS) for this machine: the RestFS API under
 * /restfs/ (the service uri the mobile context names) and the upload, download and share links it
 * hands out under /cgate/. Users sign in with the bearer token of their mail account, which the
 * sign-in server resolves; the state is a {@link CloudStorage}.
 */
public class CloudStorageServer implements HttpHandler {

    public static final String RESTFS_PATH = "/restfs/";
    public static final String TRANSFER_PATH = "/cgate/";
    /** Where the cloud quota of an account is raised, once (the mobile context's UpdateConfigForAllInOneApp). */
    public static final String QUOTA_PATH = "/cloudquota/";
    static final long QUOTA_INCREASE = 1024L * 1024 * 1024;

    private final ObjectMapper mapper = new ObjectMapper();
    private final CloudStorage storage = new CloudStorage();
    private final Function<String, String> accountOfAuthorization;
    /** Chunks of the chunked uploads by their SHA-256, and the chunks of each upload by offset. */
    private final Map<String, byte[]> knownChunks = new HashMap<>();
    private final Map<String, Map<Long, String>> uploadChunks = new HashMap<>();

    private CloudStorageServer(Function<String, String> accountOfAuthorization) {
        this.accountOfAuthorization = accountOfAuthorization;
    }

    /**
     * @param accountOfAuthorization the account that an Authorization header signs in, or null
     *                               (the sign-in server's, e.g. MailServer::accountOfToken)
     */
    public static CloudStorageServer register(StubServer server, Function<String, String> accountOfAuthorization) {
        CloudStorageServer cloud = new CloudStorageServer(accountOfAuthorization);
        server.register(RESTFS_PATH, cloud).register(TRANSFER_PATH, cloud).register(QUOTA_PATH, cloud);
        return cloud;
    }

    public CloudStorage storage() {
        return storage;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(TRANSFER_PATH)) {
                handleTransfer(exchange, path.substring(TRANSFER_PATH.length()));
            } else if (path.startsWith(QUOTA_PATH)) {
                User user = storage.user(accountOfAuthorization.apply(exchange.getRequestHeaders().getFirst("Authorization")));
                if (user == null || !"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, user == null ? 401 : 405, error("HTTP_UNAUTHORIZED"));
                } else if (!user.quotaIncreased) {
                    user.quotaIncreased = true;
                    user.maxContentSize += QUOTA_INCREASE;
                    send(exchange, 200, mapper.createObjectNode());
                } else {
                    send(exchange, 200, mapper.createObjectNode());
                }
            } else {
                handleRestFs(exchange, path.substring(RESTFS_PATH.length()));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, error("UNKNOWN"));
        } finally {
            exchange.close();
        }
    }

    private void handleRestFs(HttpExchange exchange, String path) throws IOException {
        String hint = storage.getTrafficHint();
        if (hint != null) {
            exchange.getResponseHeaders().set("X-UI-TRAFFIC-HINT", hint);
        }
        String account = accountOfAuthorization.apply(exchange.getRequestHeaders().getFirst("Authorization"));
        if (account == null) {
            send(exchange, 401, error("HTTP_UNAUTHORIZED"));
            return;
        }
        String method = exchange.getRequestMethod();
        Map<String, List<String>> query = query(exchange);
        User user = storage.user(account);

        if (path.equals("userinfo")) {
            if ("POST".equals(method)) {
                JsonNode body = readJson(exchange);
                user = storage.createUser(account, body.path("language").asText(null));
                send(exchange, 201, userinfo(user));
            } else if (user == null) {
                send(exchange, 404, error("HTTP_NOT_FOUND"));
            } else {
                send(exchange, 200, userinfo(user));
            }
            return;
        }
        if (user == null) {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
            return;
        }
        String[] segments = path.split("/");
        if (path.equals("search") && "POST".equals(method)) {
            search(exchange, user, readJson(exchange), query);
        } else if (segments[0].equals("share")) {
            shares(exchange, user, method, segments.length > 1 ? "share/" + segments[1] : null);
        } else if (segments.length >= 2) {
            resource(exchange, user, method, segments, query);
        } else {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
        }
    }

    private void resource(HttpExchange exchange, User user, String method, String[] segments,
                          Map<String, List<String>> query) throws IOException {
        Node node = user.node(segments[0] + "/" + segments[1]);
        String action = segments.length > 2 ? segments[2] : "";
        if (node == null) {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
        } else if (action.equals("children")) {
            children(exchange, user, node, segments.length > 3 ? segments[3] : "", query);
        } else if (action.equals("empty") && node == user.trash()) {
            storage.emptyTrash(user);
            send(exchange, 200, info(exchange, user, node, query, true));
        } else if (action.equals("upload") && !node.isContainer()) {
            ObjectNode meta = mapper.createObjectNode();
            meta.put("uploadURI", uploadUri(exchange, user, node));
            send(exchange, 200, meta);
        } else if (action.equals("share")) {
            if ("PATCH".equals(method)) {
                updateShare(exchange, user, node, readJson(exchange));
            } else {
                send(exchange, 201, shareDetail(exchange, user, node, storage.share(user, node)));
            }
        } else if ("PATCH".equals(method)) {
            ObjectNode parts = mapper.createObjectNode();
            Iterator<Map.Entry<String, JsonNode>> namespaces = readJson(exchange).path("update").fields();
            while (namespaces.hasNext()) {
                Map.Entry<String, JsonNode> namespace = namespaces.next();
                Iterator<Map.Entry<String, JsonNode>> properties = namespace.getValue().fields();
                while (properties.hasNext()) {
                    Map.Entry<String, JsonNode> property = properties.next();
                    parts.set(namespace.getKey() + "." + property.getKey(),
                            part(updateProperty(user, node, namespace.getKey(), property.getKey(), property.getValue().asText()), false));
                }
            }
            send(exchange, 207, parts);
        } else if ("DELETE".equals(method)) {
            Result result = storage.delete(user, node);
            send(exchange, result.status, result.errorCode != null ? error(result.errorCode) : null);
        } else {
            String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
            exchange.getResponseHeaders().set("ETag", "\"" + node.metaETag() + "\"");
            if (ifNoneMatch != null && ifNoneMatch.equals("\"" + node.metaETag() + "\"")) {
                send(exchange, 304, null);
            } else {
                send(exchange, 200, info(exchange, user, node, query, true));
            }
        }
    }

    private Result updateProperty(User user, Node node, String namespace, String property, String value) {
        if ("ui:fs".equals(namespace) && "name".equals(property)) {
            return storage.rename(user, node, value);
        }
        if (namespace.startsWith("ui:fs")) {
            return Result.error(403, "HTTP_FORBIDDEN");
        }
        node.properties.computeIfAbsent(namespace, n -> new TreeMap<>()).put(property, value);
        node.version++;
        return Result.ok(200, node);
    }

    private void children(HttpExchange exchange, User user, Node container, String action,
                          Map<String, List<String>> query) throws IOException {
        String conflictResolution = first(query, "conflictResolution");
        ObjectNode parts = mapper.createObjectNode();
        for (JsonNode entry : readJson(exchange)) {
            if (action.isEmpty()) {
                String name = entry.path("path").asText();
                boolean folder = "CONTAINER".equals(entry.path("resourceType").asText());
                Result result = storage.create(user, container, name, folder, "true".equals(first(query, "retry")));
                ObjectNode part = part(result, true);
                if (result.node != null && !folder) {
                    part.put("uploadURI", uploadUri(exchange, user, result.node));
                }
                parts.set(name, part);
            } else {
                String relative = entry.asText();
                String[] segments = relative.split("/");
                Node node = segments.length < 2 ? null
                        : user.node(segments[segments.length - 2] + "/" + segments[segments.length - 1]);
                Result result = action.equals("move") ? storage.move(user, node, container, conflictResolution)
                        : storage.copy(user, node, container, conflictResolution);
                parts.set(relative, part(result, true));
            }
        }
        send(exchange, 207, parts);
    }

    /**
     * One part of a multi-status answer; a part about a resource in a container names it relative
     * to the container's children uri.
     */
    private ObjectNode part(Result result, boolean named) {
        ObjectNode part = mapper.createObjectNode();
        part.put("status", result.status);
        if (result.errorCode != null) {
            part.put("message", result.errorCode);
        }
        if (named && result.node != null) {
            part.put("entity", "../../" + result.node.id);
            part.putObject("headers").put("Location", "../../" + result.node.id).put("ETag", result.node.metaETag());
        }
        return part;
    }

    private void search(HttpExchange exchange, User user, JsonNode body, Map<String, List<String>> query)
            throws IOException {
        JsonNode condition = body.has("facets") ? body.path("query") : body;
        List<Node> hits = new ArrayList<>();
        for (Node node : storage.descendants(user, null, false)) {
            if (matches(user, node, condition)) {
                hits.add(node);
            }
        }
        if (body.has("facets")) {
            Map<String, Integer> months = new TreeMap<>();
            SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
            for (Node node : hits) {
                months.merge(month.format(new Date(node.created)), 1, Integer::sum);
            }
            ObjectNode answer = mapper.createObjectNode();
            answer.putObject("facets").set("month", mapper.valueToTree(months));
            send(exchange, 200, answer);
            return;
        }
        String sort = first(query, "sort");
        hits.sort(sort != null && sort.contains("-d-") ? Comparator.comparingLong((Node n) -> -n.created)
                : Comparator.comparing((Node n) -> n.isContainer() ? 0 : 1).thenComparing(n -> n.name.toLowerCase(Locale.ROOT)));
        int offset = parseInt(first(query, "offset"), 0);
        int length = parseInt(first(query, "length"), Integer.MAX_VALUE);
        ArrayNode results = mapper.createArrayNode();
        for (int i = offset; i < hits.size() && i - offset < length; i++) {
            results.add(info(exchange, user, hits.get(i), query, false));
        }
        String accept = exchange.getRequestHeaders().getFirst("Accept");
        if (accept != null && accept.contains("searchresult-v2")) {
            ObjectNode page = mapper.createObjectNode();
            page.set("results", results);
            page.put("hitCount", hits.size());
            send(exchange, 200, page);
        } else {
            send(exchange, 200, results);
        }
    }

    private boolean matches(User user, Node node, JsonNode condition) {
        if (condition.has("and")) {
            for (JsonNode part : condition.get("and")) {
                if (!matches(user, node, part)) {
                    return false;
                }
            }
            return true;
        }
        if (condition.has("or")) {
            for (JsonNode part : condition.get("or")) {
                if (matches(user, node, part)) {
                    return true;
                }
            }
            return false;
        }
        if (condition.has("not")) {
            return !matches(user, node, condition.get("not"));
        }
        if (condition.has("ancestor")) {
            JsonNode ancestor = condition.get("ancestor");
            Node container = user.node(ancestor.path("resourceURI").asText());
            return container != null
                    && storage.descendants(user, container, ancestor.path("direct").asBoolean()).contains(node);
        }
        for (String operator : new String[]{"exact", "like"}) {
            if (condition.has(operator)) {
                Iterator<Map.Entry<String, JsonNode>> namespaces = condition.get(operator).fields();
                while (namespaces.hasNext()) {
                    Map.Entry<String, JsonNode> namespace = namespaces.next();
                    Iterator<Map.Entry<String, JsonNode>> properties = namespace.getValue().fields();
                    while (properties.hasNext()) {
                        Map.Entry<String, JsonNode> property = properties.next();
                        String value = property(node, namespace.getKey(), property.getKey());
                        String wanted = property.getValue().asText();
                        boolean match = value != null && (operator.equals("exact") ? value.equals(wanted)
                                : value.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT)));
                        if (!match) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
        return true;
    }

    private static String property(Node node, String namespace, String key) {
        if ("ui:fs".equals(namespace)) {
            switch (key) {
                case "name":
                    return node.name;
                case "contentETag":
                    return node.contentETag;
                case "resourceType":
                    return node.type;
                default:
                    return null;
            }
        }
        if ("ui:meta:resource".equals(namespace) && "mtype".equals(key)) {
            return mediaType(node);
        }
        return null;
    }

    private void shares(HttpExchange exchange, User user, String method, String shareId) throws IOException {
        if (shareId == null) {
            ArrayNode list = mapper.createArrayNode();
            for (Share share : storage.shares(user)) {
                list.add(shareDetail(exchange, user, user.node(share.resourceId), share));
            }
            send(exchange, 200, list);
            return;
        }
        Node node = storage.sharedNode(user, shareId);
        if (node == null) {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
        } else if ("DELETE".equals(method)) {
            storage.unshare(user, node);
            send(exchange, 200, mapper.createObjectNode());
        } else {
            send(exchange, 200, shareDetail(exchange, user, node, node.share));
        }
    }

    private void updateShare(HttpExchange exchange, User user, Node node, JsonNode body) throws IOException {
        Share share = node.share;
        if (share == null) {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
            return;
        }
        JsonNode update = body.path("update");
        if (update.has("pin")) {
            share.pin = update.get("pin").asText();
        }
        if (update.has("expirationMillis")) {
            share.expirationMillis = update.get("expirationMillis").asLong();
        }
        if (update.has("permission")) {
            share.writable = update.get("permission").path("writable").asBoolean();
        }
        for (JsonNode removed : body.path("remove")) {
            if ("pin".equals(removed.asText())) {
                share.pin = null;
            } else if ("expirationMillis".equals(removed.asText())) {
                share.expirationMillis = null;
            }
        }
        node.version++;
        send(exchange, 200, body);
    }

    private ObjectNode shareDetail(HttpExchange exchange, User user, Node node, Share share) {
        ObjectNode detail = mapper.createObjectNode();
        detail.put("creationMillis", share.created);
        if (share.expirationMillis != null) {
            detail.put("expirationMillis", share.expirationMillis);
        }
        detail.put("name", node.name);
        detail.put("pin", share.pin);
        detail.put("resourceURI", node.id);
        detail.put("shareURI", share.id);
        detail.put("guestURI", base(exchange) + TRANSFER_PATH + "share?token=" + share.token);
        detail.putObject("permission").put("readable", true).put("writable", share.writable);
        detail.set("resource", info(exchange, user, node, null, false));
        return detail;
    }

    private ObjectNode userinfo(User user) {
        ObjectNode info = mapper.createObjectNode();
        info.putObject("account").put("language", user.language).put("lastAccessMillis", System.currentTimeMillis())
                .put("osServiceId", String.valueOf(user.account.hashCode() & Integer.MAX_VALUE))
                .put("systemVersion", 2).put("schemaVersion", 1);
        info.putObject("aliases").put("ROOT", CloudStorage.ROOT).put("TRASH", CloudStorage.TRASH);
        info.putObject("limits").put("fileSize", user.maxContentSize).put("pathLength", 4096)
                .put("resourcesPerContainer", 10000).put("maxGuestsPerRequest", 30);
        ObjectNode quotas = info.putObject("quotas");
        quotas.putObject("contentSize").put("current", user.usedContentSize()).put("max", user.maxContentSize);
        quotas.putObject("numberResource").put("current", user.nodes.size()).put("max", user.maxResources);
        quotas.putObject("userTrafficUpload").put("current", 0).put("max", -1);
        quotas.putObject("userTrafficDownload").put("current", 0).put("max", -1);
        quotas.putObject("guestTraffic").put("current", 0).put("max", -1);
        return info;
    }

    /** A resource as RestFS answers it, with its children for a listed container. */
    private ObjectNode info(HttpExchange exchange, User user, Node node, Map<String, List<String>> query,
                            boolean withChildren) {
        ObjectNode info = mapper.createObjectNode();
        ObjectNode fs = info.putObject("ui:fs");
        fs.put("name", node.name);
        fs.put("resourceURI", node.id);
        fs.put("resourceType", node.type);
        fs.put("creationMillis", node.created);
        fs.put("modificationMillis", node.modified);
        fs.put("metaETag", node.metaETag());
        fs.put("size", node.isContainer() ? 0 : node.content.length);
        fs.put("version", node.version);
        if (node.contentETag != null) {
            fs.put("contentETag", node.contentETag);
        }
        if (withChildren && node.isContainer()) {
            ArrayNode children = fs.putArray("children");
            for (Node child : node.children) {
                children.add(info(exchange, user, child, query, false));
            }
        }
        if (node.parent != null) {
            fs.putArray("parents").addObject().putObject("ui:fs").put("resourceURI", node.parent.id)
                    .put("name", node.parent.name).put("resourceType", node.parent.type);
        }
        if (!node.isContainer()) {
            info.putObject("ui:meta:resource").put("mimetype", mimeType(node.name)).put("mtype", mediaType(node));
            if (node.complete) {
                String downloadUri = base(exchange) + TRANSFER_PATH + "download?token=" + storage.downloadToken(user, node);
                ObjectNode link = info.putObject("ui:link").put("downloadURI", downloadUri);
                if ("I".equals(mediaType(node))) {
                    link.put("thumbnailURI", downloadUri);
                }
            }
        }
        for (Map.Entry<String, Map<String, String>> namespace : node.properties.entrySet()) {
            info.set(namespace.getKey(), mapper.valueToTree(namespace.getValue()));
        }
        if (node.share != null) {
            ObjectNode share = info.putObject("ui:share").putArray("share").addObject();
            if (node.share.expirationMillis != null) {
                share.put("expirationMillis", node.share.expirationMillis);
            }
            share.put("hasPin", node.share.pin != null).put("name", node.name);
        }
        return info;
    }

    private void handleTransfer(HttpExchange exchange, String action) throws IOException {
        Map<String, List<String>> query = query(exchange);
        String token = first(query, "token");
        if (action.equals("upload") && "POST".equals(exchange.getRequestMethod())) {
            String size = first(query, "x_size");
            Result result = storage.upload(token, readAll(exchange.getRequestBody()),
                    size == null ? null : Long.valueOf(size), first(query, "x_cdash64"));
            send(exchange, result.status, result.errorCode != null ? error(result.errorCode) : mapper.createObjectNode());
            return;
        }
        if (action.startsWith("upload")) {
            chunkedUpload(exchange, action, token, query);
            return;
        }
        Node node = action.equals("share") ? storage.sharedNode(token) : storage.download(token);
        if (node == null || node.isContainer()) {
            send(exchange, 404, error("HTTP_NOT_FOUND"));
            return;
        }
        String eTag = "\"" + node.contentETag + "\"";
        exchange.getResponseHeaders().set("ETag", eTag);
        if (eTag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
            exchange.sendResponseHeaders(304, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", mimeType(node.name));
        exchange.sendResponseHeaders(200, node.content.length == 0 ? -1 : node.content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(node.content);
        }
    }

    /**
     * The chunked upload at an upload uri: chunks are PUT with their offset and SHA-256; materialize
     * registers the chunks whose content the server already holds and names the missing ones;
     * finish joins the registered chunks into the file's content; DELETE drops the upload.
     */
    private void chunkedUpload(HttpExchange exchange, String action, String token, Map<String, List<String>> query)
            throws IOException {
        String method = exchange.getRequestMethod();
        synchronized (uploadChunks) {
            Map<Long, String> chunks = uploadChunks.computeIfAbsent(token, t -> new TreeMap<>());
            if (action.equals("upload") && "PUT".equals(method)) {
                byte[] chunk = readAll(exchange.getRequestBody());
                String sha256 = sha256(chunk);
                if (!sha256.equals(first(query, "x_sha256")) || chunk.length != Long.parseLong(first(query, "x_size"))) {
                    send(exchange, 400, error("DATA_INCONSISTENT"));
                    return;
                }
                knownChunks.put(sha256, chunk);
                chunks.put(Long.valueOf(first(query, "x_offset")), sha256);
                send(exchange, 201, mapper.createObjectNode());
            } else if (action.equals("upload/materialize") && "POST".equals(method)) {
                ObjectNode result = mapper.createObjectNode();
                Iterator<Map.Entry<String, JsonNode>> requested = readJson(exchange).path("chunks").fields();
                while (requested.hasNext()) {
                    Map.Entry<String, JsonNode> chunk = requested.next();
                    String sha256 = chunk.getValue().path("sha256").asText();
                    boolean known = knownChunks.containsKey(sha256);
                    if (known) {
                        chunks.put(Long.valueOf(chunk.getKey()), sha256);
                    }
                    result.put(chunk.getKey(), known ? "REGISTERED" : "MISSING");
                }
                ObjectNode answer = mapper.createObjectNode();
                answer.set("result", result);
                send(exchange, 200, answer);
            } else if (action.equals("upload/finish") && "POST".equals(method)) {
                JsonNode finish = readJson(exchange);
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                for (Map.Entry<Long, String> chunk : chunks.entrySet()) {
                    if (chunk.getKey() != content.size()) {
                        send(exchange, 409, error("DATA_INCONSISTENT"));
                        return;
                    }
                    content.write(knownChunks.get(chunk.getValue()));
                }
                Result result = storage.upload(token, content.toByteArray(), finish.path("length").asLong(),
                        finish.path("cdash64").asText());
                uploadChunks.remove(token);
                send(exchange, result.status, result.errorCode != null ? error(result.errorCode) : mapper.createObjectNode());
            } else if (action.equals("upload") && "DELETE".equals(method)) {
                uploadChunks.remove(token);
                send(exchange, 204, null);
            } else {
                send(exchange, 405, error("HTTP_METHOD_NOT_ALLOWED"));
            }
        }
    }

    private static String sha256(byte[] content) {
        try {
            return Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(content));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String uploadUri(HttpExchange exchange, User user, Node file) {
        return base(exchange) + TRANSFER_PATH + "upload?token=" + storage.uploadToken(user, file);
    }

    private static String base(HttpExchange exchange) {
        return "https://" + exchange.getRequestHeaders().getFirst("Host");
    }

    private static String mediaType(Node node) {
        String mimeType = mimeType(node.name);
        return mimeType.startsWith("image/") ? "I" : mimeType.startsWith("video/") ? "V" : "D";
    }

    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".mp4")) {
            return "video/mp4";
        } else if (lower.endsWith(".txt")) {
            return "text/plain";
        } else if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        return "application/octet-stream";
    }

    private ObjectNode error(String errorCode) {
        ObjectNode error = mapper.createObjectNode();
        error.put("errorCode", errorCode);
        return error;
    }

    private JsonNode readJson(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        return body.length == 0 ? mapper.createObjectNode() : mapper.readTree(body);
    }

    private void send(HttpExchange exchange, int status, JsonNode body) throws IOException {
        if (body == null || status == 304) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static Map<String, List<String>> query(HttpExchange exchange) {
        Map<String, List<String>> params = new TreeMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    params.computeIfAbsent(decode(pair.substring(0, equals)), k -> new ArrayList<>())
                            .add(decode(pair.substring(equals + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return value;
        }
    }

    private static String first(Map<String, List<String>> query, String name) {
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    private static int parseInt(String value, int fallback) {
        return value == null ? fallback : Integer.parseInt(value);
    }
}
