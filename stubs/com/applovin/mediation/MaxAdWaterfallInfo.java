/*
 * Stand-in for AppLovin MAX's MaxAdWaterfallInfo (com.applovin.mediation): the waterfall an ad
 * came from; here it only names the unit it belongs to.
 */
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
    public final String adUnitId;

    public MaxAdWaterfallInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
