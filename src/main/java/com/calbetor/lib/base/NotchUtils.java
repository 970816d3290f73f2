/*
 * Detects whether the screen has a cutout and measures the margins it takes, returning them as
 * DisplayMarginSize objects. On Android P and later, getNotchSizeAtAndroidP reads the safe insets
 * from the decor view's root WindowInsets. The per-device size and detection methods use
 * reflection, system features, resource ids and manifest metadata instead, and each lookup that
 * fails falls back to a zero-margin result. getDisplayMargin is the string entry point, while
 * useNotch and setFullScreenWindowLayoutInDisplayCutout change the window's cutout layout. The
 * inset-based paths need the decor view attached to a window, because getRootWindowInsets returns
 * null before that.
 */
package com.calbetor.lib.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/*
Detect notch screens and return the display margins taken by the notch
检测刘海屏，并返回刘海占用的显示边距
 */
public class NotchUtils {

    /**
     * Fully qualified class name that hasNotchAtVIVO and hasNotchInScreen load by reflection; if
     * the class is missing, the probe ends in the catch and reports false.
     */
    private static final String GET_VIVO_FRINGE = "android.util.FtFeature";


    /**
     * Passed as the int argument to that class's isFeatureSupport method.
     */
    private static final int NOTCH_IN_SCREEN_VIVO = 0x00000020;// vivo

    /**
     * Flag passed to addHwFlags in setFullScreenWindowLayoutInDisplayCutout.
     */
    private static final int NOTCH_IN_SCREEN_HUAWEI = 0x00010000;// huawei



    /*
     * Android P 获取刘海尺寸
     * 1、DisplayCutout这个类，是我们获取刘海区域的尺寸的一个类了。
     * 2、getSafeInsetLeft、getSafeInsetRight，这个是获取刘海区域分别距离左右两边的距离
     * 3、getSafeInsetTop、getSafeInsetBottom，这个是获取刘海区域分别距离顶部、底部的距离
     */
    private static DisplayMarginSize getNotchSizeAtAndroidP(Activity activity) {
        // Returned as is (all zeros, notchStatus 1) when any of the three lookups below yields
        // null.
        DisplayMarginSize notchSize = new DisplayMarginSize();
        View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return notchSize;
        }

        WindowInsets windowInsets = decorView.getRootWindowInsets();
        // getRootWindowInsets is null until the view is attached, so a call made before then gets
        // the zero result.
        if (windowInsets == null) {
            return notchSize;
        }
        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null) {
            return notchSize;
        }
        notchSize.setTop(displayCutout.getSafeInsetTop());
        notchSize.setBottom(displayCutout.getSafeInsetBottom());
        notchSize.setLeft(displayCutout.getSafeInsetLeft());
        notchSize.setRight(displayCutout.getSafeInsetRight());
        // Marks a cutout as present once one exists, even if all four safe insets are 0.
        notchSize.setNotchStatus(0);
        return notchSize;
    }

    /*
     * EMUI 获取刘海尺寸
     */
    public static DisplayMarginSize getNotchSizeAtEMUI(Activity activity) {
        DisplayMarginSize notchSize = new DisplayMarginSize();
        // Starts as {0, 0} so that the failure branches can still read ret[1], which leaves the
        // top at 0.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = activity.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The method is called with the Class as receiver, which is ignored for a static
            // method; only index 1 of the returned array is used, as the top margin.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            if (Tools.getMetaData(activity, "android.notch_support")) {
                notchSize.setTop(ret[1]);
            }
            return notchSize;
        } catch (Throwable e) {
            if (Tools.getMetaData(activity, "android.notch_support")) {
                notchSize.setTop(ret[1]);
            }
            return notchSize;
        }
        // The top margin is kept only when Tools.getMetaData returns true for
        // "android.notch_support"; otherwise every margin stays 0.
        if (Tools.getMetaData(activity, "android.notch_support")) {
            notchSize.setTop(ret[1]);
        }
        return notchSize;
    }

    /*
     * MIUI 获取刘海尺寸
     */
    public static DisplayMarginSize getNotchSizeAtMIUI(Activity activity) {
        DisplayMarginSize notchSize = new DisplayMarginSize();
        try {
            // MIUI 获取刘海尺寸
            int resourceId =
                    activity.getResources().getIdentifier("notch_height",
                            "dimen", "android");
            // getIdentifier returns 0 when the dimen does not exist, so resourceId > 0 guards
            // getDimensionPixelSize; the "notch.config" metadata check must also pass.
            if (resourceId > 0 && Tools.getMetaData(activity, "notch.config")) {
                int notchHeight = activity.getResources()
                        .getDimensionPixelSize(resourceId);
                notchSize.setTop(notchHeight);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notchSize;
    }

    /**
     * OPPO 获取刘海尺寸
     */
    public static DisplayMarginSize getNotchSizeAtOPPO(Activity activity) {
        DisplayMarginSize notchSize = new DisplayMarginSize();
        // Fixed height when there is a notch
        if (hasNotchAtOPPO(activity)) {
            // A fixed pixel count that is not scaled by screen density, unlike the dp value used
            // in getNotchSizeAtVIVO.
            notchSize.setTop(80);
        }
        return notchSize;
    }

    /**
     * Vivo 获取刘海尺寸
     */
    public static DisplayMarginSize getNotchSizeAtVIVO(Activity activity) {
        DisplayMarginSize notchSize = new DisplayMarginSize();
        // Fixed height of 27dp when there is a notch
        if (hasNotchAtVIVO(activity)) {
            // 27 dp is turned into pixels by Tools.dp2px, so the result depends on the screen
            // density.
            notchSize.setTop(Tools.dp2px(activity, 27));
        }
        return notchSize;
    }

    /*
     * Android O 根据屏幕真实尺寸与窗口尺寸的差值获取刘海边距
     */
    private static DisplayMarginSize getSafeSizeAndroidO(Activity activity) {
        DisplayMarginSize notchSize = new DisplayMarginSize();

        // These are the decor view's laid-out sizes, compared below with the display's real size.
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        int windowWidth = activity.getWindow().getDecorView().getWidth();

        Display display = activity.getWindowManager().getDefaultDisplay();

        Point point = new Point();

        // getRealSize covers the whole display, so real size minus window size is the strip the
        // window does not cover; e.g. real height 2340 and window height 2260 give a top margin of
        // 80.
        display.getRealSize(point);

        int realHeight = point.y;
        int realWidth = point.x;
        // All margins stay 0 and notchStatus stays 1 unless a cutout is detected.
        if (hasNotchInScreen(activity)) {

            if (Tools.isPortrait(activity)) {

                // A window as tall as the display is taken to extend under the cutout, so the
                // status bar height is used as the top margin.
                if (realHeight == windowHeight) {
                    // Full screen pattern
                    // 全面屏幕模式
                    notchSize.setTop(Tools.getStatusBarHeight(activity));
                    // notchStatus becomes 0 only in the full-window branches; the
                    // height-difference branch leaves it at 1.
                    notchSize.setNotchStatus(0);
                } else if (realHeight != windowHeight) {
                    // Notch mode, notch bar and status bar will have height, so get from screen height - activity height
                    // 刘海模式，因为刘海屏和状态栏都会有高度，所以从屏幕高度 - 活动高度获取
                    notchSize.setTop(realHeight - windowHeight);
                }
            } else {
                // In landscape, ROTATION_90 maps to the left margin and ROTATION_270 to the right;
                // any other rotation matches no branch and returns zero margins.
                if (Tools.getRotation(activity) == Surface.ROTATION_90 && realWidth == windowWidth) {
                    // Rotation 1, full screen
                    // 旋转 1，全屏
                    notchSize.setLeft(Tools.getStatusBarHeight(activity));
                    // As in portrait, only the full-window branches set notchStatus to 0; the
                    // width-difference branches leave it at 1.
                    notchSize.setNotchStatus(0);
                } else if (Tools.getRotation(activity) == Surface.ROTATION_270 && realWidth == windowWidth) {
                    // Rotation 3, full screen
                    // 旋转 3，全屏
                    notchSize.setRight(Tools.getStatusBarHeight(activity));
                    notchSize.setNotchStatus(0);
                } else if (Tools.getRotation(activity) == Surface.ROTATION_90 && realWidth != windowWidth) {
                    // Rotation 1, notch takes the width difference
                    // 旋转 1，刘海占用宽度差
                    notchSize.setLeft(realWidth - windowWidth);
                } else if (Tools.getRotation(activity) == Surface.ROTATION_270 && realWidth != windowWidth) {
                    // Rotation 3, notch takes the width difference
                    // 旋转 3，刘海占用宽度差
                    notchSize.setRight(realWidth - windowWidth);
                }
            }
        }
        return notchSize;
    }

    /**
     * 判断华为手机是否是刘海屏
     *
     * @param context
     * @return
     */

    public static boolean hasNotchAtEMUI(Context context)  {

        // Any Throwable, including a class that does not exist on the device, is swallowed, and
        // the method returns false.
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");

            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * Is MIUI notchscreen手机
     * 判断小米手机是否是刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchAtMIUI(Activity activity) {
        int result = 0;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("getInt", String.class, int.class);
            // Reads the hidden integer property "ro.miui.notch" with default 0; only the value 1
            // counts as a notch, and a reflection failure leaves result at 0.
            result = (int) get.invoke(null, "ro.miui.notch", 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return result == 1;
    }

    /**
     * OPPO 是否有刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchAtOPPO(Activity activity) {
        boolean ret = false;
        try {
            PackageManager pm = activity.getPackageManager();
            // hasSystemFeature returns false when the device does not declare this feature string.
            ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Vivo 是否有刘海屏
     *
     * @param activity
     * @return
     */
    public static boolean hasNotchAtVIVO(Activity activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass(GET_VIVO_FRINGE);
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The Class object is passed as receiver; if the call throws, ret stays false.
            ret = (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 是否有刘海屏：Android P 使用 DisplayCutout，Android O 检查 OPPO、Vivo、小米
     *
     * @param activity
     * @return
     */

    private static boolean hasNotchInScreen(Activity activity) {
        boolean ret = false;
        // On P and later only the cutout from the root insets decides; the property and feature
        // probes below run only for API 26 and 27.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            View view = activity.getWindow().getDecorView();
            if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return false;
            }
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets == null) {
                return false;
            }
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            if (displayCutout == null) {
                return false;
            }
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 26 - 28
            try {
                PackageManager pm = activity.getPackageManager();
                ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } catch (Exception e) {
            }

            // ret is OR-ed across the three probes, so any one probe finding a notch is enough;
            // each probe has its own try, so a failure does not skip the later ones.
            try {
                ClassLoader cl = activity.getClassLoader();
                Class ftFeature = cl.loadClass(GET_VIVO_FRINGE);
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                ret |= (boolean) get.invoke(ftFeature, NOTCH_IN_SCREEN_VIVO);
            } catch (Exception e) {
            }
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("getInt", String.class, int.class);
                ret |= (int) get.invoke(null, "ro.miui.notch", 0) == 1;
            } catch (Throwable e) {
            }

            return ret;
        } else {
            return false;
        }
    }

    /**
     * Set the window to expand to the notch (Huawei).
     * 设置窗口来扩展到缺口（华为）。
     *
     */
    public static void setFullScreenWindowLayoutInDisplayCutout(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Add the Huawei notch flag through LayoutParamsEx by reflection.
        // 通过反射 LayoutParamsEx 添加华为刘海标志。
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Wraps the window's current LayoutParams in the reflected wrapper class and adds the flag
        // through it; on devices without that class the exception is swallowed and nothing
        // changes.
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attributes);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, NOTCH_IN_SCREEN_HUAWEI);
        } catch (Exception e) {
        }
    }

    /**
     *Set whether to use刘海屏：true - Use刘海屏，false - not use刘海屏。
     *
     */
    public static void useNotch(Activity activity, boolean useNotch) {
        if (activity == null) {
            return;
        }
        // Below P this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            if (useNotch) {
                // SHORT_EDGES lets the window extend into the cutout on the short screen edges,
                // while NEVER keeps it out of the cutout area.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /*
     * 对外提供方法，获取刘海屏相关参数（上/左/下/右）
     */
    public static String getDisplayMargin(Activity activity){

        // A null activity gives the all-zero string instead of an exception.
        if(activity == null){
            return "0/0/0/0";
        }

        DisplayMarginSize displayMarginSize = new DisplayMarginSize();

        // Only P and later are measured here; older versions always report "0/0/0/0", and the
        // per-device helpers above are not consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            displayMarginSize = getNotchSizeAtAndroidP(activity);
        } else {
            displayMarginSize = new DisplayMarginSize();
        }

        // Order is top/left/bottom/right; e.g. a 90 px top safe inset in portrait gives
        // "90/0/0/0".
        return String.valueOf(displayMarginSize.getTop()) + "/" + String.valueOf(displayMarginSize.getLeft()) + "/" + String.valueOf(displayMarginSize.getBottom()) + "/" + String.valueOf(displayMarginSize.getRight());

    }
}
