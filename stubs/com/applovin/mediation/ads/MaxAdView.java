/*
 * Stand-in for AppLovin MAX's MaxAdView (com.applovin.mediation.ads): a banner view. It keeps its
 * parameters and listeners; loadAd answers loaded with an ad of its unit, then pays the revenue of
 * that impression; it keeps the auto-refresh flag and whether it was destroyed.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    public final String adUnitId;
    public final Map<String, Object> localExtraParameters = new HashMap<>();
    public final Map<String, String> extraParameters = new HashMap<>();
    public MaxAdViewAdListener listener;
    public MaxAdRevenueListener revenueListener;
    public boolean autoRefresh = true;
    public boolean destroyed = false;
    public int loadCount = 0;
    /** The last ad loaded into the view, null until a load answers. */
    public MaxAd loadedAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Every load fills in this stub, with no failure path, unlike AppLovin MAX.
     */
    public void loadAd() {
        loadCount++;
        final MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadedAd = ad;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    /**
     * Only the flag changes here; AppLovin MAX stops refreshing the banner.
     */
    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void destroy() {
        destroyed = true;
    }
}
