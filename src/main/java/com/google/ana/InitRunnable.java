/*
 * Startup work for analytics. It fills EventTracker's static fields and sends new_device once per
 * install. It keeps install time, last start time and play day in the "app_data" preferences, and
 * derives retention day from them. It then sets the update user properties and finally tracks
 * new_session. EventTracker.contextRef and appId must already be set, because most steps read
 * them.
 */
package com.google.ana;

import android.app.Activity;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;

import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class InitRunnable implements Runnable {
    public final Activity activity;

    public InitRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EventTracker.packageName = activity.getPackageName();
        try {
            // AdvertisingIdClient throws when called on the main thread. The exception is
            // swallowed and advertisingId keeps its previous value.
            AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
            // A null info result sets the id to null.
            EventTracker.advertisingId = idInfo == null ? null : idInfo.getId();
        } catch (Exception ignored) {
        }
        EventTracker.pluginVersion = Tools.getPluginVersion(EventTracker.contextRef.get());
        EventTracker.sdkCode = Tools.getPluginVersionCode(EventTracker.contextRef.get());
        EventTracker.appCode = Tools.getGameBuildCode(EventTracker.contextRef.get());
        String lan = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Chinese keeps the country, giving values such as zh_CN or zh_TW; other languages send
        // only the language code, such as "en".
        EventTracker.language = lan.equals("zh") ? lan + "_" + country : lan;
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(activity, "analysis");
        // The flag defaults to true, so the first run tracks new_device and then stores false.
        if (prefs.get("new_device", true)) {
            EventTracker.track("new_device", null);
            prefs.put("new_device", false).apply();
        }
        SharedPreferencesUtils appDataPrefs = new SharedPreferencesUtils(EventTracker.contextRef.get(), "app_data");
        long firstDate = appDataPrefs.get("installTime", 0L);
        if (firstDate == 0) {
            firstDate = System.currentTimeMillis();
            appDataPrefs.put("installTime", firstDate);
        }
        long startDate = appDataPrefs.get("appStartTime", 0L);
        EventTracker.playDay = appDataPrefs.get("appPlayDay", 1);
        // Play day goes up once per calendar-day gap since the last start, not by the number of
        // days, e.g. 1 becomes 2 after a three-day break. The first start (no start time stored
        // yet) stays on day 1.
        if (startDate != 0 && Tools.getDayGapCount(startDate, System.currentTimeMillis()) > 0) {
            appDataPrefs.put("appPlayDay", ++EventTracker.playDay);
        }
        appDataPrefs.put("appStartTime", System.currentTimeMillis()).apply();
        // Calendar-day gap since install, so it is 0 on the install day itself.
        EventTracker.retentionDay = Tools.getDayGapCount(firstDate, System.currentTimeMillis());
        JSONObject userPropObject = new JSONObject();
        try {
            // Set with user_set, so these are overwritten on every start, unlike the sdk_register_
            // values that AttributionCallback records once.
            userPropObject.put("sdk_update_version", Tools.getGameVersionName(activity));
            userPropObject.put("sdk_update_version_build", Tools.getGameBuildCode(activity));
            userPropObject.put("sdk_update_date", new Date());
            userPropObject.put("sdk_play_day", EventTracker.playDay);
            userPropObject.put("sdk_retention_day", EventTracker.retentionDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ThinkingAnalyticsSDK taSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (taSDK != null) {
                taSDK.user_set(userPropObject);
            }
        } catch (Exception ignored) {
        }
        // This first new_session is sent directly; AnalyticsControl.skipNewSessionEvent can keep the
        // lifecycle listener from sending a second one.
        EventTracker.track("new_session", null);
    }
}
