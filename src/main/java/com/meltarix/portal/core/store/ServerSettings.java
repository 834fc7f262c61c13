package com.meltarix.portal.core.store;

import com.meltarix.portal.core.exception.MessagingException;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Server, port, security and credentials of a store or transport URI such as
 * {@code imap+ssl+://user:password@host:993} (user and password URL-encoded). "+ssl+" means TLS
 * from the start, "+tls+" STARTTLS; without either the connection is plain.
 */
public final class ServerSettings {

    public final String protocol;
    public final String host;
    public final int port;
    public final boolean ssl;
    public final boolean startTls;
    public final String username;
    public final String password;

    private ServerSettings(String protocol, String host, int port, boolean ssl, boolean startTls,
                           String username, String password) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
        this.ssl = ssl;
        this.startTls = startTls;
        this.username = username;
        this.password = password;
    }

    public static ServerSettings parse(String uriString) throws MessagingException {
        try {
            final URI uri = new URI(uriString);
            final String scheme = uri.getScheme();
            final String protocol = scheme.split("\\+")[0];
            final boolean ssl = scheme.contains("+ssl");
            final boolean startTls = scheme.contains("+tls");
            String username = null;
            String password = null;
            final String userInfo = uri.getRawUserInfo();
            if (userInfo != null) {
                final int colon = userInfo.indexOf(':');
                username = URLDecoder.decode(colon < 0 ? userInfo : userInfo.substring(0, colon), "UTF-8");
                password = colon < 0 ? null : URLDecoder.decode(userInfo.substring(colon + 1), "UTF-8");
            }
            return new ServerSettings(protocol, uri.getHost(), uri.getPort(), ssl, startTls, username, password);
        } catch (URISyntaxException | UnsupportedEncodingException | RuntimeException e) {
            throw new MessagingException("Invalid server URI", e);
        }
    }

    /**
     * JavaMail session properties for this server.
     */
    public Properties toProperties() {
        final String prefix = "mail." + (ssl ? protocol + "s" : protocol) + ".";
        final Properties properties = new Properties();
        properties.put(prefix + "host", host);
        if (port > 0) {
            properties.put(prefix + "port", String.valueOf(port));
        }
        properties.put(prefix + "connectiontimeout", "30000");
        properties.put(prefix + "timeout", "60000");
        properties.put(prefix + "starttls.enable", String.valueOf(startTls));
        properties.put(prefix + "starttls.required", String.valueOf(startTls));
        properties.put(prefix + "ssl.checkserveridentity", "true");
        if ("smtp".equals(protocol)) {
            properties.put(prefix + "auth", String.valueOf(username != null));
        }
        return properties;
    }

    /**
     * The JavaMail protocol name: imap or imaps, smtp or smtps.
     */
    public String javaMailProtocol() {
        return ssl ? protocol + "s" : protocol;
    }
}
