package com.evreNix.listener;

import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Hears when the ad SDK has started.
 */
public interface SdkInitializationListener {
    /**
     * configuration is AppLovin's own object, passed through from the SDK start.
     */
    void onSdkInitialized(AppLovinSdkConfiguration configuration);
}
