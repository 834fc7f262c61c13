package stubs.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;

/**
 * Stand-in for Firebase Cloud Messaging's token and message delivery, which the served
 * firebase-messaging library cannot do here (it needs Google Play services): it hands the app's
 * messaging service a new push token and delivers data messages to it, as the messaging server
 * would.
 */
public final class PushDelivery {

    private static final String SENDER = "@fcm.googleapis.com";

    private final AtomicInteger tokens = new AtomicInteger();
    private String token;

    /**
     * Issues a new token to the service, which registers it for the app's accounts.
     */
    public String issueToken(Class<? extends FirebaseMessagingService> serviceClass) {
        // Each token here is a fixed prefix plus a running count and never comes from a server,
        // whereas Firebase Cloud Messaging issues each app instance an opaque token from its own
        // servers.
        token = "stand-in-push-token-" + tokens.incrementAndGet();
        Robolectric.buildService(serviceClass).create().get().onNewToken(token);
        return token;
    }

    public void deliver(Class<? extends FirebaseMessagingService> serviceClass, Map<String, String> data) {
        RemoteMessage message = new RemoteMessage.Builder((token != null ? token : "stand-in") + SENDER)
                .setData(data)
                .build();
        Robolectric.buildService(serviceClass).create().get().onMessageReceived(message);
    }
}
