/*
 * Sets up ad SDKs from an Activity and starts AppLovin MAX only after a Google UMP consent step
 * has finished. init_ writes the AppLovin settings and, when an Amazon app id constant is present,
 * the Amazon registration. It then requests a consent update, and one of its callbacks calls
 * initMaxAd. The static consentInformation and consentForm are shared between init_, its
 * callbacks, initMaxAd and resetConsentInformation. The form can be shown again only after the
 * load callback has cached it. setMuted runs after every SDK start, and setAppInfo passes a store
 * URL to OpenWrap separately from this flow.
 */
package com.evreNix;

import android.app.Activity;
import android.text.TextUtils;

import com.evreNix.listener.SdkInitializationListener;
import com.evreNix.utils.DeviceUtil;
import com.evreNix.utils.RfUtil;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.facebook.ads.AdSettings;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.calbetor.lib.base.Log;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 广告管理类
 * 负责初始化、控制所有广告逻辑
 */
public class AdManager {
    /**
     * 内容缓存变量
     */
    private static ConsentInformation consentInformation;
    private static Activity mActivity;
    /**
     * Stays null until the consent form load callback in init_ assigns it, and while it is null
     * resetConsentInformation does nothing.
     */
    private static ConsentForm consentForm;
    /**
     * Set before any SDK or consent work begins, so a second init_ call returns at once even while
     * the first is still waiting on consent callbacks.
     */
    private static boolean mInited = false;

    static void init_(Activity activity, SdkInitializationListener sdkInitializationListener) {
        if (mInited) {
            return;
        }
        // A null activity returns before mInited is set, so a later call with a real activity
        // still runs the whole setup.
        if (activity == null) {
            return;
        }
        mInited = true;
        mActivity = activity;
        // Passing an empty array sets no data processing options.
        AdSettings.setDataProcessingOptions(new String[]{});

        // The mediation provider and the extra parameters are set on the shared AppLovin instance
        // here, before initializeSdk, which runs later from a consent callback.
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        final AppLovinSdkSettings settings = AppLovinSdk.getInstance(activity).getSettings();
        settings.setExtraParameter("enable_black_screen_fixes", "true");
        // One comma-separated value, since a second set of the same key replaces the first.
        settings.setExtraParameter("disable_auto_retry_ad_formats", RfUtil.getConst(activity, "INTERSTITIALAD")
                + "," + RfUtil.getConst(activity, "REWARDVIDEOAD")
                + "," + RfUtil.getConst(activity, "BANNERAD"));
        // These lines only log the configured constants and do not change the setup.
        Log.i("lyw", "INTERSTITIALAD" + RfUtil.getConst(activity, "INTERSTITIALAD"));
        Log.i("lyw", "REWARDVIDEOAD" + RfUtil.getConst(activity, "REWARDVIDEOAD"));
        Log.i("lyw", "BANNERAD" + RfUtil.getConst(activity, "BANNERAD"));
        Log.i("lyw", "AMAZONAPPID" + RfUtil.getConst(activity, "AMAZONAPPID"));
        // TextUtils.isEmpty treats null and "" alike, so Amazon registration is skipped when the
        // constant is missing or blank.
        if (!TextUtils.isEmpty(RfUtil.getConst(activity, "AMAZONAPPID"))) {
            // Amazon testing and logging follow the same Log.isLoggable flag that picks the debug
            // consent parameters below.
            AdRegistration.enableTesting(Log.isLoggable());
            AdRegistration.enableLogging(Log.isLoggable());
            AdRegistration.getInstance(RfUtil.getConst(activity, "AMAZONAPPID"), activity);
            // Names MAX as the mediating network, matching the mediation provider set on AppLovin
            // above.
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        }

        ConsentRequestParameters params;
        // In loggable builds, UMP treats the device as if it were in the EEA and adds this
        // device's hashed Android id as a test device, so the consent flow can be tried from any
        // location.
        if (Log.isLoggable()) {
            Log.d("lyw", DeviceUtil.getMd5AndroidId(activity));
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                    .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
                    .addTestDeviceHashedId(DeviceUtil.getMd5AndroidId(activity))
                    .build();

            params = new ConsentRequestParameters
                    .Builder()
                    .setConsentDebugSettings(debugSettings)
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        } else {
            params = new ConsentRequestParameters
                    .Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        // Assigned before the update request, so the null check in initMaxAd passes in every
        // callback below.
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        // There are three ways to start the SDK. An update failure starts it directly. On success,
        // the load-and-show callback starts it when canRequestAds is true, and a form load failure
        // starts it when canRequestAds is false.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        Log.i("AdManager", "onConsentInfoUpdateSuccess");
                        // The consent information state was updated.
                        // You are now ready to check if a form is available.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                activity,
                                loadAndShowError -> {
                                    if (loadAndShowError != null) {
                                        // Consent gathering failed.
                                        Log.w("AdManager", String.format("%s: %s",
                                                loadAndShowError.getErrorCode(),
                                                loadAndShowError.getMessage()));
                                    }

                                    // 无论是否显示表单，都可以在准备好后请求广告。
                                    if (consentInformation.canRequestAds()) {
                                        // The load failure path below starts the SDK only when
                                        // this path does not.
                                        Log.w("AdManager", "canRequestAds");
                                        initMaxAd(activity, sdkInitializationListener);
                                    }
                                }
                        );

                        // This separate load caches a form so that resetConsentInformation can
                        // show it again later. It runs independently of the load-and-show call
                        // above.
                        UserMessagingPlatform.loadConsentForm(
                                activity,
                                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                                    @Override
                                    public void onConsentFormLoadSuccess(ConsentForm form) {
                                        Log.i("AdManager", "onConsentFormLoadSuccess" + consentInformation.getConsentStatus());

                                        // Keeps the form for later display through
                                        // resetConsentInformation.
                                        consentForm = form;
                                    }
                                }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                                    @Override
                                    public void onConsentFormLoadFailure(FormError error) {
                                        // When the form cannot load, ads are started anyway,
                                        // unless canRequestAds already started them above.
                                        if (!consentInformation.canRequestAds()) {
                                            initMaxAd(activity, sdkInitializationListener);
                                        }
                                        Log.i("AdManager", "onConsentFormLoadFailure" + error.getMessage());
                                    }
                                }
                        );
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        Log.i("lyw1234", "onConsentInfoUpdateFailure" + formError.getMessage());
                        // When the consent status cannot be refreshed, ads start without checking
                        // canRequestAds.
                        initMaxAd(activity, sdkInitializationListener);

                    }
                });
    }

    /**
     * This uses the form cached by the load success callback, so it does nothing until that
     * callback has run.
     */
    public static void resetConsentInformation(Activity activity) {
        // A null form means the load callback has not run or the form failed to load, so the
        // method simply returns.
        if (consentForm == null) return;
        consentForm.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                consentInformation.getConsentStatus();
            }
        });
    }

    /**
     * Called only from the consent callbacks in init_, and it passes the caller's listener on to
     * the AppLovin initialization callback.
     */
    private static void initMaxAd(Activity activity, SdkInitializationListener sdkInitializationListener) {
        Log.w("AdManager", "initMaxAd");
        // Guards against a call made before init_ has assigned consentInformation; in that case
        // the SDK is not started.
        if (consentInformation == null) {
            return;
        }
        Log.w("AdManager", "initializeSdk");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                Log.w("AdManager", "initMaxAd onSdkInitialized");
                // The listener is optional. A null listener skips the callback, but the mute below
                // still runs.
                if (sdkInitializationListener != null) {
                    sdkInitializationListener.onSdkInitialized(configuration);
                }

                // Runs after the listener has returned, so every SDK start ends with sound muted
                // whatever the listener set. A caller that wants sound must call setMuted with
                // false afterwards.
                setMuted(activity, true);
            }
        });
    }


    public static void setAppInfo(String urlStr) {
        POBApplicationInfo pobApplicationInfo = new POBApplicationInfo();
        // On a malformed urlStr the exception is swallowed, so the store URL is left unset.
        try {
            pobApplicationInfo.setStoreURL(new URL(urlStr));
        } catch (MalformedURLException e) {

        }
        // Called whether or not the URL parsed, so a bad URL still sends an application info
        // object without a store URL.
        OpenWrapSDK.setApplicationInfo(pobApplicationInfo);
    }

    public static void loadAd_(String id) {
    }


    static void hiddenAllAds_() {
    }

    static boolean showInterstitialAD_(String adScene, int maxAdCount, int adTimeWaitTime) {
        return false;
    }

    static boolean showInterstitialADWithAdScene_(String adScene) {
        return false;
    }

    static boolean showInterstitialADWithAdScene_(String adScene, int maxAdCount, int adTimeWaitTime, String adSetting) {
        return true;
    }

    static boolean isOpenAdReady_() {
        return false;
    }

    static boolean isInterstitialReady_() {
        return false;
    }

    static boolean isBannerReady_() {
        return false;
    }

    static boolean isRewardVideoReady_() {
        return false;
    }

    static boolean isNativeMenuReady_() {
        return false;
    }

    static void showInGameAD_(String adScene) {
    }


    static boolean isInGameReady_() {
        return false;
    }


    static void hiddenInGameAD_() {
    }

    static boolean isNativeBannerReady_() {
        return false;
    }


    static void showNativeADBanner_(String adScene, boolean top) {
    }

    static void hiddenNativeADBanner_(boolean top) {
    }

    static void hiddenNativeMenuAd_() {
    }

    static void showNativeMenuAd_(Object[] args) {
    }

    static void showBottomADBanner_(String adScene, boolean top) {
    }

    static void hiddenBottomADBanner_(boolean top) {
    }

    public static void loadRewardVideo_() {
    }

    static boolean showRewardVideo_() {
        return false;
    }

    /**
     * 设置静音
     * mute : false 不是静音模式；true 是静音模式
     */
    public static void setMuted(Activity activity, boolean mute) {
        // Writes the mute flag to the same shared settings object that init_ configures. initMaxAd
        // sets it to true after each SDK start, which overrides any earlier false.
        AppLovinSdk.getInstance(activity).getSettings().setMuted(mute);
    }


    static void useTestServer_() {
    }

    /**
     * 测试用接口
     */
    static void setTestDevice_(String deviceId, String s) {
    }

    static boolean isAdReady_(String s) {
        return false;
    }

    // 生命周期

    static void onStart_() {
    }

    static void onStop_() {
    }

    static void onPause_() {
    }

    static void onResume_() {
    }

    static void onDestroy_() {
    }
}
