/*
 * Keeps a static count of activities that are started and not yet stopped. It rises in
 * onActivityStarted and falls in onActivityStopped, so it reads 0 only when no activity of the app
 * is visible.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The application class: counts the activities started and not yet stopped, which
 * MyFirebaseMessagingService reads to decide whether a push message becomes a notification.
 */
public class MyMultiDexApplication extends Application {
    /**
     * Example: A starts (1), B opens over it (2), A stops (1), B stops (0). It is public and
     * static, so any class reads and writes it directly.
     */
    public static int activityNum = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate, before any activity exists, so every start and stop is counted
        // in pairs.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityNum++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityNum--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
