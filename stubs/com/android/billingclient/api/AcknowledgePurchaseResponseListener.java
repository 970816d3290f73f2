// Stand-in for Google Play Billing: the listener interface AcknowledgePurchaseResponseListener (only what the project calls).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
