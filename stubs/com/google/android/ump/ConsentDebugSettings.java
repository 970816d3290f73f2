/*
 * Stand-in for Google UMP's ConsentDebugSettings (com.google.android.ump): a debug geography and
 * the test devices, built with its Builder.
 */
package com.google.android.ump;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ConsentDebugSettings {
    public final int debugGeography;
    public final List<String> testDeviceHashedIds;

    private ConsentDebugSettings(Builder builder) {
        debugGeography = builder.debugGeography;
        testDeviceHashedIds = new ArrayList<>(builder.testDeviceHashedIds);
    }

    public static class DebugGeography {
        public static final int DEBUG_GEOGRAPHY_DISABLED = 0;
        public static final int DEBUG_GEOGRAPHY_EEA = 1;
    }

    public static class Builder {
        private int debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;
        private final List<String> testDeviceHashedIds = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder setDebugGeography(int geography) {
            debugGeography = geography;
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            testDeviceHashedIds.add(hashedId);
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings(this);
        }
    }
}
