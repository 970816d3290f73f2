/*
 * Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics): nothing is sent anywhere; the
 * user id, custom keys and recorded exceptions are kept here for a run to read back.
 */
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static volatile String userId;
    /** Custom keys as set: Boolean or String values. */
    public static final Map<String, Object> customKeys = Collections.synchronizedMap(new HashMap<String, Object>());
    /** Recorded exceptions, oldest first. */
    public static final List<Throwable> exceptions = Collections.synchronizedList(new ArrayList<Throwable>());

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCustomKey(String key, boolean value) {
        customKeys.put(key, value);
    }

    public void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    /**
     * A null throwable is added here, unlike Crashlytics, which ignores it.
     */
    public void recordException(Throwable throwable) {
        exceptions.add(throwable);
    }
}
