/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose
 * callbacks a subclass overrides. No connection to the messaging servers: a run hands a
 * RemoteMessage to onMessageReceived, or a token to onNewToken, itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * The real service returns a binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}
