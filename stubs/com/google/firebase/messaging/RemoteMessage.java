// Stand-in for Firebase Cloud Messaging: no server reaches it here; messages arrive as start intents.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A message read from a Bundle: the data payload is every String entry except the delivery keys
 * ("google.*", "gcm.*", from, message_type, collapse_key); a notification is there when the
 * Bundle has "gcm.n.*" or "gcm.notification.*" keys.
 */
public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        boolean hasNotification = false;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                hasNotification = true;
            } else if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        notification = hasNotification ? new Notification() : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The app reads it but none of its fields. */
    public static class Notification {

        Notification() {
        }
    }
}
