/*
 * Checks narrower analytics rules: how JSON values are typed in a Bundle, that new_device is sent
 * once while new_session repeats, how event aliases are split between Facebook and ThinkingData,
 * and when the close-session event is sent with ticks driven by hand.
 */
package com.plugin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.TimerTools;
import com.facebook.appevents.AppEventsLogger;
import com.google.ana.InitRunnable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    /**
     * Counts how many times the event name was tracked.
     */
    static int count(ThinkingAnalyticsSDK td, String event) {
        return Collections.frequency(td.events, event);
    }

    @Test
    public void parseToBundleKeepsEachType() {
        // 12345678901 does not fit an int, so it becomes a Long. A boolean is stored as the text
        // "true", and text that is not JSON gives an empty bundle.
        Bundle b = AnalyticsControl.parseToBundle("{\"d\":1.5,\"i\":3,\"l\":12345678901,\"s\":\"x\",\"t\":true}");
        assertTrue(b.get("d") instanceof Double);
        assertTrue(b.get("i") instanceof Integer);
        assertEquals(12345678901L, b.get("l"));
        assertEquals("x", b.get("s"));
        assertEquals("true", b.get("t"));
        assertTrue(AnalyticsControl.parseToBundle("not json").isEmpty());
    }

    @Test
    public void newDeviceOnceAliasAndCloseSessionFromTwoTicks() throws Exception {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class);
        // Started before setup, so the activity's lifecycle is seen from its creation.
        AnalyticsControl.initAnalytics(RuntimeEnvironment.getApplication(), "tok");
        Activity a = c.setup().get();
        AnalyticsControl.activeThinkingData(a, "appid", "https://collect.example", false);
        ThinkingAnalyticsSDK td = ThinkingAnalyticsSDK.sharedInstance(a, "appid");
        AnalyticsTest.await(() -> td.events.contains("new_session"));
        // Running the start step a second time sends another new_session but no second new_device.
        Thread again = new Thread(new InitRunnable(a));
        again.start();
        again.join();
        assertEquals(2, count(td, "new_session"));
        assertEquals(1, count(td, "new_device"));

        HashMap<String, String> alias = new HashMap<>();
        alias.put("a", "b");
        AnalyticsControl.setReflectMap(alias);
        AnalyticsControl.sendEvent("a", "{}");
        List<String> fb = AppEventsLogger.events;
        // Facebook logs both the name sent and its alias; ThinkingData gets only the alias "b".
        assertEquals(List.of("a", "b"), fb.subList(fb.size() - 2, fb.size()));
        assertEquals("b", td.events.get(td.events.size() - 1));
        assertFalse(td.events.contains("a"));

        // The first timer listener is kept and the timer cancelled, so ticks happen only by hand
        // below.
        OnCallBackListener tick = TimerTools.listeners.get(0);
        TimerTools.cancelTimer();
        c.pause().stop().restart();
        int closes = count(td, "sdk_close_session");
        // After one tick, a stop sends no close-session event.
        tick.onCallBack(null);
        c.stop().restart();
        assertEquals(closes, count(td, "sdk_close_session"));
        tick.onCallBack(null);
        tick.onCallBack(null);
        c.stop();
        // After restarting, two ticks and a stop send one close-session event, with
        // sdk_session_time 2.
        assertEquals(closes + 1, count(td, "sdk_close_session"));
        assertEquals(2, td.eventProperties.get(td.events.lastIndexOf("sdk_close_session")).getLong("sdk_session_time"));
    }
}
