package com.zenbevio.csharp;

import android.app.Activity;

/**
 * Push notifications set-up at start. Messages and tokens reach MyFirebaseMessagingService, which
 * the manifest declares, and MyMultiDexApplication counts the started activities it checks, so
 * there is nothing more to set up here.
 */
public class FirebaseNotification {

    /**
     * Intentionally empty; push handling needs nothing per activity.
     */
    public static void init(Activity activity) {
    }
}
