package stubs.signin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import stubs.StubServer;
import stubs.mail.MailServer;

/**
 * Plain stand-in for the sign-in services around the OAuth2 token endpoint of {@link MailServer} (not
 * rebuilt): both need "Authorization: Bearer &lt;access token&gt;" of an account (else 401).
 * <ul>
 * <li>{@link #MOBILE_CONTEXT_PATH}: GET answers the mobile context, the map of the services and of the
 * scopes of their tokens, from {@code <data folder>/mobilecontext/MobileMailContext2.json} (data folder:
 * system property {@code stubs.data}, default {@code stubs/server/data});</li>
 * <li>{@link #OTT_PATH}{@code <brand>/login} (the app's ott_login_url): POST with the form field serviceID
 * issues a one-time token for the account and service (text); {@code GET redeem?ott=} answers
 * "&lt;account&gt; &lt;serviceID&gt;" once, then 404, as the service that the one-time-token jump opens
 * would redeem it.</li>
 * </ul>
 */
public final class SignInServer {

    public static final String MOBILE_CONTEXT_PATH = "/http-service-proxy1/service/pacs/MobileMailContext2";
    public static final String OTT_PATH = "/ott/";

    private final MailServer mailServer;
    private final File mobileContext = new File(System.getProperty("stubs.data", "stubs/server/data"),
            "mobilecontext/MobileMailContext2.json");
    private final Map<String, String> oneTimeTokens = new ConcurrentHashMap<>();

    private SignInServer(MailServer mailServer) {
        this.mailServer = mailServer;
    }

    public static SignInServer register(StubServer server, MailServer mailServer) {
        SignInServer signIn = new SignInServer(mailServer);
        server.register(MOBILE_CONTEXT_PATH, signIn::handleMobileContext);
        server.register(OTT_PATH, signIn::handleOneTimeToken);
        return signIn;
    }

    /**
     * @return "&lt;account&gt; &lt;serviceID&gt;" of a one-time token that was not redeemed yet, else null
     */
    public String redeem(String oneTimeToken) {
        return oneTimeToken == null ? null : oneTimeTokens.remove(oneTimeToken);
    }

    private void handleMobileContext(HttpExchange exchange) throws IOException {
        if (mailServer.accountOfToken(exchange.getRequestHeaders().getFirst("Authorization")) == null) {
            send(exchange, 401, null, null);
        } else {
            send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(mobileContext.toPath()));
        }
    }

    private void handleOneTimeToken(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(OTT_PATH.length());
        if ("redeem".equals(path)) {
            String query = exchange.getRequestURI().getRawQuery();
            String redeemed = redeem(query != null && query.startsWith("ott=") ? URLDecoder.decode(query.substring(4), "UTF-8") : null);
            send(exchange, redeemed == null ? 404 : 200, "text/plain; charset=utf-8",
                    redeemed == null ? null : redeemed.getBytes(StandardCharsets.UTF_8));
            return;
        }
        String account = mailServer.accountOfToken(exchange.getRequestHeaders().getFirst("Authorization"));
        String serviceId = null;
        for (String field : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("serviceID=")) {
                serviceId = URLDecoder.decode(field.substring("serviceID=".length()), "UTF-8");
            }
        }
        if (account == null) {
            send(exchange, 401, null, null);
        } else if (!path.matches("[^/]+/login") || !"POST".equals(exchange.getRequestMethod()) || serviceId == null || serviceId.isEmpty()) {
            send(exchange, 400, null, null);
        } else {
            String oneTimeToken = "ott-" + UUID.randomUUID();
            oneTimeTokens.put(oneTimeToken, account + " " + serviceId);
            send(exchange, 200, "text/plain; charset=utf-8", oneTimeToken.getBytes(StandardCharsets.UTF_8));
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

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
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
