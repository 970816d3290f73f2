/*
 * Sends ThinkingAnalytics events with a common set of properties attached: language, package,
 * plugin version, advertising id, the groupA and groupC values from the "w" preferences, play and
 * retention days, app and SDK codes, and the AppsFlyer and Adjust ids. Its static fields are
 * filled by InitRunnable. contextRef must be set before track does anything.
 */
package com.google.ana;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.calbetor.lib.base.SharedPreferencesUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class EventTracker {
    public static String pluginVersion = "";
    public static String appId;
    public static String packageName = "";

    public static int playDay;
    public static int retentionDay;
    public static String advertisingId = "";

    public static String language = "";
    public static int appCode;
    public static int sdkCode;

    public static WeakReference<Context> contextRef;

    public static void track(String eventName, String jsonProperty) {
        // Returns quietly when there is no event name or no live Context. Because contextRef is
        // weak, events stop once the Context is collected.
        if (TextUtils.isEmpty(eventName) || contextRef == null || contextRef.get() == null) {
            return;
        }
        JSONObject prop;
        try {
            // Null or malformed JSON gives an empty object. Caller properties are kept, but a key
            // with the same name as a common property is overwritten.
            prop = new JSONObject(jsonProperty);
        } catch (Exception e) {
            prop = new JSONObject();
        }
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(contextRef.get(), "w");
        // A failing put stops the remaining puts, but the event is still sent with the properties
        // already added.
        try {
            prop.put("lan", language);
            prop.put("pn", packageName);
            prop.put("tf_plugin_version", pluginVersion);
            prop.put("idfa", advertisingId);
            // A group that was never saved is sent as the string "null".
            prop.put("groupA", prefs.get("groupA", "null"));
            prop.put("groupC", prefs.get("groupC", "null"));
            prop.put("sdk_play_day", playDay);
            prop.put("sdk_retention_day", retentionDay);
            prop.put("app_code", appCode);
            prop.put("sdk_code", sdkCode);
            prop.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(contextRef.get()));
            prop.put("ajid", Adjust.getAdid());
        } catch (Exception ignored) {
        }
        try {
            // Each event also records the AppsFlyer and Adjust ids as one-time user properties.
            // This has its own try, so a failure there does not stop the event.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("af_u_id", AppsFlyerLib.getInstance().getAppsFlyerUID(contextRef.get()));
            jsonObject.put("ajid", Adjust.getAdid());
            try {
                ThinkingAnalyticsSDK taSDK = ThinkingAnalyticsSDK.sharedInstance(contextRef.get(), EventTracker.appId);
                if (taSDK != null) {
                    taSDK.user_setOnce(jsonObject);
                }
            } catch (Exception ignored) {
            }
            ThinkingAnalyticsSDK taSDK = ThinkingAnalyticsSDK.sharedInstance(contextRef.get(), EventTracker.appId);
            if (taSDK != null) {
                taSDK.track(eventName, prop);
            }
        } catch (Exception ignored) {
        }
    }
}
