// Stand-in for the ThinkingData analytics SDK: one instance per app id that keeps its events, user
// properties and super properties in memory and sends nothing.
package cn.thinkingdata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    /** Instances by app id. */
    public static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    public static boolean trackLog;

    public final TDConfig config;
    /** Tracked event names in order; eventProperties holds each one's properties. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    public final List<JSONObject> eventProperties = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final JSONObject userProperties = new JSONObject();
    public final JSONObject superProperties = new JSONObject();
    public final String distinctId = UUID.randomUUID().toString();
    public String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /** Makes the instance for the config's app id, or returns the one already made. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = instances.get(config.appId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            instances.put(config.appId, sdk);
        }
        return sdk;
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String url) {
        return sharedInstance(TDConfig.getInstance(context, appId, url));
    }

    /** The instance made for appId, or null before one is made. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return instances.get(appId);
    }

    public static void enableTrackLog(boolean enable) {
        trackLog = enable;
    }

    /** Keeps the event with the super properties joined in; the event's own values win. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        putAll(all, superProperties);
        putAll(all, properties);
        events.add(eventName);
        eventProperties.add(all);
    }

    public synchronized void user_set(JSONObject properties) {
        putAll(userProperties, properties);
    }

    /** Keeps only keys that have no value yet. */
    public synchronized void user_setOnce(JSONObject properties) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!userProperties.has(key)) {
                put(userProperties, key, properties.opt(key));
            }
        }
    }

    /** Adds each number to the user's current total of that key. */
    public synchronized void user_add(JSONObject properties) {
        for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
            String key = it.next();
            Number add = (Number) properties.opt(key);
            Object old = userProperties.opt(key);
            Number sum = add;
            if (old instanceof Number) {
                Number oldNumber = (Number) old;
                if (isWhole(oldNumber) && isWhole(add)) {
                    sum = oldNumber.longValue() + add.longValue();
                } else {
                    sum = oldNumber.doubleValue() + add.doubleValue();
                }
            }
            put(userProperties, key, sum);
        }
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public String getDistinctId() {
        return distinctId;
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        putAll(superProperties, properties);
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        for (Iterator<String> it = superProperties.keys(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long;
    }

    private static void putAll(JSONObject to, JSONObject from) {
        if (from == null) {
            return;
        }
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject to, String key, Object value) {
        try {
            to.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
