/*
 * Reports whether a hooking framework is present in two ways: loading any of the listed class
 * names, or finding any of the listed library names in the process's memory map.
 */
package com.calbetor.lib.base;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Tells whether a hooking framework (Xposed, Substrate, Frida) is loaded into this process.
 */
public class HookInspect {
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2"
    };
    private static final String[] HOOK_LIBRARIES = {"XposedBridge", "substrate", "frida"};

    public static boolean isHooked(Context context) {
        for (String name : HOOK_CLASSES) {
            try {
                // Passing false loads the class without running its static initializers. Any
                // Throwable means the class is absent.
                Class.forName(name, false, context.getClassLoader());
                return true;
            } catch (Throwable ignored) {
            }
        }
        // Each line of /proc/self/maps names a file mapped into this process. A plain substring
        // match counts any path containing a listed name.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                for (String lib : HOOK_LIBRARIES) {
                    if (line.contains(lib)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // The result is also false when the map cannot be read.
        return false;
    }
}
