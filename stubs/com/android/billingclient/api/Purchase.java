// Stand-in for Google Play Billing: Purchase, a purchase read from the JSON the store writes.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final JSONObject json;

    /** The purchase states the library reports; the store JSON writes 0 for purchased, 4 for pending. */
    public static class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    /**
     * Takes only the JSON; Play Billing's constructor also takes the purchase signature.
     */
    public Purchase(String originalJson) throws JSONException {
        this.originalJson = originalJson;
        this.json = new JSONObject(originalJson);
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.optString("productId"));
    }

    public int getPurchaseState() {
        switch (json.optInt("purchaseState", -1)) {
            case 0:
                return PurchaseState.PURCHASED;
            case 4:
                return PurchaseState.PENDING;
            default:
                return PurchaseState.UNSPECIFIED_STATE;
        }
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    /**
     * Package-private here; it is public in Play Billing.
     */
    String getPurchaseToken() {
        return json.optString("purchaseToken");
    }
}
