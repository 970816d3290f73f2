/*
 * Receives Facebook deferred app link data and passes the target URI, as a string, to the given
 * DeepLinkCallback.
 */
package com.google.ana;

import com.facebook.applinks.AppLinkData;
import com.calbetor.lib.base.OnCallBackListener;

public final class AppLinkFetchHandler implements AppLinkData.CompletionHandler {
    public final OnCallBackListener listener;

    public AppLinkFetchHandler(DeepLinkCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // Null data means there is no deferred link, and the listener is not called.
        if (appLinkData != null) {
            String url = appLinkData.getTargetUri().toString();
            if (listener != null) {
                listener.onCallBack(url);
            }
        }
    }
}
