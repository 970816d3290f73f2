// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: keeps push settings in memory.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public boolean autoInitEnabled = true;
    public final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        autoInitEnabled = enabled;
    }

    /**
     * Keeps any name and returns nothing; Firebase validates it and returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        topics.remove(topic);
    }
}
