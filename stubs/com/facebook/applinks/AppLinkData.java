// Stand-in for Facebook's deferred app link lookup: answers with the link it holds (none unless a
// run or test sets deferredTargetUri).
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AppLinkData {
    /** The deferred link the install came with; null means none. */
    public static Uri deferredTargetUri;

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** Answers on the main looper after this call returns; null when there is no deferred link. */
    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final Uri uri = deferredTargetUri;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri));
            }
        });
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
