/*
 * Stand-in for Amazon Publisher Services' AdRegistration (com.amazon.device.ads): keeps the app
 * id and the settings it is given.
 */
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    public static String appId;
    public static boolean testing;
    public static boolean logging;
    public static DTBAdNetworkInfo adNetworkInfo;
    public static String[] mraidSupportedVersions;
    public static MRAIDPolicy mraidPolicy;

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        appId = appKey;
        if (instance == null) {
            instance = new AdRegistration();
        }
        return instance;
    }

    /**
     * These setters only record their values; in the real library they change its test ads,
     * logging and ad rendering.
     */
    public static void enableTesting(boolean enable) {
        testing = enable;
    }

    public static void enableLogging(boolean enable) {
        logging = enable;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
