/*
 * Checks the ad rules around UnityPlayerActivity: start-up without a consent form, the SDK
 * settings that turn off automatic retry and test mode, Amazon bids on first loads only, revenue
 * events only while a listener is set, click forwarding, and the mapping from ad unit names to ad
 * types. The SDK classes keep counters and lists in static fields such as initializeCount,
 * shownCount and sent. The single test therefore runs its steps in order, and each check relies on
 * the state left by the steps before it.
 */
package com.zenbevio.csharp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.ads.DTBAdRequest;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.evreNix.AdManager;
import com.evreNix.listener.DDInterstitialAdListener;
import com.evreNix.listener.DDRewardVideoAdListener;
import com.evreNix.utils.AdTypes;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsRulesTest {

    /**
     * Counts the Amazon bid requests sent so far whose first size carries slotId. Only the first
     * size of each request is looked at, and slotId must not be null because equals is called on
     * it.
     */
    static int bids(String slotId) {
        int n = 0;
        for (DTBAdRequest request : DTBAdRequest.sent) {
            n += slotId.equals(request.sizes.get(0).slotId) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void adRules() {
        // No consent form to load: the SDK still starts once, and a consent reset shows nothing.
        UserMessagingPlatform.getConsentInformation(null).formAvailable = false;
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Idling the main looper for three seconds lets work that start-up posted, with delays up
        // to that long, run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The SDK is initialised exactly once even though no consent form is available.
        assertEquals(1, AppLovinSdk.initializeCount);
        AdManager.resetConsentInformation(activity);
        assertEquals(0, ConsentForm.shownCount);
        // Automatic retry is turned off for three formats, given as the interstitial, rewarded and
        // banner unit ids joined by commas with no spaces.
        assertEquals(BuildConfig.INTERSTITIALAD + "," + BuildConfig.REWARDVIDEOAD + "," + BuildConfig.BANNERAD,
                AppLovinSdk.getInstance(activity).getSettings().extraParameters.get("disable_auto_retry_ad_formats"));
        // Without debug logging no ad asks for test mode.
        assertFalse(MaxRewardedAd.getInstance(BuildConfig.REWARDVIDEOAD, activity).localExtraParameters.containsKey("pm_test_mode"));

        // The Amazon bid goes with the first interstitial and rewarded load only; later loads go straight to MAX.
        AdsBridge.interstitialAdLoad();
        AdsBridge.rewardVideoAdLoad();
        // Idling runs any work the two loads posted before the bids are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Start-up already loaded both ads once, so this is each ad's second load. A count of 1
        // per slot therefore shows the extra load sent no new bid.
        assertEquals(1, bids(BuildConfig.AMAZONINTERID));
        assertEquals(1, bids(BuildConfig.AMAZONREWARDID));
        assertTrue(AdsBridge.interstitialAd.isReady());

        // Revenue is sent on display only while a listener is set.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        AdsBridge.interstitialAd.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(analytics.events.contains("ads_revdata"));
        AdsBridge.interstitialAd.setInterstitialListener(AdsTest.recorder(DDInterstitialAdListener.class));
        // The first show used up the loaded ad (isReady turns false after a show), so a fresh load
        // is needed before the second show.
        AdsBridge.interstitialAd.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        AdsBridge.interstitialAd.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one ads_revdata event: the first show, made without a listener, added none.
        assertEquals(1, Collections.frequency(analytics.events, "ads_revdata"));

        // An interstitial click without an ad is dropped; the rewarded ad passes it on.
        AdsTest.calls.clear();
        // A null ad on the interstitial leaves nothing in calls. The same null on the rewarded ad
        // reaches the recorder, which writes a non-DDAd argument as it is, giving
        // "onAdClicked:null".
        AdsBridge.interstitialAd.onAdClicked(null);
        AdsBridge.interstitialAd.onAdClicked(new MaxAd("interstitial_x", MaxAdFormat.INTERSTITIAL));
        AdsBridge.rewardVideoAd.setRewardVideoAdListener(AdsTest.recorder(DDRewardVideoAdListener.class));
        AdsBridge.rewardVideoAd.onAdClicked(null);
        assertEquals(Arrays.asList("onAdClicked:interstitial_x", "onAdClicked:null"), AdsTest.calls);

        // getAdType matches on the unit name. "native_menu_1" gives the native-menu type, not
        // plain native, and a name it does not know gives the empty string rather than null.
        assertEquals(AdTypes.ADTYPE_NATIVEMENU, AdTypes.getAdType("native_menu_1"));
        assertEquals(AdTypes.ADTYPE_NATIVE, AdTypes.getAdType("native_1"));
        assertEquals(AdTypes.ADTYPE_VIDEO, AdTypes.getAdType("interstitialvideo_1"));
        assertEquals(AdTypes.ADTYPE_REWARDVIDEO, AdTypes.getAdType(BuildConfig.REWARDVIDEOAD));
        assertEquals("", AdTypes.getAdType("other"));
    }
}
