package com.evreNix.view;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.calbetor.lib.base.Log;
import com.evreNix.model.DDAd;
import com.evreNix.model.DDError;
import com.plugin.analytics.AnalyticsControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every ad wrapper shares: its activity, the conversion of MAX ads and errors to the
 * module's own types, and the ad revenue event.
 */
abstract class AdSupport {
    /**
     * Set by each subclass; this class never sets it.
     */
    protected Activity mActivity;

    /**
     * Copies the fields of a MAX ad into a DDAd. A null ad gives null.
     */
    protected DDAd toDDAd(MaxAd ad) {
        if (ad == null) {
            return null;
        }
        // Copied field by field, so listeners only ever see the module's own type.
        return new DDAd.Builder()
                .setmMaxAdFormat(ad.getFormat())
                .setmAdUnitId(ad.getAdUnitId())
                .setmNetworkName(ad.getNetworkName())
                .setmNetworkPlacement(ad.getNetworkPlacement())
                .setmPlacement(ad.getPlacement())
                .setmWaterfall(ad.getWaterfall())
                .setmCreativeId(ad.getCreativeId())
                .setmRevenue(ad.getRevenue())
                .setmRevenuePrecision(ad.getRevenuePrecision())
                .build();
    }

    /**
     * error must not be null; unlike toDDAd, there is no null check.
     */
    protected DDError toDDError(MaxError error) {
        return new DDError(error.getCode(), error.getMessage());
    }

    /**
     * Sends the ad's revenue (USD), network, unit id, format and placement as an analytics event.
     * There is no Adjust event token for ad revenue, so it goes to Facebook and Firebase only.
     */
    protected void sendUserRevenue(String event, MaxAd ad) {
        try {
            // The values go in exactly as MAX reports them, and the event carries them as one JSON
            // string.
            JSONObject param = new JSONObject();
            param.put("revenue", ad.getRevenue());
            param.put("network_name", ad.getNetworkName());
            param.put("ad_unit_id", ad.getAdUnitId());
            param.put("ad_format", ad.getFormat().getLabel());
            param.put("placement", ad.getPlacement());
            AnalyticsControl.sendAdRevenueEvent(event, "", param.toString());
        } catch (JSONException e) {
            // A JSON error drops only this event; the ad flow goes on.
            Log.e("AdRevenue", e.getMessage());
        }
    }
}
