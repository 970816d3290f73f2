package com.zenbevio.csharp;

/**
 * The app's build settings, read by name through {@link com.evreNix.utils.RfUtil#getConst}.
 * The ids here are placeholders for the ad and attribution accounts.
 */
public final class BuildConfig {
    public static final String BANNERAD = "banner_unit_id";
    public static final String INTERSTITIALAD = "interstitial_unit_id";
    public static final String REWARDVIDEOAD = "rewardvideo_unit_id";
    public static final String AMAZONAPPID = "amazon_app_id";
    public static final String AMAZONBANNERID = "amazon_banner_slot_id";
    public static final String AMAZONINTERID = "amazon_interstitial_slot_id";
    public static final String AMAZONREWARDID = "amazon_reward_slot_id";
    public static final String ADJUSTTOKEN = "adjusttoken1";
}
