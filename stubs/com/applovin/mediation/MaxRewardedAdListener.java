/*
 * Stand-in for AppLovin MAX's MaxRewardedAdListener (com.applovin.mediation): a rewarded ad's
 * events, with the video and reward events.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
