/*
 * Translates between three kinds of ad labels: short event codes a1 to a8, ad type strings, and ad
 * unit ids whose prefix names their type. getFacebookAdType maps an event code to a type name, and
 * getAdType derives a type from an ad unit id prefix. shouldUseLoader picks out the interstitial,
 * rewarded video, interstitial video and open types.
 */
package com.evreNix.utils;

public class AdTypes {
    public static final String ADTYPE_BANNER = "banner";
    public static final String ADTYPE_INTERSTITIAL = "interstitial";
    public static final String ADTYPE_REWARDVIDEO = "rewardvideo";
    public static final String ADTYPE_VIDEO = "interstitialvideo";
    public static final String ADTYPE_OPEN = "open";
    public static final String ADTYPE_NATIVEMENU = "native_menu";
    public static final String ADTYPE_NATIVE = "native";
    public static final String ADTYPE_INGAME = "ingame";
    /**
     * Holds seven of the eight type strings; open is not in it.
     */
    public static final String[] ADTYPE_LIST = {ADTYPE_BANNER, ADTYPE_INTERSTITIAL, ADTYPE_NATIVE, ADTYPE_NATIVEMENU,
            ADTYPE_REWARDVIDEO, ADTYPE_VIDEO, ADTYPE_INGAME};

    public static final String EVENT_INTERSTITIAL = "a1";
    public static final String EVENT_BANNER = "a2";
    public static final String EVENT_NATIVE = "a3";
    public static final String EVENT_MENU = "a4";
    public static final String EVENT_REWARDVIDEO = "a5";
    public static final String EVENT_VIDEO = "a6";
    public static final String EVENT_INGAME = "a7";
    public static final String EVENT_OPEN = "a8";

    /**
     * Native, menu and ingame codes all collapse to native. Rewarded video and video return
     * strings that are not ADTYPE constants, and any unknown code falls back to banner. A null
     * code throws NullPointerException, as any String switch does.
     */
    public static String getFacebookAdType(String ad_event) {
        switch (ad_event) {
            case EVENT_BANNER:
                return ADTYPE_BANNER;
            case EVENT_INTERSTITIAL:
                return ADTYPE_INTERSTITIAL;
            case EVENT_REWARDVIDEO:
                return "rewarded_video";
            case EVENT_VIDEO:
                return "video";
            case EVENT_OPEN:
                return ADTYPE_OPEN;
            case EVENT_NATIVE:
            case EVENT_MENU:
            case EVENT_INGAME:
                return ADTYPE_NATIVE;
            default:
                return ADTYPE_BANNER;
        }
    }

    /**
     * Matches by prefix in a fixed order and returns an empty string when nothing matches, for
     * example for an id starting with video. A null id throws NullPointerException.
     */
    public static String getAdType(String ad_unit_id) {
        // The interstitialvideo check must come before interstitial, since every
        // interstitialvideo id also starts with interstitial.
        if (ad_unit_id.startsWith("interstitialvideo")) {
            return ADTYPE_VIDEO;
        }
        if (ad_unit_id.startsWith("interstitial")) {
            return ADTYPE_INTERSTITIAL;
        }
        if (ad_unit_id.startsWith("banner")) {
            return ADTYPE_BANNER;
        }
        if (ad_unit_id.startsWith("rewardvideo")) {
            return ADTYPE_REWARDVIDEO;
        }
        // native_menu must be tested before native, because an id such as native_menu_home also
        // starts with native and would otherwise map to native.
        if (ad_unit_id.startsWith("native_menu")) {
            return ADTYPE_NATIVEMENU;
        }
        if (ad_unit_id.startsWith("native")) {
            return ADTYPE_NATIVE;
        }
        if (ad_unit_id.startsWith("ingame")) {
            return ADTYPE_INGAME;
        }
        if (ad_unit_id.startsWith("open")) {
            return ADTYPE_OPEN;
        }
        return "";
    }


    /**
     * Calls equals on the constants, so a null or empty type returns false, as do banner, native,
     * native_menu and ingame.
     */
    public static boolean shouldUseLoader(String adtype) {
        return ADTYPE_INTERSTITIAL.equals(adtype) ||
                ADTYPE_REWARDVIDEO.equals(adtype) ||
                ADTYPE_VIDEO.equals(adtype) ||
                ADTYPE_OPEN.equals(adtype);
    }
}
