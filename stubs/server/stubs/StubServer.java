package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in host for the servers that the app talks to (mail REST API, remote config, cloud storage, CardDAV,
 * track & trace, magazine): one small HTTPS server on this machine, on the port that the app's URL settings
 * name (system property {@code stubs.port}, default 18080). The app refuses plain HTTP, so the server shows
 * the certificate of the key store that the build makes for localhost (system property {@code stubs.keystore};
 * the test JVM trusts it). Each replacement registers its handler under its own path and keeps its own state.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 18080;

    private final HttpsServer server;

    private StubServer(HttpsServer server) {
        this.server = server;
    }

    public static StubServer start() throws IOException {
        int port = Integer.getInteger("stubs.port", DEFAULT_PORT);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        // No executor is set, so every exchange runs on the server's one dispatcher thread, one
        // request at a time. The server also listens only on the loopback address, unlike the
        // hosts it stands in for.
        server.start();
        return new StubServer(server);
    }

    private static SSLContext sslContext() throws IOException {
        char[] password = System.getProperty("stubs.keystore.password", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stubs.keystore", "target/stub-tls.jks"))) {
            KeyStore keyStore = KeyStore.getInstance("JKS");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public StubServer register(String path, HttpHandler handler) {
        server.createContext(path, handler);
        return this;
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
