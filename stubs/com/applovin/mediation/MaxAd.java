/*
 * Stand-in for AppLovin MAX's MaxAd (com.applovin.mediation): the ad an ad object loaded. It
 * carries the unit id and format it was loaded for and the stand-in network's fill: the network
 * name, placements, creative, waterfall and revenue below.
 */
package com.applovin.mediation;

public class MaxAd {
    public static final String NETWORK_NAME = "StandInNetwork";
    public static final String NETWORK_PLACEMENT = "standin_network_placement";
    public static final String PLACEMENT = "standin_placement";
    public static final String CREATIVE_ID = "standin_creative";
    /** Revenue of one impression, in USD. */
    public static final double REVENUE = 0.0125;
    public static final String REVENUE_PRECISION = "exact";

    private final String adUnitId;
    private final MaxAdFormat format;
    private final MaxAdWaterfallInfo waterfall;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.waterfall = new MaxAdWaterfallInfo(adUnitId);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public String getNetworkPlacement() {
        return NETWORK_PLACEMENT;
    }

    public String getPlacement() {
        return PLACEMENT;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    public String getCreativeId() {
        return CREATIVE_ID;
    }

    /**
     * Fixed for every ad in this stub; AppLovin MAX reports each impression's own revenue.
     */
    public double getRevenue() {
        return REVENUE;
    }

    public String getRevenuePrecision() {
        return REVENUE_PRECISION;
    }
}
