// Stand-in for Google Play Billing: BillingClient, a store kept in memory. It sells the items the
// run or test lists with addStoreItem and answers unpaid: a purchase flow ends USER_CANCELED unless
// a test's own setNextPurchase call makes the next one end in a purchase. Listeners are answered on
// the main looper after the call returns; nothing goes over the network.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public static class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";
    }

    /** The items the store sells, added by the run or test that plays the store. */
    public static final List<SkuDetails> storeItems = new CopyOnWriteArrayList<>();
    /** Purchases the store holds as owned: bought and not yet consumed. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();
    private static String nextOrderId = null;
    private static long nextPurchaseTime;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesListener;
    private boolean ready = false;

    /** Lists a store item: its SKU, type (SkuType), price in micros and currency code. */
    public static void addStoreItem(String sku, String type, long priceAmountMicros, String currency) {
        try {
            JSONObject json = new JSONObject().put("productId", sku).put("type", type)
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currency);
            storeItems.add(new SkuDetails(json.toString()));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Test hook: the next purchase flow ends in a paid purchase of its item with this order. */
    public static void setNextPurchase(String orderId, long purchaseTime) {
        nextOrderId = orderId;
        nextPurchaseTime = purchaseTime;
    }

    /**
     * Test hook: the store holds this purchase as owned. purchaseState as the store writes it:
     * 0 purchased, 4 pending. Its token is "token-" + orderId.
     */
    public static void addOwnedPurchase(String orderId, String productId, long purchaseTime, int purchaseState, boolean acknowledged) {
        ownedPurchases.add(storePurchase(orderId, productId, purchaseTime, purchaseState, acknowledged));
    }

    private static Purchase storePurchase(String orderId, String productId, long purchaseTime, int purchaseState, boolean acknowledged) {
        try {
            JSONObject json = new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("purchaseTime", purchaseTime).put("purchaseState", purchaseState)
                    .put("purchaseToken", "token-" + orderId).put("acknowledged", acknowledged);
            return new Purchase(json.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String typeOf(String productId) {
        for (SkuDetails item : storeItems) {
            if (item.getSku().equals(productId)) {
                return item.getType();
            }
        }
        return SkuType.INAPP;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here; Play Billing uses it to bind to the Play Store.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in Play Billing it turns on support for pending purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even with no listener or enablePendingPurchases call, where Play Billing throws
         * IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Always answers OK and never calls onBillingServiceDisconnected, whatever happens to the
        // connection.
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK : BillingResponseCode.ERROR, "");
    }

    /**
     * Works whether or not the client is connected; Play Billing answers SERVICE_DISCONNECTED when
     * it is not.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails item : storeItems) {
            if (params.skus.contains(item.getSku()) && item.getType().equals(params.type)) {
                found.add(item);
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    /** Opens the flow; its end reaches the purchases listener: unpaid, or the purchase a test set. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen is shown, unlike Play Billing.
        final String orderId = nextOrderId;
        final long purchaseTime = nextPurchaseTime;
        final SkuDetails item = params.skuDetails;
        nextOrderId = null;
        mainHandler.post(() -> {
            if (orderId == null) {
                purchasesListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase = storePurchase(orderId, item.getSku(), purchaseTime, 0, false);
            ownedPurchases.add(purchase);
            purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : ownedPurchases) {
            if (typeOf(purchase.getProducts().get(0)).equals(params.productType)) {
                owned.add(purchase);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        // Answers OK even when no owned purchase has the token, where Play Billing reports an
        // error.
        mainHandler.post(() -> {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    try {
                        JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                        ownedPurchases.set(ownedPurchases.indexOf(purchase), new Purchase(json.toString()));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        // Likewise answers OK for a token that no owned purchase has.
        mainHandler.post(() -> {
            for (Purchase purchase : ownedPurchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    ownedPurchases.remove(purchase);
                }
            }
            listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
        });
    }
}
