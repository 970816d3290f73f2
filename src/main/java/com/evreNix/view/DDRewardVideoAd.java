/*
 * Wraps the MAX rewarded ad for one ad unit and relays its lifecycle and reward events to one
 * DDRewardVideoAdListener, converting ads and errors with toDDAd and toDDError. Loading follows
 * the same sequence as the interstitial: the first load that finds an Amazon reward id requests an
 * Amazon video bid and hands its outcome to MAX, and later loads go straight to MAX. Callers set
 * the listener, call loadAd, check isReady before showAd, and call destroy at the end.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.calbetor.lib.base.Log;

public class DDRewardVideoAd extends BaseAd implements MaxRewardedAdListener, MaxAdRevenueListener
{
    private MaxRewardedAd rewardedAd;
    private DDRewardVideoAdListener mDDRewardVideoAdListener;
    /**
     * This flag is separate from the interstitial's, so each ad type gets its own one-time Amazon
     * bid, shared across all rewarded instances.
     */
    private static boolean isFirstLoad = true;

    public DDRewardVideoAd(String adId, Activity activity)
    {
        mActivity = activity;
        // The ad object comes from getInstance and is not built with a constructor.
        rewardedAd = MaxRewardedAd.getInstance(adId, mActivity);
        // Test mode is flagged only when logging is enabled, as for the interstitial.
        if (Log.isLoggable())
        {
            rewardedAd.setLocalExtraParameter("pm_test_mode", true);
        }
        // Registering this instance for both ad and revenue callbacks sends every MAX event
        // through the overrides below.
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
    }

    public void setRewardVideoAdListener(DDRewardVideoAdListener adListener)
    {
        mDDRewardVideoAdListener = adListener;
    }

    @Override
    public void loadAd()
    {
        if (null != rewardedAd)
        {
            // An empty or missing AMAZONREWARDID skips the bid and leaves the flag true, so a
            // later load checks the id again.
            if (isFirstLoad && !TextUtils.isEmpty(RfUtil.getConst(mActivity, "AMAZONREWARDID")))
            {
                // The flag is cleared before the asynchronous request, so loads issued while the
                // bid is pending go straight to MAX.
                isFirstLoad = false;
                DTBAdRequest loader = new DTBAdRequest();
                // First load asks Amazon for a 320x480 video bid and passes the result on to MAX
                loader.setSizes(new DTBAdSize.DTBVideo(320, 480, RfUtil.getConst(mActivity, "AMAZONREWARDID")));
                loader.loadAd(new DTBAdCallback()
                {
                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse)
                    {
                        // The bid response is attached before loadAd so this request carries it.
                        rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        rewardedAd.loadAd();
                    }

                    @Override
                    public void onFailure(AdError adError)
                    {
                        // A failed bid attaches the error under amazon_ad_error and still loads
                        // MAX, so the ad can fill without an Amazon bid.
                        rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                        rewardedAd.loadAd();

                    }
                });
            }
            else
            {
                // This direct path handles every load after the first bid and every load made
                // while the id is empty.
                rewardedAd.loadAd();
            }
        }
    }

    @Override
    public void showAd()
    {
        if (null != rewardedAd)
        {
            rewardedAd.showAd();
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad)
    {
        // Each callback forwards only when a listener is set. Otherwise the event is dropped.
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onRewardedVideoStarted(toDDAd(ad));
        }
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onRewardedVideoCompleted(toDDAd(ad));
        }

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward)
    {
        if (null != mDDRewardVideoAdListener)
        {
            // The MaxReward is passed on unchanged. Only the ad is converted.
            mDDRewardVideoAdListener.onUserRewarded(toDDAd(ad), reward);
        }

    }

    @Override
    public void onAdLoaded(MaxAd ad)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdLoaded(toDDAd(ad));
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdDisplayed(toDDAd(ad));
            // Revenue is reported only when a listener exists and the ad is non-null.
            if (null != ad)
            {
                sendUserRevenue("ads_revdata", ad);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad)
    {
        // A click is forwarded whenever a listener exists, without checking the ad for null.
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdLoadFailed(adUnitId, toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
    {
        if (null != mDDRewardVideoAdListener)
        {
            mDDRewardVideoAdListener.onAdDisplayFailed(toDDAd(maxAd), toDDError(maxError));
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
        // Returns false when the field is null or when MAX has no loaded ad.
        return null != rewardedAd && rewardedAd.isReady();
    }

    public void destroy()
    {
        // Only the MAX object is released. The listener and the static flag are left as they are.
        if (null != rewardedAd)
        {
            rewardedAd.destroy();
        }
    }
}
