// Stand-in for Google Play Billing: the listener interface PurchasesResponseListener (only what the project calls).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
