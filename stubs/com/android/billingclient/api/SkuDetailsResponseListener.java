// Stand-in for Google Play Billing: the listener interface SkuDetailsResponseListener (only what the project calls).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
