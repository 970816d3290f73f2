/*
 * Stand-in for AppLovin MAX's AppLovinSdkSettings (com.applovin.sdk): keeps the extra parameters
 * and the muted flag it is given.
 */
package com.applovin.sdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdkSettings {
    public final Map<String, String> extraParameters = new HashMap<>();
    public boolean muted = false;

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
