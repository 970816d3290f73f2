/*
 * Stand-in for Amazon Publisher Services' DTBAdNetworkInfo (com.amazon.device.ads): wraps the
 * mediation network.
 */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public final DTBAdNetwork network;

    public DTBAdNetworkInfo(DTBAdNetwork network) {
        this.network = network;
    }
}
