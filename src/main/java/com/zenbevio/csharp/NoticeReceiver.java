package com.zenbevio.csharp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoticeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    /**
     * Ids 0, 1 and 7 get the generic text and id 3 gets NotificationKey1. Any other id, e.g. 5, is
     * formatted into notification_content_back.
     */
    public String getContentText(Context context, int i) {
        if (i == 0) {
            return context.getString(R.string.notification_content);
        } else if (i == 1) {
            return context.getString(R.string.notification_content);
        } else if (i == 3) {
            return context.getString(R.string.NotificationKey1);
        } else if (i == 7) {
            return context.getString(R.string.notification_content);
        }
        return String.format(context.getString(R.string.notification_content_back), i);
    }
}
