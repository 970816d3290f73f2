/*
 * Callbacks a DDBannerAd reports; each hands over a DDAd, except load failure.
 */
package com.evreNix.listener;

import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;

/**
 * Callbacks of a DDBannerAd.
 */
public interface DDBannerAdViewListener {
    void onAdExpanded(DDAd ad);

    void onAdCollapsed(DDAd ad);

    void onAdLoaded(DDAd ad);

    void onAdDisplayed(DDAd ad);

    void onAdHidden(DDAd ad);

    void onAdClicked(DDAd ad);

    /**
     * This gets the unit id, since no ad has loaded.
     */
    void onAdLoadFailed(String adUnitId, DDError error);

    void onAdDisplayFailed(DDAd ad, DDError error);
}
