/*
 * Reads and writes values in one SharedPreferences file named after the app package plus
 * _preferences. Each method opens that file into the static sp on first use, so any method may be
 * called first, and later calls ignore their Context. The date lives under key data and the daily
 * count under key count.
 */
package com.evreNix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    public static SharedPreferences sp;

    public static void putDataString(Context activity, String date) {
        if (sp == null) {
            sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        // commit writes synchronously on the calling thread, and its success result is discarded.
        sp.edit().putString("data", date).commit();
    }

    public static String getString(Context activity, String key, String data) {
        if (sp == null) {
            sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        // The third argument is returned when the key is absent.
        return sp.getString(key, data);
    }

    public static String getDataString(Context activity, String date) {
        if (sp == null) {
            sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sp.getString("data", date);
    }

    public static void putTodayCount(Context activity, int count) {
        if (sp == null) {
            sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        sp.edit().putInt("count", count).commit();
    }

    public static int getTodayCount(Context activity, int count) {
        if (sp == null) {
            sp = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        }
        return sp.getInt("count", count);
    }
}
