package stubs.pgp;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import stubs.StubServer;

/**
 * Replacement of the PGP service and the public key directory (server replacement, not the real
 * service). State is kept in memory:
 * <ul>
 * <li>service, under {@link #SERVICE_PATH}, per account:
 * {@code GET settings} (private key safe and keyring sync switched on or off), {@code GET privatekeysafe}
 * (the encrypted private key that the account's setup stored), and the encrypted keyring changelog
 * {@code GET/PUT/DELETE keyring} with ETags: GET answers 410 while there is none and 304 while the
 * If-None-Match ETag is current; PUT refuses an If-Match ETag that is not current with 412;</li>
 * <li>directory, under {@link #DIRECTORY_PATH}: {@code GET publickeys?email=} answers the armored
 * public keys published for the address, 404 when there are none, 400 without an address.</li>
 * </ul>
 * The account of a request is the one that {@link #PgpServer(Function)} finds for its Authorization
 * header (by default the header itself); a request without a header, or one for which no account is
 * found, is refused with 401.
 */
public final class PgpServer {

    public static final String SERVICE_PATH = "/pgp/";
    public static final String DIRECTORY_PATH = "/pgpdirectory/";

    private final Function<String, String> accountOfAuthorization;
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> publishedKeys = new ConcurrentHashMap<>();

    private static final class Account {
        boolean privateKeySafeActive;
        boolean keyringSyncActive;
        byte[] privateKeySafe;
        byte[] changelog;
        int changelogVersion;
    }

    public PgpServer() {
        this(authorization -> authorization);
    }

    /**
     * @param accountOfAuthorization names the account that an Authorization header belongs to, null
     *                               if none, e.g. the user that the sign-in replacement gave the token
     */
    public PgpServer(Function<String, String> accountOfAuthorization) {
        this.accountOfAuthorization = accountOfAuthorization;
    }

    public PgpServer register(StubServer server) {
        server.register(SERVICE_PATH, this::handleService);
        server.register(DIRECTORY_PATH, this::handleDirectory);
        return this;
    }

    /**
     * Stores the account's setup: its encrypted private key in the safe, with the safe and the
     * keyring sync switched on.
     */
    public void setUpAccount(String accountName, byte[] privateKeySafe) {
        Account account = account(accountName);
        synchronized (account) {
            account.privateKeySafe = privateKeySafe;
            account.privateKeySafeActive = true;
            account.keyringSyncActive = true;
        }
    }

    public void publishPublicKey(String email, String armoredKey) {
        publishedKeys.computeIfAbsent(email.toLowerCase(Locale.ROOT), e -> new ArrayList<>()).add(armoredKey);
    }

    private Account account(String accountName) {
        return accounts.computeIfAbsent(accountName, a -> new Account());
    }

    private void handleService(HttpExchange exchange) throws IOException {
        String accountName = accountName(exchange);
        if (accountName == null) {
            send(exchange, 401, null, null);
            return;
        }
        String resource = exchange.getRequestURI().getPath().substring(SERVICE_PATH.length());
        String method = exchange.getRequestMethod();
        Account account = account(accountName);
        synchronized (account) {
            if (resource.equals("settings") && method.equals("GET")) {
                String json = "{\"privateKeySafeActive\":" + account.privateKeySafeActive
                        + ",\"keyringSyncActive\":" + account.keyringSyncActive + "}";
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), null);
            } else if (resource.equals("privatekeysafe") && method.equals("GET")) {
                send(exchange, account.privateKeySafe == null ? 404 : 200, account.privateKeySafe, null);
            } else if (resource.equals("keyring")) {
                handleKeyring(exchange, method, account);
            } else {
                send(exchange, 404, null, null);
            }
        }
    }

    private void handleKeyring(HttpExchange exchange, String method, Account account) throws IOException {
        String etag = account.changelog == null ? null : "\"" + account.changelogVersion + "\"";
        switch (method) {
            case "GET":
                if (etag == null) {
                    send(exchange, 410, null, null);
                } else if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                    send(exchange, 304, null, etag);
                } else {
                    send(exchange, 200, account.changelog, etag);
                }
                break;
            case "PUT":
                String ifMatch = exchange.getRequestHeaders().getFirst("If-Match");
                if (etag != null && ifMatch != null && !etag.equals(ifMatch)) {
                    send(exchange, 412, null, etag);
                    return;
                }
                account.changelog = readBody(exchange.getRequestBody());
                account.changelogVersion++;
                send(exchange, 200, null, "\"" + account.changelogVersion + "\"");
                break;
            case "DELETE":
                account.changelog = null;
                send(exchange, 204, null, null);
                break;
            default:
                send(exchange, 405, null, null);
        }
    }

    private void handleDirectory(HttpExchange exchange) throws IOException {
        if (accountName(exchange) == null) {
            send(exchange, 401, null, null);
            return;
        }
        String resource = exchange.getRequestURI().getPath().substring(DIRECTORY_PATH.length());
        String email = queryParameter(exchange.getRequestURI().getRawQuery(), "email");
        if (!resource.equals("publickeys") || !exchange.getRequestMethod().equals("GET")) {
            send(exchange, 404, null, null);
        } else if (email == null || !email.contains("@")) {
            send(exchange, 400, null, null);
        } else {
            List<String> keys = publishedKeys.get(email.toLowerCase(Locale.ROOT));
            if (keys == null || keys.isEmpty()) {
                send(exchange, 404, null, null);
                return;
            }
            String body = String.join("\n", keys);
            String etag = "\"" + Integer.toHexString(body.hashCode()) + "\"";
            if (etag.equals(exchange.getRequestHeaders().getFirst("If-None-Match"))) {
                send(exchange, 304, null, etag);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/pgp-keys");
                send(exchange, 200, body.getBytes(StandardCharsets.US_ASCII), etag);
            }
        }
    }

    private String accountName(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? null : accountOfAuthorization.apply(authorization);
    }

    private static String queryParameter(String rawQuery, String name) throws IOException {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            }
        }
        return null;
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String etag) throws IOException {
        if (etag != null) {
            exchange.getResponseHeaders().set("ETag", etag);
        }
        boolean noBody = body == null || status == 204 || status == 304;
        exchange.sendResponseHeaders(status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
