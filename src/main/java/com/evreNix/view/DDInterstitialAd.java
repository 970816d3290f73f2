/*
 * Wraps one AppLovin MAX interstitial and relays its load, display, hide, click and failure events
 * to one DDInterstitialAdListener, after converting the ad and error with toDDAd and toDDError.
 * Callers set the listener, call loadAd, check isReady, call showAd, and call destroy when done.
 * The first load in the process that finds a configured Amazon interstitial id asks Amazon for a
 * video bid and hands the outcome to MAX before loading. Every other load goes straight to MAX.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.calbetor.lib.base.Log;

public class DDInterstitialAd extends BaseAd implements MaxAdListener, MaxAdRevenueListener
{
    private MaxInterstitialAd interstitialAd;
    private DDInterstitialAdListener mDDInterstitialAdListener;
    /**
     * Static, so every instance shares it: once any instance starts the Amazon bid, later loads in
     * all instances go directly to MAX. It stays true while the Amazon id is empty, so each load
     * checks the id again.
     */
    private static boolean isFirstLoad = true;

    public DDInterstitialAd(String adId, Activity activity)
    {
        mActivity = activity;
        interstitialAd = new MaxInterstitialAd(adId, mActivity);
        if (Log.isLoggable())
        {
            interstitialAd.setLocalExtraParameter("pm_test_mode", true);
        }
        // The instance registers itself for both ad and revenue events, so MAX calls the overrides
        // below.
        interstitialAd.setListener(this);
        interstitialAd.setRevenueListener(this);
    }

    public void setInterstitialListener(DDInterstitialAdListener adListener)
    {
        mDDInterstitialAdListener = adListener;
    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        // Without a listener, events are dropped.
        if (null != mDDInterstitialAdListener)
        {
            mDDInterstitialAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        if (null != mDDInterstitialAdListener)
        {
            mDDInterstitialAdListener.onAdDisplayed(toDDAd(ad));
            // Revenue is sent only when a listener is set and the ad is non-null, so a display
            // with no listener reports nothing.
            if (null != ad)
            {
                sendUserRevenue("ads_revdata", ad);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        if (null != mDDInterstitialAdListener)
        {
            mDDInterstitialAdListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        // A click is forwarded only when the ad is also non-null.
        if (null != mDDInterstitialAdListener && null != ad)
        {
            mDDInterstitialAdListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        if (null != mDDInterstitialAdListener)
        {
            mDDInterstitialAdListener.onAdLoadFailed(adUnitId, toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        if (null != mDDInterstitialAdListener)
        {
            mDDInterstitialAdListener.onAdDisplayFailed(toDDAd(ad), toDDError(error));
        }
    }

    @Override
    public void loadAd()
    {
        if (null != interstitialAd)
        {
            // The bid path needs both conditions. With an empty AMAZONINTERID the flag is left
            // untouched and MAX loads on its own.
            if (isFirstLoad && !TextUtils.isEmpty(RfUtil.getConst(mActivity, "AMAZONINTERID")))
            {
                // The flag is cleared before the asynchronous request, so a second loadAd made
                // while the bid is pending loads MAX directly.
                isFirstLoad = false;
                DTBAdRequest loader = new DTBAdRequest();
                // First load asks Amazon for a 320x480 video bid and passes the result on to MAX
                loader.setSizes(new DTBAdSize.DTBVideo(320, 480, RfUtil.getConst(mActivity, "AMAZONINTERID")));
                Log.i("AdDebug", "AMAZONINTERID" + RfUtil.getConst(mActivity, "AMAZONINTERID"));
                loader.loadAd(new DTBAdCallback()
                {
                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse)
                    {
                        // The response is attached before loadAd so that this MAX request carries
                        // it. Success and failure both end in a MAX load.
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onFailure(AdError adError)
                    {
                        Log.e("AdDebug", adError.getCode() + "====" + adError.getMessage());
                        // On failure the error goes under amazon_ad_error instead of a response,
                        // and MAX still loads.
                        interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                        interstitialAd.loadAd();

                    }
                });
            }
            else
            {
                interstitialAd.loadAd();
            }
        }

    }

    @Override
    public void showAd()
    {
        if (null != interstitialAd)
        {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad)
    {
        ad.getRevenue();// In USD
        ad.getNetworkName();
        ad.getAdUnitId();
        ad.getFormat();
        ad.getPlacement();
    }

    public boolean isReady()
    {
        // Returns false when the field is null or when MAX reports no loaded ad.
        return null != interstitialAd && interstitialAd.isReady();
    }

    public void destroy()
    {
        if (null != interstitialAd)
        {
            interstitialAd.destroy();
        }
    }
}
