/*
 * Builds and posts one notification per call. An optional tap intent is set first through the
 * chained setter, then sendNotification makes sure the channel exists and posts.
 */
package com.zenbevio.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts a push message as a notification, on the "push" channel from Android O on.
 */
public class NotificationUtils {
    /**
     * Both the channel id and its visible name are "push".
     */
    private static final String CHANNEL_ID = "push";

    private final Context mContext;
    /**
     * Stays null unless setContentIntent is called; the builder then gets no tap action.
     */
    private PendingIntent mContentIntent;

    public NotificationUtils(Context context) {
        mContext = context;
    }

    /**
     * Returns this, so a call reads new
     * NotificationUtils(context).setContentIntent(pi).sendNotification(...).
     */
    public NotificationUtils setContentIntent(PendingIntent intent) {
        mContentIntent = intent;
        return this;
    }

    /**
     * Posts under id, so a later message with the same id replaces it.
     */
    public void sendNotification(int id, String title, String body, int icon) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating one whose id already exists does not make a
        // second channel, so this can run on every send.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // With auto-cancel, a tap removes the notification after running the content intent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setContentIntent(mContentIntent);
        manager.notify(id, builder.build());
    }
}
