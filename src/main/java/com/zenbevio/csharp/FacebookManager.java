package com.zenbevio.csharp;

import android.app.Activity;
import android.content.Intent;

/**
 * Facebook hooks that UnityPlayerActivity calls. The Facebook SDK and its event logger are set up
 * by AnalyticsControl.init, and the game uses no Facebook screen (login, share) whose result would
 * come back here, so both hooks have nothing to do.
 */
public class FacebookManager {
    /**
     * Intentionally empty; keep the method, since UnityPlayerActivity still calls it.
     */
    public static void init(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
