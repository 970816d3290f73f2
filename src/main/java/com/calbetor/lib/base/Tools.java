package com.calbetor.lib.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, app and install helpers shared by the plug-in.
 */
public class Tools {
    /**
     * Fixed in code: the plugin version does not come from the package info.
     */
    private static final String PLUGIN_VERSION = "1.0.0";
    private static final int PLUGIN_VERSION_CODE = 1;
    /**
     * One preferences file holds both ids; getDeviceId creates its entry on first use.
     */
    private static final String PREFS_NAME = "user";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * The advertising id once looked up; empty until then.
     */
    public static String advertisingId = "";

    /**
     * A window size in pixels.
     */
    public static class WindowSize {
        public int width;
        public int height;
    }

    /**
     * Looks the advertising id up on a worker thread, keeps it in advertisingId and hands it to
     * the listener on that thread. A failed lookup does not call the listener.
     */
    public static void requestAdvertisingId(final Context context, final OnCallBackListener listener) {
        // The lookup blocks, so it must stay off the main thread; the listener runs on this
        // worker.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // Set before the listener runs, so the listener can read advertisingId as
                    // well.
                    advertisingId = info == null ? null : info.getId();
                    if (listener != null) {
                        listener.onCallBack(advertisingId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static boolean canGetClass(String className) {
        try {
            // Initialises the class when found; any Throwable, linkage errors included, counts as
            // absent.
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Whether the current process is named processName.
     */
    public static boolean inProcess(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and the answer is then false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                // Only the entry with this pid decides; a different name there gives false without
                // looking further.
                return TextUtils.equals(info.processName, processName);
            }
        }
        return false;
    }

    /**
     * The game's user id, "" until setUserId is called.
     */
    public static String getUserId(Context context) {
        return new SharedPreferencesUtils(context, PREFS_NAME).get(KEY_USER_ID, "");
    }

    public static void setUserId(Context context, String userId) {
        new SharedPreferencesUtils(context, PREFS_NAME).put(KEY_USER_ID, userId).apply();
    }

    /**
     * An id made once for this install and kept across starts.
     */
    public static String getDeviceId(Context context) {
        SharedPreferencesUtils prefs = new SharedPreferencesUtils(context, PREFS_NAME);
        String deviceId = prefs.get(KEY_DEVICE_ID, "");
        // Empty counts as unset, so the first call makes the UUID and later calls return the same
        // one.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            prefs.put(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    /**
     * The app's version name, "" when unknown.
     */
    public static String getGameVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The app's version code, 0 when unknown.
     */
    public static int getGameBuildCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        // 0 is also returned when the package lookup fails.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPluginVersion(Context context) {
        return PLUGIN_VERSION;
    }

    public static int getPluginVersionCode(Context context) {
        return PLUGIN_VERSION_CODE;
    }

    public static String getSysCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * The Wi-Fi interface's hardware address, e.g. "02:00:00:00:00:00", or "" when the system
     * gives none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 counts, matched ignoring case; when there is none
                // the result is an empty string.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // A Byte is formatted unsigned with a leading zero, e.g. -1 gives FF and 10
                    // gives 0A.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Calendar days from the day of from to the day of to, in local time; e.g. 23:00 and 01:00
     * the next day are 1 apart, 01:00 and 23:00 of one day are 0 apart.
     */
    public static int getDayGapCount(long from, long to) {
        // Both times go to local midnight first, so the hour of day never counts. E.g. midnights
        // 86,400,000 ms apart give 1. A to earlier than from gives a negative count.
        long fromDay = startOfDay(from);
        long toDay = startOfDay(to);
        // Rounding absorbs the hour that daylight saving adds or removes.
        return (int) Math.round((toDay - fromDay) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        // Uses the default time zone, so day boundaries follow the device's zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * A boolean meta-data value of the application, false when absent.
     */
    public static boolean getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getBoolean gives false for a missing key and for a value that is not a boolean.
            return info.metaData != null && info.metaData.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 3 dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The system status bar height in pixels, 0 when unknown.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources; 0 means no such resource.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The display's rotation constant (Surface.ROTATION_0 to ROTATION_270, i.e. 0 to 3).
     */
    public static int getRotation(Activity activity) {
        // The values count quarter turns from the natural orientation, not degrees.
        return activity.getWindowManager().getDefaultDisplay().getRotation();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * SHA-1 of the app's signing certificate as lower-case hex, "" when there is none.
     */
    public static String getSignature(Context context) {
        PackageInfo info = getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return "";
        }
        try {
            // Only the first signer is hashed; the 20-byte SHA-1 gives 40 hex characters.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros, so every byte adds exactly two characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The activity window's size in pixels.
     */
    public static WindowSize getWindowSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics may leave out system decorations such as the navigation bar, so this can be
        // smaller than the physical screen.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowSize size = new WindowSize();
        size.width = metrics.widthPixels;
        size.height = metrics.heightPixels;
        return size;
    }

    /**
     * Any failure, an unknown package included, gives null; callers turn null into their own
     * default.
     */
    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Exception e) {
            return null;
        }
    }
}
