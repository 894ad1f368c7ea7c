/* Stand-in for Firebase Messaging's RemoteMessage (not served here): reads data and notification from the extras. */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String KEY_TITLE = "gcm.notification.title";
    private static final String KEY_BODY = "gcm.notification.body";

    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? new Bundle(extras) : new Bundle();
    }

    /** Every extra but the "gcm."/"google." ones, "from", "collapse_key" and "message_type". */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.startsWith("gcm.") || key.startsWith("google.") || key.equals("from")
                    || key.equals("collapse_key") || key.equals("message_type")) {
                continue;
            }
            Object value = extras.get(key);
            if (value != null) {
                data.put(key, value.toString());
            }
        }
        return data;
    }

    public Notification getNotification() {
        if (!extras.containsKey(KEY_TITLE) && !extras.containsKey(KEY_BODY)) {
            return null;
        }
        return new Notification(extras.getString(KEY_TITLE), extras.getString(KEY_BODY));
    }

    /**
     * Only title and body; Firebase's RemoteMessage.Notification also offers icon, sound, tag,
     * color and click action.
     */
    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
