package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

/**
 * Stand-in host for the servers that the app talks to (mail REST API, remote config, cloud storage, CardDAV,
 * track & trace, magazine): one small HTTP server on this machine, on the port that the app's URL settings
 * name (system property {@code stubs.port}, default 18080). Each replacement registers its handler under
 * its own path and keeps its own state.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpServer server;

    private StubServer(HttpServer server) {
        this.server = server;
    }

    public static StubServer start() throws IOException {
        int port = Integer.getInteger("stubs.port", DEFAULT_PORT);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.start();
        return new StubServer(server);
    }

    public StubServer register(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
