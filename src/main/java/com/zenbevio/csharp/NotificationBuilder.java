/*
 * Posts one local notification that works on both older and newer Android releases, picking the
 * builder by OS version. Below Android O it uses the support-library compat builder; from O on it
 * uses the framework builder plus a NotificationChannel whose id is the importance number written
 * as a string. Each setter passes its value to whichever builder exists and returns this, so calls
 * can be chained. showNotification must come last: it attaches a PendingIntent for the given
 * intent, registers the channel on O and later, and posts the result.
 */
package com.zenbevio.csharp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

public class NotificationBuilder {

    private android.app.Notification.Builder mBuilder = null;
    private NotificationCompat.Builder mCompatBuilder = null;
    private NotificationChannel mChannel = null;
    private Context mContext;

    /**
     * The importance value only acts as a switch and a channel id. Zero gives a silent
     * low-importance channel with id "0"; any other value gives a default-importance channel with
     * the default sound, for example id "3" for importance 3. Below O, a non-zero value turns on
     * the default sound.
     */
    public NotificationBuilder(Context context, int importance) {
        mContext = context;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mCompatBuilder = new NotificationCompat.Builder(mContext);
            if (importance != 0) mCompatBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND);
            mCompatBuilder.setAutoCancel(true);
        } else {
            // The channel id passed here is the same string used for mChannel below, so the
            // notification lands in the channel that showNotification registers; importance 2
            // gives "2" in both places.
            mBuilder = new android.app.Notification.Builder(mContext, "" + importance);
            mBuilder.setAutoCancel(true);
            // From O on, sound is taken from the channel, so an importance-0 channel with a null
            // sound stays silent despite this default.
            mBuilder.setDefaults(android.app.Notification.DEFAULT_SOUND);
            if (importance != 0) {
                mChannel = new NotificationChannel("" + importance,
                        "notice", NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                        android.app.Notification.AUDIO_ATTRIBUTES_DEFAULT);
            } else {
                mChannel = new NotificationChannel("" + importance,
                        "notice", NotificationManager.IMPORTANCE_LOW);
                mChannel.enableLights(true);
                mChannel.setShowBadge(true);
                mChannel.setSound(null, null);
            }
        }
    }

    public NotificationBuilder setIcon(int icon) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setSmallIcon(icon);
        }
        if (mBuilder != null) {
            mBuilder.setSmallIcon(icon);
        }
        return this;
    }

    public NotificationBuilder setLargeIcon(Context ctx, int icon) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), icon));
        }
        if (mBuilder != null) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), icon));
        }
        return this;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as an
     * empty one.
     */
    public NotificationBuilder setColor(String color) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setColor(Color.parseColor(color));
        }
        if (mBuilder != null) {
            mBuilder.setColor(Color.parseColor(color));
        }
        return this;
    }

    public NotificationBuilder setContentTitle(String title) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setContentTitle(title);
        }
        if (mBuilder != null) {
            mBuilder.setContentTitle(title);
        }
        return this;
    }

    public NotificationBuilder setContentText(String text) {
        if (mCompatBuilder != null) {
            mCompatBuilder.setContentText(text);
        }
        if (mBuilder != null) {
            mBuilder.setContentText(text);
        }
        return this;
    }

    /**
     * A null intent means nothing is posted. The push id travels as an int extra named "push",
     * which the activity reads back with getIntExtra.
     */
    public void showNotification(Intent resultIntent, int pushID) {
        if (resultIntent == null) {
            return;
        }
        resultIntent.putExtra("push", pushID);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so the latest push id is the one delivered.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager mNotificationMgr =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationMgr == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setContentIntent(resultPendingIntent);
            // The channel must exist before notify on O and later; creating it again with an
            // existing id does not change that channel's importance or sound.
            mNotificationMgr.createNotificationChannel(mChannel);
            android.app.Notification notification = mBuilder.build();
            // Notification id 0 is used every time, so each new notification replaces the previous
            // one.
            mNotificationMgr.notify(0, notification);
        } else {
            mCompatBuilder.setContentIntent(resultPendingIntent);
            android.app.Notification notification = mCompatBuilder.build();
            mNotificationMgr.notify(0, notification);
        }
    }
}
