package com.evreNix.view;

/**
 * A full-screen ad (interstitial, rewarded): loaded ahead, shown on demand.
 */
public abstract class BaseAd extends AdSupport {

    public abstract void loadAd();

    /**
     * Call after loadAd; showing needs an ad that has finished loading.
     */
    public abstract void showAd();
}
