/*
 * Stand-in for Amazon Publisher Services' DTBAdNetwork (com.amazon.device.ads): the mediation
 * network the bids are for.
 */
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
