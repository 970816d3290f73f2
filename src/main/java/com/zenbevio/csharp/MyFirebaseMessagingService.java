/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken keeps the latest registration token in a
 * static field. onMessageReceived posts a local notification only for a message that has a sender
 * and a notification payload, and only while MyMultiDexApplication.activityNum is above zero.
 * Tapping that notification opens UnityPlayerActivity with the message's "push" data value.
 */
package com.zenbevio.csharp;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenbevio.utils.NotificationUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "消息通知日志";
    private static SharedPreferences topics;
    public static String MyToken;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());
        Log.d(TAG, "to: " + message.getTo());
        // Nothing is shown while activityNum is zero or below, even when the message carries a
        // notification payload.
        if (message.getFrom() != null&& MyMultiDexApplication.activityNum>0) {
            Map<String, String> data = message.getData();
            String push = data.get("push");
            if(push==null){
                // A message without a "push" key falls back to "-1", which later becomes the int
                // -1 in sendNotification.
                push="-1";
            }
            // A data-only message has no notification payload and shows nothing.
            if (message.getNotification() != null) {
                sendNotification(push,message.getNotification().getTitle(),message.getNotification().getBody());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        // The token lives only in memory, so it is null until onNewToken runs in this process.
        MyToken=token;
        Log.d(TAG, "Refreshed token: " + token);
    }

    private void sendNotification(String value,String title,String body) {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push", value);
        // The request code is fixed at 3, and extras are not part of PendingIntent matching. With
        // FLAG_UPDATE_CURRENT every notification therefore shares one PendingIntent, whose "push"
        // extra is replaced by the latest message's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils mNotificationUtils = new NotificationUtils(this);
        // value must be decimal integer text, or parseInt throws NumberFormatException; for
        // example "5" is passed on as 5 and "-1" as -1.
        mNotificationUtils.setContentIntent(pendingIntent).sendNotification(Integer.parseInt(value),title, body, R.mipmap.ic_launcher);
    }
}
