package com.evreNix.view;

/**
 * A banner: placed in a layout first, then showAd requests and shows it.
 */
public abstract class BannerBaseAd extends AdSupport {

    /**
     * Call after the banner has been placed in a layout; AdsBridge places it, then shows it.
     */
    public abstract void showAd();
}
