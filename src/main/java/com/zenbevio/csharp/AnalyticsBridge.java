package com.zenbevio.csharp;

import android.app.Activity;

import com.evreNix.utils.RfUtil;
import com.plugin.analytics.AnalyticsControl;

/**
 * Forwards the host activity's start and lifecycle to the analytics; ThinkingData is started by
 * the game itself through AnalyticsControl.activeThinkingData.
 */
public class AnalyticsBridge {

    /**
     * Starts Adjust, Facebook, Firebase, the install referrer and session tracking, with the Adjust
     * token from the app's settings.
     */
    public static void init(Activity activity) {
        // The token is looked up by the constant's name in BuildConfig, so renaming ADJUSTTOKEN
        // there loses it.
        AnalyticsControl.initAnalytics(activity.getApplication(), RfUtil.getConst(activity, "ADJUSTTOKEN"));
    }

    public static void onPause() {
        AnalyticsControl.onPause();
    }

    public static void onResume() {
        AnalyticsControl.onResume();
    }

    /**
     * After this, AnalyticsControl.thinkingEnabled reads false and FacebookLogger.logger is null.
     */
    public static void onDestroy() {
        AnalyticsControl.onDestroy();
    }

    /** AnalyticsControl has no start counterpart. */
    public static void onStart() {
    }

    /** AnalyticsControl has no stop counterpart. */
    public static void onStop() {
    }
}
