/*
 * Collects static helpers that the game side calls to reach Android services: app and device
 * details, dialogs, sharing, analytics events, crash reporting, clipboard, vibration and battery
 * level. Nearly every method goes through the static UnityPlayerActivity.app, so that activity
 * must be set before these helpers are called. showAlertDialog, shareToFriends and ConsentReset
 * post their work with runOnUiThread and return at once; the other methods run on the caller's
 * thread. Battery state is shared: initBattery registers a receiver that writes batteryLevel, and
 * getBatteryLevel only reads it.
 */
package com.zenbevio.csharp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evreNix.EvreNix;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.calbetor.lib.base.DisplayMarginSize;
import com.calbetor.lib.base.HookInspect;
import com.calbetor.lib.base.NotchUtils;
import com.calbetor.lib.base.Tools;
import com.calbetor.lib.firebase.FirebaseHelper;
import com.zenbevio.utils.PSNative;
import com.zenbevio.utils.PSNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

public class NativeManager {
    /**
     * Holds BatteryManager.EXTRA_LEVEL as delivered, on the scale given by EXTRA_SCALE. It stays 0
     * until initBattery has run and a battery broadcast has arrived.
     */
    public static int batteryLevel;

    public static void showAlertDialog(final String title, final String message) {
        // The dialog is built on the UI thread, so this method returns before the dialog appears
        // and cannot report the user's choice.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(UnityPlayerActivity.app);
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                // The listener does nothing; pressing the positive button still dismisses the
                // dialog.
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create().show();
            }
        });
    }

    public static String getAppPackageName() {
        return UnityPlayerActivity.app.getPackageName();
    }

    public static String getAppName() {
        try {
            // loadLabel gives the application label from the manifest, or the package name when
            // there is none. Any exception yields an empty string.
            return UnityPlayerActivity.app.getApplicationInfo().loadLabel(UnityPlayerActivity.app.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDispalyMarginMethod() {
        String piLiuHai = "";

        // Only Android 8.0 and 8.1 (API 26 and 27) take the per-brand lookup below. Every other
        // version goes to NotchUtils.getDisplayMargin, and both paths return the same "/"-joined
        // text form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            piLiuHai = getDisplayMarginSize(UnityPlayerActivity.app);
        } else {
            piLiuHai = NotchUtils.getDisplayMargin(UnityPlayerActivity.app);
        }

        return piLiuHai;
    }

    private static String getDisplayMarginSize(Activity activity) {
        String piLiuHai = "";

        DisplayMarginSize displayMarginSize = new DisplayMarginSize();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Only the lowercase brand names "huawei", "xiaomi", "oppo" and "vivo" are handled.
            // Any other brand, or a handled brand whose device reports no notch, keeps the
            // DisplayMarginSize built by its no-argument constructor.
            String brand = Build.BRAND.toLowerCase();

            switch (brand) {
                case "huawei":
                    if (NotchUtils.hasNotchAtEMUI(activity)) {
                        displayMarginSize = NotchUtils.getNotchSizeAtEMUI(activity);
                    }

                    break;
                case "xiaomi":
                    if (NotchUtils.hasNotchAtMIUI(activity)) {
                        displayMarginSize = NotchUtils.getNotchSizeAtMIUI(activity);
                    }

                    break;
                case "oppo":
                    if (NotchUtils.hasNotchAtOPPO(activity)) {
                        displayMarginSize = NotchUtils.getNotchSizeAtOPPO(activity);
                    }

                    break;
                case "vivo":
                    if (NotchUtils.hasNotchAtVIVO(activity)) {
                        displayMarginSize = NotchUtils.getNotchSizeAtVIVO(activity);
                    }

                    break;
            }

        }

        // Four values joined by "/" in NotchUtils.getDisplayMargin's order, top/left/bottom/right,
        // e.g. "80/0/0/0".
        piLiuHai = displayMarginSize.getTop() + "/" + displayMarginSize.getLeft() + "/" + displayMarginSize.getBottom() + "/" + displayMarginSize.getRight();

        return piLiuHai;
    }

    public static String getVersionCode() {
        try {
            // The value is the manifest's versionName text, for example "1.2.0". A
            // NameNotFoundException yields an empty string.
            return UnityPlayerActivity.app.getPackageManager().getPackageInfo(UnityPlayerActivity.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void openURL(String url) {
        PSNative.openURL(url);
    }

    private static String device_id;

    public static String getDeviceID() {
        // After the first non-empty lookup the id is cached in device_id. ANDROID_ID is tried
        // first, and Tools.getDeviceId only when that lookup comes back empty. An empty result is
        // not cached, so the next call tries again.
        if (TextUtils.isEmpty(device_id)) {
            if (TextUtils.isEmpty(device_id))
                device_id = Settings.Secure.getString(UnityPlayerActivity.app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(device_id))
                device_id = Tools.getDeviceId(UnityPlayerActivity.app);
        }

        return device_id;
    }

    public static String getOpenUDID() {
        return Tools.getUserId(UnityPlayerActivity.app);
    }

    public static String getUserID() {
        return PSNative.getOpenUDID();
    }

    public static void sendMail(String subject, String body, String attachment) {
        try {
            Uri uri = Uri.parse("mailto:" + subject);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, body);
            intent.putExtra(Intent.EXTRA_TEXT, attachment);
            UnityPlayerActivity.app.startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
        }
    }

    public static boolean isHooked() {
        return HookInspect.isHooked(UnityPlayerActivity.app);
    }

    public static String getSignature() {
        return Tools.getSignature(UnityPlayerActivity.app);
    }

    public static void ShowFAQs() {
    }

    public static void ShowConversation() {
    }

    public static void copyFile(String oldPath, String newPath) {
        try {
            File oldFile = new File(oldPath);
            // A missing source file returns without creating or touching the destination.
            if (oldFile.exists()) { //文件存在执行copy
                // Try-with-resources closes both streams even when a read or write throws. Errors
                // are only printed, so callers check the destination file themselves, as
                // shareToFriends does.
                try (InputStream inStream = new FileInputStream(oldPath);
                     FileOutputStream fs = new FileOutputStream(newPath)) {
                    byte[] buffer = new byte[1444];
                    int length;
                    while ((length = inStream.read(buffer)) != -1) {
                        fs.write(buffer, 0, length);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    public static void shareToFriends(final String url, final String sharetitle, final String title, final String imgPath) {
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, sharetitle);
                    sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With a non-empty image path, the image is copied to share.png at the root of
                    // external storage and attached only if that file then exists. A null or empty
                    // path sends the url as plain text.
                    if (imgPath != null && !imgPath.equals("")) {
                        String shareFile = Environment.getExternalStorageDirectory() + "/share.png";
                        copyFile(imgPath, shareFile);
                        File imageFileToShare = new File(shareFile);
                        if (imageFileToShare.exists() && imageFileToShare.isFile()) {
                            sharingIntent.setType("image/png");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFileToShare));
                        }
                    } else {
                        sharingIntent.setType("text/plain");
                    }
                    UnityPlayerActivity.app.startActivity(Intent.createChooser(sharingIntent, title));
                } catch (Exception e) {
                }
            }
        });
    }


    public static void activatedApp() {
        // Logs the standard app-activation event name through AppEventsLogger; completedTutorial
        // and rated below do the same with their own event names.
        AppEventsLogger.newLogger(UnityPlayerActivity.app).logEvent("fb_mobile_activate_app");
    }

    public static void completedTutorial() {
        AppEventsLogger.newLogger(UnityPlayerActivity.app).logEvent("fb_mobile_tutorial_completion");
    }

    public static void rated() {
        AppEventsLogger.newLogger(UnityPlayerActivity.app).logEvent("fb_mobile_rate");
    }

    public static String getSysLanguage() {
        String lan = Locale.getDefault().getLanguage();
        // English becomes "us" only when the default country is US. For example, en-US gives "us",
        // en-GB gives "en" and fr-FR gives "fr".
        if (lan.equals("en")) {
            String country = Locale.getDefault().getCountry();
            System.out.println("getLanguage:country::" + country);
            if (country.equals("US")) {
                lan = "us";
            }
        }
        System.out.println("getLanguage:lan::" + lan);
        return lan;
    }

    public static String getAppInstallTime() {
        try {
            // firstInstallTime is milliseconds since the Unix epoch, returned as decimal text.
            return String.valueOf(UnityPlayerActivity.app.getPackageManager().getPackageInfo(UnityPlayerActivity.app.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceModel() {
        try {
            // Brand and model are joined by a dash; brand "google" and model "Pixel 7" give
            // "google-Pixel 7".
            return Build.BRAND + "-" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDeviceOSVersion() {
        try {
            return String.valueOf(Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getNetworkCountryIso() {
        try {
            // The value is the country of the default locale, for example "US", and is empty when
            // the locale has no country.
            return String.valueOf(Locale.getDefault().getCountry());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAppChannel() {
        return "";
    }

    public static void setPushStatus(boolean isOpen) {
        FirebaseHelper.setPushStatus(isOpen);
    }

    public static String getPushOpenValue() {
        // Reads the in-memory value kept by Notification, which is "-1" until setPushOpenValue
        // changes it.
        return Notification.getPushOpenValue();
    }

    public static void logToNative(String str) {
        Log.e("logToNative", str);
    }

    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this URI, and that case returns
            // false instead of propagating.
            UnityPlayerActivity.app.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public static void vibrate(int duration) {
        PSNative.vibrate(duration);
    }

    public static int getInternetConnectionStatus() {
        return PSNetwork.getInternetConnectionStatus();
    }

    public static void setCrashUserId(String userId) {
        // Crashlytics attaches the user id and the custom keys set below to reports recorded after
        // these calls.
        FirebaseCrashlytics.getInstance().setUserId(userId);
    }

    public static void setCrashBool(String key, boolean value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void setCrashString(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void reportCrash(String message, String stackTrace) {
        Exception exception = new Exception(message);
        StackTraceElement[] stackTraceElement = new StackTraceElement[1];
        stackTraceElement[0] = new StackTraceElement("", "", stackTrace, 0);
        exception.setStackTrace(stackTraceElement);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    public static void initBattery() {
        // Each call to initBattery registers one more receiver. ACTION_BATTERY_CHANGED is sticky,
        // so a receiver gets the current state as soon as it is registered.
        BroadcastReceiver batteryBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the level extra sets batteryLevel to 0.
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            }
        };

        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        UnityPlayerActivity.app.registerReceiver(batteryBroadcastReceiver, batteryFilter);
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static void removeLaunch() {
        UnityPlayerActivity.removeLaunch();
    }

    public static void CopyClipboardByText(String copyStr) {
        PSNative.copyClipboardByText(copyStr);
    }

    public static String getWindowSize() {
        // Width and height are joined by "/", for example "1080/2340". Tools.getWindowSize is
        // called once for each value.
        return Tools.getWindowSize(UnityPlayerActivity.app).width + "/" + Tools.getWindowSize(UnityPlayerActivity.app).height;
    }

    public static void showFirebaseADPN() {
    }

    public static void openCrossPromotion(String nameStr, String packageNameStr) {
    }

    public static void setNativeCall() {
    }

    public static String ConsentReset() {
        Log.i("lyw", "luw12345");
        // The consent reset runs later on the UI thread and its errors are only printed. The empty
        // string returned says nothing about the outcome.
        UnityPlayerActivity.app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    EvreNix.resetConsentInformation(UnityPlayerActivity.app);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return "";
    }

    public static String getDeviceScreenHeight(){
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        UnityPlayerActivity.app.getWindowManager().getDefaultDisplay().getMetrics(dm);

        //窗口高度
        int screenHeight = (int)(dm.heightPixels / dm.density + 0.5f);

        return screenHeight + "";
    }

    public static boolean isNetWorkAvailable(){
        // Delegates the connectivity check to Tools.isNetworkAvailable with the current activity
        // as context.
        return  Tools.isNetworkAvailable(UnityPlayerActivity.app);
    }
}
