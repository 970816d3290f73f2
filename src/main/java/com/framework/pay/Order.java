/*
 * Holds one cached purchase, keyed elsewhere by its purchaseTime. The setters copy status and
 * uploaded into the purchase JSON, so the saved JSON alone can rebuild the order.
 */
package com.framework.pay;

import org.json.JSONException;
import org.json.JSONObject;

class Order {
    String purchaseTime;
    int status;
    boolean uploaded;
    JSONObject purchaseData;

    Order() {
        purchaseTime = "";
        status = OrderSystem.STATUS_OWNED;
        uploaded = false;
    }

    Order setPurchaseData(JSONObject data)
            throws JSONException {
        purchaseData = data;
        purchaseTime = data.getString("purchaseTime");
        return this;
    }

    /**
     * Needs setPurchaseData first; otherwise purchaseData is null.
     */
    Order setStatus(int status) throws JSONException {
        this.status = status;
        purchaseData.put("status", status);
        return this;
    }

    Order setUploaded(boolean uploaded) throws JSONException {
        this.uploaded = uploaded;
        purchaseData.put("uploaded", uploaded);
        return this;
    }
}
