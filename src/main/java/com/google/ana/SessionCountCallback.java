/*
 * Adds one to AnalyticsControl.sessionDuration on each callback; the lifecycle listener resets
 * this value to zero when a new session starts.
 */
package com.google.ana;

import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.OnCallBackListener;

public final class SessionCountCallback implements OnCallBackListener {
    @Override
    public void onCallBack(String value) {
        AnalyticsControl.sessionDuration++;
    }
}
