// Stand-in for Google Play Billing: the listener interface BillingClientStateListener (only what the project calls).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
