package com.evreNix.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Reflection reads of the host app's generated build constants.
 */
public class RfUtil {

    /**
     * Reads the public static String field {@code name} of the app's {@code <package>.BuildConfig}
     * by reflection. Returns "" when the class or the field is missing.
     */
    public static String getConst(Context context, String name) {
        try {
            // Built from the package name, so a BuildConfig in another package is not found and
            // the result is an empty string.
            Class<?> cls = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = cls.getField(name);
            Object value = field.get(null);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
