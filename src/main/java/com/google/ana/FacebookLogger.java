package com.google.ana;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Holds the Facebook events logger made at init; events are dropped while it is null (before init
 * and after onDestroy).
 */
public final class FacebookLogger {
    public static AppEventsLogger logger;

    public static void logEvent(String eventName, Bundle param) {
        // The null check makes events sent before init or after onDestroy a silent no-op.
        if (logger != null) {
            logger.logEvent(eventName, param);
        }
    }
}
