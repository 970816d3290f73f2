// Stand-in for Google Play Billing: the listener interface ConsumeResponseListener (only what the project calls).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
