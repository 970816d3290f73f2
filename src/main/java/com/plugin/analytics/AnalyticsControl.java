/*
 * Static facade that starts the Adjust, Facebook, Firebase and ThinkingData SDKs and fans app
 * events and user properties out to them. initAnalytics must run first: it builds the Adjust
 * config, the Facebook logger and the Firebase instance that the send methods read from
 * FacebookLogger.logger and FirebaseHelper.analytics. activeThinkingData later sets
 * thinkingEnabled and EventTracker's appId and contextRef, which every ThinkingData path checks or
 * uses. onDestroy clears this shared static state, so sends after it are dropped until the setup
 * calls run again. Facebook and Firebase work is guarded by Tools.canGetClass checks on those
 * SDKs' class names.
 */
package com.plugin.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ana.AttributionCallback;
import com.google.ana.FirebaseUserIdCallback;
import com.google.ana.FirebaseTaskSuccessListener;
import com.google.ana.AppLinkFetchHandler;
import com.google.ana.DeepLinkCallback;
import com.google.ana.FacebookLogger;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.google.ana.InstallReferrerListener;
import com.google.ana.ActivityLifecycleListener;
import com.google.ana.EventTracker;
import com.google.ana.InitRunnable;
import com.google.ana.SessionCountCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.calbetor.lib.base.Log;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.TimerTools;
import com.calbetor.lib.base.Tools;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsControl {
    /**
     * Set to true only by activeThinkingData, once appid and url are non-empty, and reset by
     * onDestroy; every ThinkingData call here checks it first.
     */
    public static boolean thinkingEnabled = false;
    /**
     * Loaded from the "DeepLinkUrl" key of the "user" preferences at the end of initialization and
     * reset to "" by onDestroy.
     */
    public static String deepLinkUrl = "";

    /**
     * Replaces the alias map used by sendEvent, sendFacebookEvent and sendAdRevenueEvent to log a
     * second Facebook event under a mapped name; its values are cast to String, so each value must
     * be a String.
     */
    public static void setReflectMap(HashMap map) {
        reflectMap = map;
    }

    public static HashMap reflectMap;
    public static int startedActivityCount = 0;
    /**
     * Read and reset to 0 by sendCloseSessionEvent, which only reports it once it reaches 2.
     */
    public static long sessionDuration = 0;
    /**
     * onDestroy resets this to true.
     */
    public static boolean skipNewSessionEvent = true;


    /**
     * 解析json字符串为bundle
     */
    public static Bundle parseToBundle(String param) {
        // JSONObject parsing decides the Bundle type: whole numbers become Integer, or Long when
        // too big for int, and decimals become Double; everything else is stored as a String.
        // Example: {"a":1,"b":2.5,"c":true} gives putInt a=1, putDouble b=2.5, putString c="true".
        // Input that the JSONObject constructor rejects ends in the empty catch, so the caller
        // gets an empty Bundle.
        Bundle bundle = new Bundle();
        try {
            JSONObject json = new JSONObject(param);
            Iterator<String> sIterator = json.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                Object value = json.opt(key);
                if (value instanceof Double) {
                    bundle.putDouble(key, Double.parseDouble(value.toString()));
                    Log.i("lyw123", key);
                    Log.i("lyw123", Double.valueOf(Double.parseDouble(value.toString())));
                } else if (value instanceof Long) {
                    bundle.putLong(key, Long.parseLong(value.toString()));
                } else if (value instanceof Integer) {
                    bundle.putInt(key, Integer.parseInt(value.toString()));
                } else {
                    Log.i("lyw1234", key);
                    Log.i("lyw1234", value);
                    bundle.putString(key, String.valueOf(value));
                }
            }
        } catch (Exception e) {
        }

        return bundle;
    }

    public static void initAnalytics(Application application, final String adjustToken) {
        initAnalyticsWithAFCallback(application, adjustToken, null);
    }

    /**
     * Returns without doing anything when application is null or when Tools.inProcess reports
     * false for the app's package name.
     */
    public static void initAnalyticsWithAFCallback(Application application, final String adjustToken, final AFAttributionANDDeepLinkListener listener) {
        if (application == null) {
            return;
        }
        if (!Tools.inProcess(application, application.getPackageName())) {
            return;
        }

        String environment;
        // Adjust uses the sandbox environment whenever Log.isLoggable is true and production
        // otherwise.
        if (!Log.isLoggable()) {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        } else {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        }
        AdjustConfig config = new AdjustConfig(application, adjustToken, environment);

        Adjust.onCreate(config);
        config.setLogLevel(LogLevel.WARN);
        // WARN becomes VERBOSE when logging is enabled.
        if (Log.isLoggable()) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        // Each call registers the shared lifecycleCallbacks instance again.
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            FacebookSdk.sdkInitialize(application);
            AppEventsLogger.activateApp(application);
        }

        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            // The logger is created only when none exists, so a repeated init keeps the first one.
            if (FacebookLogger.logger == null) {
                FacebookLogger.logger = AppEventsLogger.newLogger(application);
            }
        }
        // Firebase is stored in the shared FirebaseHelper.analytics field, with collection and the
        // allow_personalized_ads user property switched on.
        if (Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            FirebaseHelper.analytics = FirebaseAnalytics.getInstance(application);
            FirebaseHelper.analytics.setUserProperty("allow_personalized_ads", "true");
            FirebaseHelper.analytics.setAnalyticsCollectionEnabled(true);
        }

        if (Tools.canGetClass("com.android.installreferrer.api.InstallReferrerClient")) {
            try {

                SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(application, "analysis");
                String referrer = preferencesUtils.get("install_reference", "");
                // A referrer connection opens only while the "install_reference" value in the
                // "analysis" preferences is empty; InstallReferrerListener gets the client and
                // those preferences.
                if (TextUtils.isEmpty(referrer)) {
                    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(application).build();
                    referrerClient.startConnection(new InstallReferrerListener(referrerClient, preferencesUtils, application));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Firebase was assigned just above, so new_session is logged with a null bundle whenever
        // the Firebase class is present.
        sendFirebaseEvent("new_session", null);
        SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(application, "user");
        deepLinkUrl = preferencesUtils.get("DeepLinkUrl", "");
    }

    public static String getDeepLink() {
        return deepLinkUrl;
    }

    public static void onResume() {

    }

    public static void onPause() {

    }

    /**
     * Nulling the Facebook logger and Firebase instance makes the later sends and user property
     * calls silent no-ops until initAnalytics runs again.
     */
    public static void onDestroy() {
        if (thinkingEnabled) {
            EventTracker.contextRef = null;
        }
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            FacebookLogger.logger = null;
        }
        if (Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            FirebaseHelper.analytics = null;
        }
        thinkingEnabled = false;
        deepLinkUrl = "";
        skipNewSessionEvent = true;
    }

    /**
     * The listener is reached only through DeepLinkCallback and the Facebook deferred app link
     * fetch; if the Facebook SDK class is absent, nothing is requested and the listener is never
     * called.
     */
    public static void requestDeepLink(Context context, OnCallBackListener listener) {
        if (context == null) {
            return;
        }
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            DeepLinkCallback facebookAppLinkCallback = new DeepLinkCallback(context, listener);
            AppLinkData.fetchDeferredAppLinkData(context, new AppLinkFetchHandler(facebookAppLinkCallback));
        }
    }

    /**
     * Facebook and Firebase get the id even when activity is null; Tools and the ThinkingData
     * login need a non-null activity.
     */
    public static void setUserId(Activity activity, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            AppEventsLogger.setUserID(userId);
        }
        if (Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            if (FirebaseHelper.analytics != null) {
                FirebaseHelper.analytics.setUserId(userId);
            }
        }
        if (activity == null) {
            return;
        }
        Tools.setUserId(activity, userId);
        if (thinkingEnabled) {
            try {
                // Looks up the ThinkingData instance with the appId that activeThinkingData
                // stored.
                ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(activity, EventTracker.appId);
                if (analyticsSDK != null) {
                    analyticsSDK.login(userId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the JSON string unchanged, and only while ThinkingData is enabled.
     */
    public static void sendThinkingDataEvent(String eventName, String param) {
        if (thinkingEnabled) {
            EventTracker.track(eventName, param);
        }
    }

    /**
     * Converts the Bundle to JSON, skipping null values and silently dropping entries that
     * JSONObject.put rejects; a null Bundle is tracked as "{}". Example: {level=3, name="x"}
     * becomes {"level":3,"name":"x"}.
     */
    public static void sendThinkingDataEvent(String eventName, Bundle param) {
        if (!thinkingEnabled) {
            return;
        }
        JSONObject jsonObject;
        if (param == null) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = new JSONObject();
            Set<String> keys = param.keySet();
            for (String key : keys) {
                Object value = param.get(key);
                if (value == null) {
                    continue;
                }
                try {
                    jsonObject.put(key, value);
                } catch (Exception e) {
                }
            }
        }
        EventTracker.track(eventName, jsonObject.toString());
    }

    /**
     * Every JSON value is sent as a string callback parameter through optString, so {"amount":1.5}
     * adds amount="1.5". Malformed JSON throws before Adjust.trackEvent, so the error is logged
     * and no event is sent.
     */
    public static void sendAdjustEvent(String adjustToken, String param) {
        if (TextUtils.isEmpty(adjustToken)) {
            return;
        }
        try {
            AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
            if (!TextUtils.isEmpty(param)) {
                JSONObject object = new JSONObject(param);
                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    adjustEvent.addCallbackParameter(key, object.optString(key));
                }
            }
            Adjust.trackEvent(adjustEvent);
        } catch (Throwable e) {
            Log.e(e.getMessage());
        }
    }


    /**
     * Facebook gets the event under its own name and, if reflectMap has an alias, again under that
     * alias. Because eventName is reassigned, ThinkingData then receives the alias. Example: with
     * {"lv":"level_up"}, Facebook logs "lv" and "level_up" and ThinkingData tracks "level_up".
     * Firebase is not called here.
     */
    public static void sendEvent(String eventName, String param) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = parseToBundle(param);
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            FacebookLogger.logEvent(eventName, bundle);
            if (reflectMap != null && reflectMap.containsKey(eventName)) {
                eventName = (String) reflectMap.get(eventName);
                FacebookLogger.logEvent(eventName, bundle);
            }
        }

        if (thinkingEnabled) {
            EventTracker.track(eventName, param);
        }
    }

    /**
     * Same double Facebook logging as sendEvent, taking a ready Bundle and sending nothing to
     * ThinkingData.
     */
    public static void sendFacebookEvent(String eventName, Bundle param) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            FacebookLogger.logEvent(eventName, param);
            if (reflectMap != null && reflectMap.containsKey(eventName)) {
                eventName = (String) reflectMap.get(eventName);
                FacebookLogger.logEvent(eventName, param);
            }
        }
    }

    /**
     * Events are dropped silently before initAnalytics and after onDestroy, when
     * FirebaseHelper.analytics is null.
     */
    public static void sendFirebaseEvent(String eventName, Bundle param) {
        if (!Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (FirebaseHelper.analytics != null) {
            FirebaseHelper.analytics.logEvent(eventName, param);
        }
    }

    /**
     * Same path as sendFirebaseEvent.
     */
    public static void sendFirebaseStandardEvent(String eventName, Bundle param) {
        if (!Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            return;
        }
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (FirebaseHelper.analytics != null) {
            FirebaseHelper.analytics.logEvent(eventName, param);
        }
    }


    /**
     * When Facebook is present and the name has an alias, Firebase receives the aliased name.
     * Adjust gets the raw JSON string and is skipped when adjustToken is empty.
     */
    public static void sendAdRevenueEvent(String eventName, String adjustToken, String param) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        Bundle bundle = parseToBundle(param);
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            FacebookLogger.logEvent(eventName, bundle);
            if (reflectMap != null && reflectMap.containsKey(eventName)) {
                eventName = (String) reflectMap.get(eventName);
                FacebookLogger.logEvent(eventName, bundle);
            }
        }
        sendFirebaseEvent(eventName, bundle);
        sendAdjustEvent(adjustToken, param);
    }


    /**
     * Facebook needs an ISO 4217 code; Currency.getInstance throws for an unknown one, and the
     * catch only logs it. The Adjust revenue event is still sent if context is non-null, whatever
     * happened on the Facebook side.
     */
    public static void sendPurchaseEvent(Context context, String adjustToken, double cash, String currency, String param) {
        Bundle bundle = parseToBundle(param);
        if (Tools.canGetClass("com.facebook.FacebookSdk")) {
            try {
                BigDecimal bigDecimalPrice = BigDecimal.valueOf(cash);
                Currency currencyUnit = Currency.getInstance(currency);
                if (FacebookLogger.logger != null) {
                    FacebookLogger.logger.logPurchase(bigDecimalPrice, currencyUnit, bundle);
                }
            } catch (Exception e) {
                Log.e("error", e.toString());
            }
        }


        if (context == null) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(adjustToken);
        adjustEvent.setRevenue(cash, currency);
        Adjust.trackEvent(adjustEvent);
    }

    public static void sendCloseSessionEvent() {
        // Durations under 2 are kept for a later call, not reset.
        if (sessionDuration < 2) {
            return;
        }

        if (thinkingEnabled) {
            try {
                JSONObject object = new JSONObject();
                object.put("sdk_session_time", sessionDuration);
                // The reset happens only while ThinkingData is enabled, so with it disabled the
                // duration keeps building.
                sessionDuration = 0;
                EventTracker.track("sdk_close_session", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three of activity, appid and url must be non-empty. Each call starts a new InitRunnable
     * thread, an advertising id request and a SessionCountCallback timer. The Firebase app
     * instance id is requested only if initAnalytics already created FirebaseHelper.analytics.
     */
    public static void activeThinkingData(Activity activity, String appid, String url, boolean enableDebug) {//第三方数据采集服务
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        thinkingEnabled = true;
        EventTracker.appId = appid;
        if (enableDebug) {
            // Debug mode goes through a TDConfig and turns on SDK track logging; otherwise the
            // instance is built straight from appid and url.
            TDConfig config = TDConfig.getInstance(activity, appid, url);
            config.setMode(TDConfig.ModeEnum.DEBUG);
            ThinkingAnalyticsSDK.sharedInstance(config);
            ThinkingAnalyticsSDK.enableTrackLog(true);
        } else {
            ThinkingAnalyticsSDK.sharedInstance(activity, appid, url);
        }
        // Held weakly so that the user property methods can get a context without keeping the
        // activity alive.
        EventTracker.contextRef = new WeakReference<>(activity);
        new Thread(new InitRunnable(activity)).start();
        Tools.requestAdvertisingId(activity, new AttributionCallback(activity));
        if (Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {

            FirebaseUserIdCallback cb = new FirebaseUserIdCallback();
            try {
                if (FirebaseHelper.analytics != null) {
                    FirebaseHelper.analytics.getAppInstanceId().addOnSuccessListener(new FirebaseTaskSuccessListener(cb));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        TimerTools.startTimer(new SessionCountCallback());
    }

    public static void activeThinkingData(Activity activity, String appid, boolean enableDebug) {//第三方数据采集服
        // Uses a fixed collector URL.
        activeThinkingData(activity, appid, "https://collect.analytics.example", enableDebug);
    }

    /**
     * The ThinkingData part runs only when enabled and goes through setUserProperties; the
     * Firebase part runs either way.
     */
    public static void setUserProperty(Context context, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (thinkingEnabled) {
            try {
                JSONObject object = new JSONObject();
                object.put(key, value);
                setUserProperties(context, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setFirebaseUserProperty(key, value);
    }

    public static void setFirebaseUserProperty(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (Tools.canGetClass("com.google.firebase.analytics.FirebaseAnalytics")) {
            if (FirebaseHelper.analytics != null) {
                FirebaseHelper.analytics.setUserProperty(key, value);
            }
        }
    }

    /**
     * 设置用户一次性属性
     *
     * @param jsonObject
     */
    public static void setOnceProperties(Context context, JSONObject jsonObject) {
        if (!thinkingEnabled) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        try {
            // contextRef is null before activeThinkingData and after onDestroy. Both cases end in
            // the empty catch, so the call does nothing.
            ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (analyticsSDK == null) {
                return;
            }
            // user_setOnce sends the properties with ThinkingData's set-once operation.
            analyticsSDK.user_setOnce(jsonObject);
        } catch (Exception e) {
        }
    }

    public static void setOnceProperty(Context context, String key, String value) {
        if (!thinkingEnabled) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(key, value);
            setOnceProperties(context, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserProperties(Context context, JSONObject jsonObject) {
        if (!thinkingEnabled) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        try {
            // Like setOnceProperties, the instance is looked up through EventTracker.contextRef,
            // not the context argument, and any failure is swallowed.
            ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (analyticsSDK == null) {
                return;
            }
            analyticsSDK.user_set(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * The non-null context check only gates this call; setAddedProperties itself resolves the
     * instance through contextRef.
     */
    public static void setAddedProperty(Context context, String key, Number value) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }
        if (!thinkingEnabled) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(key, value);
            setAddedProperties(context, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAddedProperties(Context context, JSONObject jsonObject) {
        if (!thinkingEnabled) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        try {
            ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(EventTracker.contextRef.get(), EventTracker.appId);
            if (analyticsSDK == null) {
                return;
            }
            // user_add sends the numeric values through ThinkingData's add operation instead of
            // setting them.
            analyticsSDK.user_add(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Sets ThinkingData super properties from a JSON string; malformed JSON is printed and nothing
     * is set. Unlike the user property methods, this uses the given context.
     */
    public static void setTDPublicEventProperties(Context context, String param) {
        if (!thinkingEnabled) {
            return;
        }
        if (TextUtils.isEmpty(param)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(param);
            ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, EventTracker.appId);
            if (analyticsSDK == null) {
                return;
            }
            analyticsSDK.setSuperProperties(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    public static void clearTDPublicEventProperty(Context context, String key) {
        if (!thinkingEnabled) {
            return;
        }
        // Both a non-empty key and a non-null context are needed; otherwise the call does nothing.
        if (!TextUtils.isEmpty(key) && context != null) {
            try {
                ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, EventTracker.appId);
                if (analyticsSDK == null) {
                    return;
                }
                analyticsSDK.unsetSuperProperty(key);
            } catch (Exception e) {
            }
        }
    }

    public static void clearTDPublicEventProperties(Context context) {
        if (thinkingEnabled) {
            try {
                ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, EventTracker.appId);
                if (analyticsSDK == null) {
                    return;
                }
                // Removes every super property at once, where clearTDPublicEventProperty removes a
                // single key.
                analyticsSDK.clearSuperProperties();
            } catch (Exception e) {
            }
        }
    }

    public static String getUserId(Activity activity) {
        // Delegates to Tools, which setUserId also writes to.
        return Tools.getUserId(activity);
    }

    public static String getUserDistinctId(Context context) {
        // Returns "" when ThinkingData is disabled, context is null, no instance is found or the
        // lookup throws.
        String distinctId = "";
        if (thinkingEnabled) {
            if (context == null) {
                return distinctId;
            }
            try {
                ThinkingAnalyticsSDK analyticsSDK = ThinkingAnalyticsSDK.sharedInstance(context, EventTracker.appId);
                if (analyticsSDK == null) {
                    return "";
                }
                distinctId = analyticsSDK.getDistinctId();
            } catch (Exception e) {
            }
        }
        return distinctId;
    }

    /**
     * Single instance shared by every registration in initAnalyticsWithAFCallback.
     */
    public static final ActivityLifecycleListener lifecycleCallbacks = new ActivityLifecycleListener();
}
