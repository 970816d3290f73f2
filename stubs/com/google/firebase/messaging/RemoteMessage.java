/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: holds the sender, the recipient, the data
 * pairs and the notification's title and body it is built with; a data-only message has no
 * notification.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final String to;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, String to, Map<String, String> data, String title, String body) {
        this.from = from;
        this.to = to;
        this.data = data;
        this.notification = new Notification(title, body);
    }

    public RemoteMessage(String from, String to, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.data = data;
        this.notification = null;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * Gives null if built with null, unlike the real getData, which gives an empty map.
     */
    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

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
