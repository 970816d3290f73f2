/*
 * Stand-in for PubMatic OpenWrap's POBApplicationInfo (com.pubmatic.sdk.common.models): keeps the
 * store URL it is given.
 */
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    public URL storeURL;

    public void setStoreURL(URL url) {
        storeURL = url;
    }
}
