/*
 * Stores a deep link URL in AnalyticsControl.deepLinkUrl, persists it under DeepLinkUrl in the
 * "user" preferences, then forwards it to an optional listener.
 */
package com.google.ana;

import android.content.Context;

import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;

public final class DeepLinkCallback implements OnCallBackListener {
    public final Context context;
    public final OnCallBackListener listener;

    public DeepLinkCallback(Context context, OnCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCallBack(String targetUrl) {
        AnalyticsControl.deepLinkUrl = targetUrl;
        // apply writes asynchronously, but the static field is already set, so in-process readers
        // see the URL at once.
        new SharedPreferencesUtils(context, "user")
                .put("DeepLinkUrl", AnalyticsControl.deepLinkUrl)
                .apply();
        if (listener != null) {
            listener.onCallBack(AnalyticsControl.deepLinkUrl);
        }
    }
}
