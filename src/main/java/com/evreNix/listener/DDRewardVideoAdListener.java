/*
 * Callbacks a DDRewardVideoAd reports, including the start, completion and reward events.
 */
package com.evreNix.listener;

import com.applovin.mediation.MaxReward;
import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;

/**
 * Callbacks of a DDRewardVideoAd, with the reward events.
 */
public interface DDRewardVideoAdListener {
    void onRewardedVideoStarted(DDAd ad);

    void onRewardedVideoCompleted(DDAd ad);

    /**
     * The MAX reward that the user earned is handed through as MaxReward, unconverted.
     */
    void onUserRewarded(DDAd ad, MaxReward reward);

    void onAdLoaded(DDAd ad);

    void onAdDisplayed(DDAd ad);

    void onAdHidden(DDAd ad);

    void onAdClicked(DDAd ad);

    /**
     * This gets the unit id, since no ad exists.
     */
    void onAdLoadFailed(String adUnitId, DDError error);

    void onAdDisplayFailed(DDAd ad, DDError error);
}
