package com.evreNix;

import android.app.Activity;

import com.evreNix.listener.SdkInitializationListener;

/**
 * Public entry to the ad module for the host app.
 */
public class EvreNix {

    /**
     * Gathers consent, registers Amazon and starts AppLovin; the listener hears when the SDK is
     * ready. Runs once per process.
     */
    public static void init(Activity activity, SdkInitializationListener sdkInitializationListener) {
        // All the work, including the once-per-process rule, happens in AdManager.
        AdManager.init_(activity, sdkInitializationListener);
    }

    /**
     * Shows the consent form again so the user can change the choice.
     */
    public static void resetConsentInformation(Activity activity) {
        // Needs an activity because the consent form is shown over it.
        AdManager.resetConsentInformation(activity);
    }
}
