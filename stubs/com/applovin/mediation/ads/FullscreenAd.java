/*
 * Part of the AppLovin MAX stand-in (com.applovin.mediation.ads): what the interstitial and the
 * rewarded ad share. It keeps its parameters and listeners; loadAd answers loaded with an ad of
 * its unit; the ad is ready until shown; showAd reports displayed, the revenue and hidden.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

import java.util.HashMap;
import java.util.Map;

abstract class FullscreenAd {
    public final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public MaxAdRevenueListener revenueListener;
    public int loadCount = 0;
    public int showCount = 0;
    public boolean destroyed = false;
    private final MaxAdFormat format;
    private MaxAd loadedAd;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    abstract MaxAdListener listener();

    /** Rewarded ads add their video and reward events here, between displayed and hidden. */
    void onShown(MaxAd ad) {
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Every load succeeds in this stub, answering loaded with a new ad and never onAdLoadFailed;
     * with AppLovin MAX a load can fail.
     */
    public void loadAd() {
        loadCount++;
        final MaxAd ad = new MaxAd(adUnitId, format);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadedAd = ad;
                if (listener() != null) {
                    listener().onAdLoaded(ad);
                }
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null && !destroyed;
    }

    public void showAd() {
        final MaxAd ad = isReady() ? loadedAd : null;
        loadedAd = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = listener();
                if (ad == null) {
                    if (listener != null) {
                        listener.onAdDisplayFailed(null, new MaxError(-24, "No ad is ready to show"));
                    }
                    return;
                }
                showCount++;
                if (listener != null) {
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
                onShown(ad);
                if (listener != null) {
                    listener.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
