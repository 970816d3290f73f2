package com.zenbevio.csharp;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm Notification.openNotice sets before Android 8.0 carries the push id and, from
        // the four-argument form, the description.
        showNotice(context, intent.getIntExtra("push", 0), intent.getStringExtra("pushDesc"));
    }

    /**
     * Shows the notice for a push id, with the given text, else the text getContentText gives for
     * the id; tapping it opens UnityPlayerActivity with the push id.
     */
    static void showNotice(Context context, int push, String text) {
        if (TextUtils.isEmpty(text)) {
            text = new NoticeReceiver().getContentText(context, push);
        }
        Intent intent = new Intent(context, UnityPlayerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new NotificationBuilder(context, NotificationManager.IMPORTANCE_DEFAULT)
                .setIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .showNotification(intent, push);
    }

    /**
     * Ids 0, 1 and 7 get the generic text and id 3 gets NotificationKey1. Any other id, e.g. 5, is
     * formatted into notification_content_back.
     */
    public String getContentText(Context context, int pushId) {
        if (pushId == 0) {
            return context.getString(R.string.notification_content);
        } else if (pushId == 1) {
            return context.getString(R.string.notification_content);
        } else if (pushId == 3) {
            return context.getString(R.string.NotificationKey1);
        } else if (pushId == 7) {
            return context.getString(R.string.notification_content);
        }
        return String.format(context.getString(R.string.notification_content_back), pushId);
    }
}
