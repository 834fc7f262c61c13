package stubs.ads;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubs.StubServer;

/**
 * Stand-in for the ad servers, which are not rebuilt: the inbox ad server under {@code /ads/inbox}
 * answers one house ad, at the top of the inbox and valid for a day, whose body it also serves.
 */
public final class AdServer {

    public static final String PATH = "/ads/";

    private static final String HOUSE_AD_BODY = "<html><body><p>House ad</p></body></html>";

    private final String baseUrl;

    private AdServer(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public static AdServer register(StubServer server) {
        AdServer ads = new AdServer(server.baseUrl());
        server.register(PATH, ads::handle);
        return ads;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("/ads/inbox".equals(path)) {
            Date expiresAt = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
            String ads = "[{\"sender\":\"Mail\",\"subject\":\"House ad\",\"preview\":\"A house ad\","
                    + "\"promotext\":\"Ad\",\"type\":\"\",\"position\":1,"
                    + "\"contentUrl\":\"" + baseUrl + "/ads/inbox/house-ad.html\","
                    + "\"expiresAt\":\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).format(expiresAt) + "\"}]";
            send(exchange, "application/json; charset=utf-8", ads);
        } else if ("/ads/inbox/house-ad.html".equals(path)) {
            send(exchange, "text/html; charset=utf-8", HOUSE_AD_BODY);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
