// Stand-in for Google Play Billing: the listener interface PurchasesUpdatedListener (only what the project calls).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
