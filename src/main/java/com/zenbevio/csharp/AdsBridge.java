package com.zenbevio.csharp;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.evreNix.EvreNix;
import com.evreNix.listener.SdkInitializationListener;
import com.evreNix.utils.RfUtil;
import com.evreNix.view.DDBannerAd;
import com.evreNix.view.DDInterstitialAd;
import com.evreNix.view.DDRewardVideoAd;

/**
 * Connects the activity to the ad module: starts it, makes the banner, interstitial and rewarded
 * ad for the unit ids of the build settings, and passes lifecycle events to them.
 */
public class AdsBridge {
    /**
     * Codes for onLifeCycleEvent; START and STOP fall to the default branch and do nothing.
     */
    public static final int EVENT_TYPE_START = 0;
    public static final int EVENT_TYPE_STOP = 1;
    public static final int EVENT_TYPE_PAUSE = 2;
    public static final int EVENT_TYPE_RESUME = 3;
    public static final int EVENT_TYPE_DESTROY = 4;

    /**
     * Kept from init. The load methods need it, so init must come before any of them.
     */
    private static Activity mActivity;
    /** The ads made here; null until made and after destroy. */
    static DDBannerAd bannerAd;
    static DDInterstitialAd interstitialAd;
    static DDRewardVideoAd rewardVideoAd;

    public static void init(Activity activity, SdkInitializationListener sdkInitializationListener) {
        mActivity = activity;
        EvreNix.init(activity, sdkInitializationListener);
    }

    /**
     * Makes the BANNERAD banner, puts it at the bottom of the layout and requests it.
     */
    public static void bannerAdLoad(RelativeLayout layout) {
        // getConst gives an empty string when BANNERAD is missing, and that is passed on as the
        // unit id.
        bannerAd = new DDBannerAd(RfUtil.getConst(mActivity, "BANNERAD"), mActivity);
        // loadAd places the banner in the layout with no listener; showAd then requests it.
        bannerAd.loadAd(layout, null);
        bannerAd.showAd();
    }

    public static void interstitialAdLoad() {
        // Replaces any earlier interstitial held here with a fresh one.
        interstitialAd = new DDInterstitialAd(RfUtil.getConst(mActivity, "INTERSTITIALAD"), mActivity);
        interstitialAd.loadAd();
    }

    public static void rewardVideoAdLoad() {
        rewardVideoAd = new DDRewardVideoAd(RfUtil.getConst(mActivity, "REWARDVIDEOAD"), mActivity);
        rewardVideoAd.loadAd();
    }

    /**
     * Pause and resume stop and restart the banner's refresh; destroy frees every ad made here.
     */
    public static void onLifeCycleEvent(int eventType) {
        switch (eventType) {
            case EVENT_TYPE_PAUSE:
                // The null checks let lifecycle events arrive before the banner exists or after
                // destroy.
                if (bannerAd != null) {
                    bannerAd.stopAutoRefresh();
                }
                break;
            case EVENT_TYPE_RESUME:
                if (bannerAd != null) {
                    bannerAd.startAutoRefresh();
                }
                break;
            case EVENT_TYPE_DESTROY:
                if (bannerAd != null) {
                    bannerAd.destroy();
                    // Cleared so later pause or resume events do nothing until a new banner is
                    // made.
                    bannerAd = null;
                }
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if (rewardVideoAd != null) {
                    rewardVideoAd.destroy();
                    rewardVideoAd = null;
                }
                break;
            default:
                break;
        }
    }
}
