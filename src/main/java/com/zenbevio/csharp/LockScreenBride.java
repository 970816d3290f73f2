package com.zenbevio.csharp;

import android.app.Activity;

/**
 * Lock-screen hook that UnityPlayerActivity calls when it is created. This build has no
 * lock-screen feature, so there is nothing to set up.
 */
public class LockScreenBride {
    /**
     * Intentionally empty; keep the signature, since UnityPlayerActivity calls it on create.
     */
    public static void onActivityCreate(Activity activity) {
    }
}
