package com.calbetor.lib.firebase;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Holds the Firebase Analytics instance and turns Firebase push messages on or off.
 */
public class FirebaseHelper {
    /**
     * Set up by AnalyticsControl.initAnalytics, cleared by AnalyticsControl.onDestroy.
     */
    public static FirebaseAnalytics analytics;

    /**
     * Sets up the analytics instance when analytics init has not done it yet.
     */
    public static void init(Activity activity) {
        // An existing instance is kept, so calling init after analytics init changes nothing.
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(activity);
        }
    }

    /**
     * Turns push messages for the app on or off.
     */
    public static void setPushStatus(boolean isOpen) {
        // Controls automatic token creation; topic subscriptions are handled separately by the tag
        // overload.
        FirebaseMessaging.getInstance().setAutoInitEnabled(isOpen);
    }

    /**
     * Turns push messages for the topic tag on or off.
     */
    public static void setPushStatus(boolean isOpen, String tag) {
        // Topic changes complete asynchronously, and tag must be a valid topic name.
        if (isOpen) {
            FirebaseMessaging.getInstance().subscribeToTopic(tag);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(tag);
        }
    }
}
