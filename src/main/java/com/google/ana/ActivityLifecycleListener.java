/*
 * Tracks app sessions from activity lifecycle callbacks, using a started-activity count shared in
 * AnalyticsControl, and forwards resume and pause to Adjust. Session start and close are handled
 * only when thinkingEnabled is set. When the count returns to zero, the close-session event is
 * sent.
 */
package com.google.ana;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.plugin.analytics.AnalyticsControl;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * A session starts when the started count goes from zero to one;
     * AnalyticsControl.skipNewSessionEvent suppresses a single new_session event and is then
     * cleared.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (AnalyticsControl.startedActivityCount == 0 && AnalyticsControl.thinkingEnabled) {
            // new session
            AnalyticsControl.sessionDuration = 0;
            if (!AnalyticsControl.skipNewSessionEvent) {
                EventTracker.track("new_session", null);
            }
            AnalyticsControl.skipNewSessionEvent = false;
        }
        // The count is incremented even when tracking is off, so it stays correct if
        // thinkingEnabled is switched on later.
        AnalyticsControl.startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The decrement comes first, so the check sees the count after this activity has stopped.
        // Start and stop calls must pair up or the count drifts.
        AnalyticsControl.startedActivityCount--;
        if (AnalyticsControl.startedActivityCount == 0 && AnalyticsControl.thinkingEnabled) {
            AnalyticsControl.sendCloseSessionEvent();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
