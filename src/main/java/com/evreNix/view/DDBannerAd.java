/*
 * Wraps an AppLovin MAX banner view and forwards its events to an optional DDBannerAdViewListener.
 * The constructor creates the view and registers this object for ad and revenue callbacks. When
 * the AMAZONBANNERID constant is non-empty, it also prepares an Amazon bid request for the
 * standard banner size. Call loadAd to attach the view to a layout, then showAd to request an ad.
 * With an Amazon request the bid runs first, and onSuccess or onFailure attaches its result to the
 * view before the MAX load; without one the MAX load starts directly. MAX callbacks are converted
 * with the inherited toDDAd and toDDError before forwarding.
 */
package com.evreNix.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.evreNix.listener.DDBannerAdViewListener;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.calbetor.lib.base.Log;

public class DDBannerAd extends BannerBaseAd implements MaxAdViewAdListener, MaxAdRevenueListener, DTBAdCallback {

    private MaxAdView adView;
    private DDBannerAdViewListener mDDBannerAdViewListener;
    /**
     * Null unless an Amazon slot id was configured; when set, showAd goes through the Amazon bid
     * instead of loading MAX directly.
     */
    DTBAdRequest adLoader;

    public DDBannerAd(String id, Activity activity) {
        this.mActivity = activity;
        adView = new MaxAdView(id, activity);
        // Response debugging is requested only when the logging library reports that logging is
        // enabled.
        if(Log.isLoggable()){
            adView.setLocalExtraParameter("pm_enable_response_debugging", true);
        }
        adView.setListener(this);
        adView.setRevenueListener(this);

        if (!TextUtils.isEmpty(RfUtil.getConst(activity, "AMAZONBANNERID"))) {
            String adSlotId = RfUtil.getConst(activity, "AMAZONBANNERID");
            Log.i("adlog", "AMAZONBANNERID"+RfUtil.getConst(activity, "AMAZONBANNERID"));
            // The slot uses the fixed banner size from MaxAdFormat, not the adaptive height that
            // loadAd may use for layout.
            AppLovinSdkUtils.Size adSize = MaxAdFormat.BANNER.getSize();
            DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), adSlotId);
            this.adLoader = new DTBAdRequest();
            this.adLoader.setSizes(dtbAdSize);
        }
    }

    public void setBannerAdViewListener(DDBannerAdViewListener listener) {
        mDDBannerAdViewListener = listener;
    }

    public MaxAdView getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Attaches the view rather than fetching an ad. With no params, the banner spans the parent
     * width at the bottom, and its height is the adaptive banner height converted from dp to
     * pixels; for example, 50 dp at density 2 gives 100 px. Call it once per view, since adding a
     * view that already has a parent throws IllegalStateException.
     */
    public void loadAd(RelativeLayout mRoot, RelativeLayout.LayoutParams params) {
        if (adView != null) {
            if(params == null && mActivity!=null){
                // full-width adaptive banner aligned to the bottom
                final int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(mActivity).getHeight();
                final int heightPx = AppLovinSdkUtils.dpToPx(mActivity, heightDp);

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // The adaptive flag is set only on this default path; caller-supplied params leave
                // it unset.
                adView.setExtraParameter("adaptive_banner", "true");
                params = rlp;
            }
            adView.setLayoutParams(params);
            mRoot.addView(adView);
        }
    }

    @Override
    public void showAd() {
        if(adLoader != null){
            adLoader.loadAd(this);
        }else if (adView != null) {
            adView.loadAd();
        }
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdExpanded(toDDAd(ad));
        }
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdCollapsed(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdLoaded(toDDAd(ad));
        }
    }

    /**
     * Revenue is reported under the ads_revdata event only when a listener is set and the ad is
     * non-null.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdDisplayed(toDDAd(ad));
            if (ad != null) {
                sendUserRevenue("ads_revdata", ad);
            }
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdHidden(toDDAd(ad));
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdClicked(toDDAd(ad));
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdLoadFailed(adUnitId, toDDError(error));
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (this.mDDBannerAdViewListener != null) {
            mDDBannerAdViewListener.onAdDisplayFailed(toDDAd(ad), toDDError(error));
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        ad.getRevenue();
        ad.getNetworkName();
        ad.getAdUnitId();
        ad.getFormat();
        ad.getPlacement();
    }

    public void setBackgroundColor(int color) {
        if (adView != null) {
            adView.setBackgroundColor(color);
        }
    }

    public void startAutoRefresh() {
        if (adView != null) {
            adView.startAutoRefresh();
        }
    }

    public void stopAutoRefresh() {
        if (adView != null) {
            adView.stopAutoRefresh();
        }

    }

    /**
     * A failed Amazon bid does not stop the banner: the error is attached as a local extra and the
     * MAX load still runs.
     */
    @Override
    public void onFailure(AdError adError) {
        if (adView != null) {
            Log.e("adlog", adError.getCode()+"===="+adError.getMessage());
            adView.setLocalExtraParameter("amazon_ad_error",adError);
            adView.loadAd();
        }
    }

    @Override
    public void onSuccess(DTBAdResponse dtbAdResponse) {
        if (adView != null) {
            adView.setLocalExtraParameter( "amazon_ad_response", dtbAdResponse );
            adView.loadAd();
        }
    }
}
