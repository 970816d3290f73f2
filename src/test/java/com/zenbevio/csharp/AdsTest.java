/*
 * Runs the whole ad path under Robolectric. Start-up registers Amazon and AppLovin, places a
 * banner in a RelativeLayout inside the Unity player, and loads an interstitial and a rewarded ad.
 * The test then shows both ads, checks the listener callbacks, the revenue events and the consent
 * reset, and follows the banner through pause, resume and destroy. recorder builds listeners that
 * write each callback into the shared calls list and keep the last ad; AdsRulesTest reuses it.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.evreNix.AdManager;
import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.model.DDAd;
import com.google.android.ump.ConsentForm;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pubmatic.sdk.common.OpenWrapSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Static and shared by every recorder and by AdsRulesTest. This test expects it to be empty
     * when its shows start, and AdsRulesTest clears it before use.
     */
    static final List<String> calls = new ArrayList<>();
    /**
     * The last DDAd passed to any recorder. A call whose first argument is not a DDAd keeps the
     * previous value.
     */
    static DDAd lastAd;

    /** A listener that records "callback:unit id" for every call. */
    static <T> T recorder(Class<T> type) {
        // The proxy reads only the first argument. A DDAd is logged by its unit id and anything
        // else by string concatenation, so null appears as "null". Every method called on the
        // listener must take at least one argument, because a call with no arguments hands the
        // handler a null array and a[0] throws.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            lastAd = a[0] instanceof DDAd ? (DDAd) a[0] : lastAd;
            calls.add(m.getName() + ":" + (a[0] instanceof DDAd ? ((DDAd) a[0]).getAdUnitId() : a[0]));
            return null;
        }));
    }

    @Test
    public void adsStartLoadShowAndReport() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        // Lets the start-up work posted to the main looper, including the first ad loads, finish
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(BuildConfig.AMAZONAPPID, AdRegistration.appId);
        assertTrue(AppLovinSdk.initialized);
        assertTrue(AppLovinSdk.getInstance(activity).getSettings().muted);
        MaxAdView view = AdsBridge.bannerAd.getAdView();
        assertTrue(view.getParent() instanceof RelativeLayout);
        // The banner sits in a RelativeLayout whose parent is the Unity player view itself, so the
        // banner's grandparent is mUnityPlayer.
        assertSame(activity.mUnityPlayer, view.getParent().getParent());
        assertEquals(BuildConfig.BANNERAD, view.loadedAd.getAdUnitId());
        // The Amazon banner bid reaches MAX as the "amazon_ad_response" local extra, and its first
        // size carries the banner slot id.
        DTBAdResponse bid = (DTBAdResponse) view.localExtraParameters.get("amazon_ad_response");
        assertEquals(BuildConfig.AMAZONBANNERID, bid.sizes.get(0).slotId);
        assertTrue(AdsBridge.interstitialAd.isReady());
        assertTrue(AdsBridge.rewardVideoAd.isReady());

        AdsBridge.interstitialAd.setInterstitialListener(recorder(DDInterstitialAdListener.class));
        AdsBridge.interstitialAd.showAd();
        AdsBridge.rewardVideoAd.setRewardVideoAdListener(recorder(DDRewardVideoAdListener.class));
        AdsBridge.rewardVideoAd.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        String i = BuildConfig.INTERSTITIALAD, r = BuildConfig.REWARDVIDEOAD;
        // Order matters: the interstitial's display and hide come before any rewarded callback.
        // The reward is granted after completion and before hide.
        assertEquals(Arrays.asList("onAdDisplayed:" + i, "onAdHidden:" + i, "onAdDisplayed:" + r,
                "onRewardedVideoStarted:" + r, "onRewardedVideoCompleted:" + r, "onUserRewarded:" + r,
                "onAdHidden:" + r), calls);
        // lastAd comes from the final rewarded callback and carries MaxAd's REVENUE and
        // NETWORK_NAME values.
        assertSame(MaxAdFormat.REWARDED, lastAd.getFormat());
        assertEquals(MaxAd.REVENUE, lastAd.getRevenue(), 0);
        assertEquals(MaxAd.NETWORK_NAME, lastAd.getNetworkName());
        assertFalse(AdsBridge.interstitialAd.isReady());
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // Two ads_revdata events, one per show. The last one names the rewarded unit in
        // ad_unit_id.
        assertEquals(2, Collections.frequency(analytics.events, "ads_revdata"));
        assertEquals(r, analytics.eventParams.get(analytics.events.lastIndexOf("ads_revdata")).getString("ad_unit_id"));

        // Counted from the current value because start-up may already have shown the form. Unlike
        // the no-form case in AdsRulesTest, a reset here shows it once more.
        int shown = ConsentForm.shownCount;
        NativeManager.ConsentReset();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ConsentForm.shownCount);
        AdManager.setMuted(activity, false);
        assertFalse(AppLovinSdk.getInstance(activity).getSettings().muted);
        AdManager.setAppInfo("https://example.com/app");
        // setAppInfo passes the store url on to OpenWrap's application info.
        assertEquals("https://example.com/app", OpenWrapSDK.applicationInfo.storeURL.toString());

        // Pausing stops the banner's auto refresh and resuming restarts it. Destroying the
        // activity destroys the banner view.
        controller.pause();
        assertFalse(view.autoRefresh);
        controller.resume();
        assertTrue(view.autoRefresh);
        controller.pause().stop().destroy();
        assertTrue(view.destroyed);
        // interstitialAd is static and is set to null on destroy, so a later test needs a new
        // activity start to get an interstitial back.
        assertNull(AdsBridge.interstitialAd);
    }
}
