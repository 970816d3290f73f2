/*
 * Device and consent helpers for an Android app: an uppercase MD5 of the Android ID, a
 * debuggable-build check, an IAB TCF consent check and a daily limit on showing a form. The
 * consent check and the daily limit both go through SpUtil, so they share its single
 * SharedPreferences file. isShowForm keeps the last date seen under SpUtil's data key and a
 * per-day count under its count key, and compares dates produced by getCurDate.
 */
package com.evreNix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DeviceUtil {

    public static String getMd5AndroidId(Activity activity) {
        // The digest is 32 hex digits, so the result is 32 uppercase characters, or an empty
        // string if MD5 is unavailable.
        return md5(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests only the FLAG_DEBUGGABLE bit of the application flags, and treats any
            // exception while reading them as not debuggable.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public final static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text hashes the same way
            // only under the same charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension: byte -1 would otherwise print as
                // ffffffff, but masked it prints as ff. The padding loop turns a single digit such
                // as a into 0a, giving two characters per byte.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    // Checks the stored IAB TCF purpose consent strings
    public static boolean isPurposeConsents(Activity context) {
        // Both strings default to 0 when the key is absent, which fails the first-character test
        // below, so no stored consent means false.
        String IABPurposeConsents = SpUtil.getString(context, "IABTCF_PurposeConsents", "0");
        String IABPurposeLegitimateInterests = SpUtil.getString(context, "IABTCF_PurposeLegitimateInterests", "0");

        // first character of the consent string
        String indexZero = "0";
        try {
            // An empty stored string throws here and yields false. A first character that is not a
            // digit makes parseInt below throw NumberFormatException out of this method.
            indexZero = IABPurposeConsents.substring(0, 1);
            System.out.println("第一位数字: " + indexZero);
        } catch (StringIndexOutOfBoundsException e) {
            return false;
        }
        // Index 0 is TCF purpose 1, which needs explicit consent; the legitimate-interest string
        // is not consulted for it.
        if (Integer.parseInt(indexZero) == 1) {
            if (hasRequiredPurposes(IABPurposeConsents, IABPurposeLegitimateInterests)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    // Each of the characters at indexes 1, 6, 8 and 9 must be 1 in either string; missing ones count as 0
    private static boolean hasRequiredPurposes(String IABPurposeConsents, String IABPurposeLegitimateInterests) {
        boolean b1 = false;
        boolean b2 = false;
        boolean b3 = false;
        boolean b4 = false;
        String indexOne = "0";
        String indexSix = "0";
        String indexEight = "0";
        String indexNine = "0";
        // Each index is read in its own try block, so a short string still contributes the indexes
        // it has. For consents 11, index 1 reads 1 and indexes 6, 8 and 9 keep 0.
        try {
            indexOne = IABPurposeConsents.substring(1, 2);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexSix = IABPurposeConsents.substring(6, 7);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexEight = IABPurposeConsents.substring(8, 9);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexNine = IABPurposeConsents.substring(9, 10);
        } catch (StringIndexOutOfBoundsException e) {
        }

        String indexOneL = "0";
        String indexSixL = "0";
        String indexEightL = "0";
        String indexNineL = "0";
        try {
            indexOneL = IABPurposeLegitimateInterests.substring(1, 2);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexSixL = IABPurposeLegitimateInterests.substring(6, 7);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexEightL = IABPurposeLegitimateInterests.substring(8, 9);
        } catch (StringIndexOutOfBoundsException e) {
        }

        try {
            indexNineL = IABPurposeLegitimateInterests.substring(9, 10);
        } catch (StringIndexOutOfBoundsException e) {
        }
        // These debug lines go to standard output and label each value by its one-based position.
        System.out.println("第二位数字: " + indexOne);
        System.out.println("第七位数字: " + indexSix);
        System.out.println("第九位数字: " + indexEight);
        System.out.println("第十位数字: " + indexNine);
        System.out.println("第二位数字: " + indexOneL);
        System.out.println("第七位数字: " + indexSixL);
        System.out.println("第九位数字: " + indexEightL);
        System.out.println("第十位数字: " + indexNineL);

        // Example: consents 1100000000 with legitimate interests 0000001011 passes, with index 1
        // coming from consents and indexes 6, 8 and 9 from legitimate interests. A non-digit
        // character throws NumberFormatException.
        if (Integer.parseInt(indexOne) == 1 || Integer.parseInt(indexOneL) == 1) {
            b1 = true;
        }

        if (Integer.parseInt(indexSix) == 1 || Integer.parseInt(indexSixL) == 1) {
            b2 = true;
        }

        if (Integer.parseInt(indexEight) == 1 || Integer.parseInt(indexEightL) == 1) {
            b3 = true;
        }

        if (Integer.parseInt(indexNine) == 1 || Integer.parseInt(indexNineL) == 1) {
            b4 = true;
        }

        if (b1 && b2 && b3 && b4) {
            return true;
        }
        return false;
    }

    //获取当前时区日期
    public static String getCurDate() {
        // Formats the current instant in the default zone as a four-digit year, month and day
        // joined by dots. isShowForm compares this text with the stored one, so changing the
        // pattern makes the next call look like a new day.
        long time = Calendar.getInstance(TimeZone.getDefault()).getTimeInMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        String format = simpleDateFormat.format(new Date(time));
        System.out.println("当前时区的时间：" + format);
        return format;
    }

    //判断用户当天弹出次数，不能超过2次
    public static boolean isShowForm(Activity activity) {
        // A missing stored date reads as empty, which never equals a formatted date, so the very
        // first call takes the new-day branch.
        String saveDate = SpUtil.getDataString(activity, "");
        String curDate = getCurDate();
        if (TextUtils.equals(curDate, saveDate)) {
            int todayCount = SpUtil.getTodayCount(activity, 0);
            // Trace within one day: the first call stores the date with count 1 and returns true.
            // The second finds 1, writes 2 and returns true, and every later call finds 2 and
            // returns false. Any count other than 2 is overwritten with 2.
            if (todayCount == 2) {
                return false;
            } else {
                SpUtil.putTodayCount(activity, 2);
                return true;
            }
        } else {
            SpUtil.putDataString(activity, curDate);
            SpUtil.putTodayCount(activity, 1);
        }
        return true;
    }


    public static void main(String[] args) {
        System.out.println(isPurposeConsents(null));
    }
}
