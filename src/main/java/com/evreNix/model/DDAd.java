/*
 * Holds the details of one ad, typed with the MAX mediation classes: format, ad unit id, network
 * name and placement, placement, waterfall, creative id, revenue and revenue precision. Instances
 * are created only through the nested Builder. Its chained setters fill builder fields, and build
 * passes the builder to the private constructor, which copies each field into the new object. No
 * method changes a DDAd after construction. Fields never set on the builder keep the Java
 * defaults: null for objects and 0.0 for revenue.
 */
package com.evreNix.model;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

public class DDAd {
    private MaxAdFormat mMaxAdFormat;
    private String mAdUnitId;
    private String mNetworkName;
    private String mNetworkPlacement;
    private String mPlacement;
    private MaxAdWaterfallInfo mWaterfall;
    private String mCreativeId;
    private double mRevenue;
    private String mRevenuePrecision;

    public MaxAdFormat getFormat() {
        return mMaxAdFormat;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return mNetworkName;
    }

    public String getNetworkPlacement() {
        return mNetworkPlacement;
    }

    public String getPlacement() {
        return mPlacement;
    }

    public MaxAdWaterfallInfo getWaterfall() {
        return mWaterfall;
    }

    public String getCreativeId() {
        return mCreativeId;
    }

    public double getRevenue() {
        return mRevenue;
    }

    /**
     * Unlike the other getters this one is protected, so only code in com.evreNix.model or a
     * subclass can read the precision.
     */
    protected String getRevenuePrecision() {
        return mRevenuePrecision;
    }

    /**
     * Private, so outside code can only create instances through build. Values are copied at this
     * moment, so later setter calls on the same builder do not change an instance already built,
     * although objects such as the waterfall are shared by reference.
     */
    private DDAd(Builder builder) {
        mMaxAdFormat = builder.mMaxAdFormat;
        mAdUnitId = builder.mAdUnitId;
        mNetworkName = builder.mNetworkName;
        mNetworkPlacement = builder.mNetworkPlacement;
        mPlacement = builder.mPlacement;
        mWaterfall = builder.mWaterfall;
        mCreativeId = builder.mCreativeId;
        mRevenue = builder.mRevenue;
        mRevenuePrecision = builder.mRevenuePrecision;
    }
    /**
     * Each setter returns this for chaining and may be called any number of times, with the last
     * value winning. One builder can produce several DDAd objects, each built from the values
     * present when build is called.
     */
    public static class Builder {
        private MaxAdFormat mMaxAdFormat;
        private String mAdUnitId;
        private String mNetworkName;
        private String mNetworkPlacement;
        private String mPlacement;
        private MaxAdWaterfallInfo mWaterfall;
        private String mCreativeId;
        private double mRevenue;
        private String mRevenuePrecision;

        public Builder setmMaxAdFormat(MaxAdFormat mMaxAdFormat) {
            this.mMaxAdFormat = mMaxAdFormat;
            return this;
        }

        public Builder setmAdUnitId(String mAdUnitId) {
            this.mAdUnitId = mAdUnitId;
            return this;
        }

        public Builder setmNetworkName(String mNetworkName) {
            this.mNetworkName = mNetworkName;
            return this;
        }

        public Builder setmNetworkPlacement(String mNetworkPlacement) {
            this.mNetworkPlacement = mNetworkPlacement;
            return this;
        }

        public Builder setmPlacement(String mPlacement) {
            this.mPlacement = mPlacement;
            return this;
        }

        public Builder setmWaterfall(MaxAdWaterfallInfo mWaterfall) {
            this.mWaterfall = mWaterfall;
            return this;
        }

        public Builder setmCreativeId(String mCreativeId) {
            this.mCreativeId = mCreativeId;
            return this;
        }

        public Builder setmRevenue(double mRevenue) {
            this.mRevenue = mRevenue;
            return this;
        }

        public Builder setmRevenuePrecision(String mRevenuePrecision) {
            this.mRevenuePrecision = mRevenuePrecision;
            return this;
        }
        public DDAd build(){
            return new DDAd(this);
        }

    }
}
