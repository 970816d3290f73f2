/*
 * Stand-in for PubMatic OpenWrap's OpenWrapSDK (com.pubmatic.sdk.common): keeps the application
 * info it is given.
 */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public static POBApplicationInfo applicationInfo;

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }
}
