/*
 * Starts UnityPlayerActivity with an install referrer and a deferred deep link set in advance. It
 * then checks that start-up and each AnalyticsControl call the game makes reach Adjust, Firebase,
 * Facebook and ThinkingData. Session time comes from ticks driven by hand, and destroying the
 * activity shuts the analytics down.
 */
package com.plugin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.android.installreferrer.api.InstallReferrerClient;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ana.FacebookLogger;
import com.google.ana.SessionCountCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zenbevio.csharp.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /**
     * Up to 100 rounds of 50 ms (about 5 s), running main-looper work each round, then one last
     * check that must pass.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Calls only the SessionCountCallback listeners, once per tick, without waiting on a real
     * timer.
     */
    static void tick(int n) {
        for (int i = 0; i < n; i++) {
            for (OnCallBackListener l : TimerTools.listeners) {
                if (l instanceof SessionCountCallback) {
                    l.onCallBack(null);
                }
            }
        }
    }

    /**
     * events and eventProperties are parallel lists, so the last index of a name gives its latest
     * properties.
     */
    static JSONObject last(ThinkingAnalyticsSDK td, String event) {
        return td.eventProperties.get(td.events.lastIndexOf(event));
    }

    @Test
    public void analyticsFromStartThroughTheGamesCalls() throws Exception {
        // Both are set before the activity is built, because its start reads them.
        InstallReferrerClient.installReferrer = "utm_source=ads&utm_medium=cpc";
        AppLinkData.deferredTargetUri = Uri.parse("game://level/3");
        ActivityController<UnityPlayerActivity> c = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity a = c.get();
        // Lets main-looper work delayed by up to 3 s run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The token is BuildConfig.ADJUSTTOKEN, read by name at start.
        assertEquals("adjusttoken1", Adjust.config.appToken);
        FirebaseAnalytics fa = FirebaseHelper.analytics;
        assertTrue(fa.events.contains("new_session"));
        // The referrer is split into utm_source=ads; the whole string is kept as "utm" and saved
        // under install_reference.
        assertEquals("ads", fa.userProperties.get("utm_source"));
        assertEquals("utm_source=ads&utm_medium=cpc", fa.userProperties.get("utm"));
        assertEquals("utm_source=ads&utm_medium=cpc",
                a.getSharedPreferences("analysis", 0).getString("install_reference", null));

        AnalyticsControl.activeThinkingData(a, "appid", "https://collect.example", false);
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(a, "appid");
        await(() -> td.events.contains("new_session") && td.userProperties.has("idfa")
                && td.userProperties.has("firebase_u_id"));
        // On a first start, new_device is the first event tracked.
        assertEquals("new_device", td.events.get(0));
        assertEquals(fa.appInstanceId, td.userProperties.get("firebase_u_id"));
        // On the install day, retention day is 0 and play day is 1.
        assertEquals(0, td.userProperties.get("sdk_retention_day"));
        assertEquals(1, td.userProperties.get("sdk_play_day"));

        AnalyticsControl.setTDPublicEventProperties(a, "{\"vip\":1}");
        AnalyticsControl.sendEvent("level_up", "{\"lv\":3}");
        assertEquals("level_up", AppEventsLogger.events.get(AppEventsLogger.events.size() - 1));
        JSONObject p = last(td, "level_up");
        assertEquals(3, p.get("lv"));
        // Public properties set earlier are added to every event until cleared.
        assertEquals(1, p.get("vip"));
        assertEquals(a.getPackageName(), p.get("pn"));
        // A group that was never set is sent as the text "null".
        assertEquals("null", p.get("groupA"));
        assertFalse(p.getString("idfa").isEmpty());
        AnalyticsControl.clearTDPublicEventProperties(a);
        AnalyticsControl.sendEvent("level_up", "{}");
        assertFalse(last(td, "level_up").has("vip"));

        AnalyticsControl.sendAdjustEvent("tok1", "{\"n\":3}");
        AnalyticsControl.sendAdRevenueEvent("ad_rev", "tok2", "{\"v\":0.5}");
        AnalyticsControl.sendPurchaseEvent(a, "tok3", 1.99, "USD", "{}");
        List<AdjustEvent> adj = Adjust.events;
        // The three Adjust events are checked newest last; the number 3 reaches Adjust as the text
        // "3".
        assertEquals("3", adj.get(adj.size() - 3).callbackParameters.get("n"));
        assertEquals("tok2", adj.get(adj.size() - 2).eventToken);
        assertEquals(1.99, adj.get(adj.size() - 1).revenue, 0);
        // Ad revenue is also logged to Firebase under the given event name.
        assertEquals(0.5, fa.eventParams.get(fa.events.lastIndexOf("ad_rev")).getDouble("v"), 0);
        assertTrue(AppEventsLogger.purchases.contains("1.99 USD"));

        AnalyticsControl.setUserId(a, "u1");
        assertEquals("u1", AppEventsLogger.userId);
        assertEquals("u1", fa.userId);
        assertEquals("u1", AnalyticsControl.getUserId(a));
        assertEquals("u1", td.accountId);
        assertEquals(td.getDistinctId(), AnalyticsControl.getUserDistinctId(a));

        AnalyticsControl.setUserProperty(a, "k", "v");
        // A once property keeps its first value, so the second "2" is ignored.
        AnalyticsControl.setOnceProperty(a, "o", "1");
        AnalyticsControl.setOnceProperty(a, "o", "2");
        AnalyticsControl.setAddedProperty(a, "coins", 5);
        AnalyticsControl.setAddedProperty(a, "coins", 5);
        assertEquals("v", td.userProperties.get("k"));
        assertEquals("v", fa.userProperties.get("k"));
        assertEquals("1", td.userProperties.get("o"));
        // Added properties are summed: 5 + 5 gives 10 as a long.
        assertEquals(10L, td.userProperties.get("coins"));

        String[] link = new String[1];
        AnalyticsControl.requestDeepLink(a, value -> link[0] = value);
        shadowOf(Looper.getMainLooper()).idle();
        // The link arrives through the callback after main-looper work runs, and is saved in
        // "user" under DeepLinkUrl.
        assertEquals("game://level/3", link[0]);
        assertEquals("game://level/3", a.getSharedPreferences("user", 0).getString("DeepLinkUrl", null));

        tick(2);
        c.pause().stop();
        // Two ticks before the stop give a session time of at least 2.
        assertTrue(last(td, "sdk_close_session").getLong("sdk_session_time") >= 2);
        c.destroy();
        assertNull(FacebookLogger.logger);
        // Destroying the activity clears the Facebook logger and turns ThinkingData off.
        assertFalse(AnalyticsControl.thinkingEnabled);
    }
}
