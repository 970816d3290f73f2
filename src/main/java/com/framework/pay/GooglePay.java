/*
 * Drives Google Play Billing for the app: it keeps one BillingClient connected, loads product
 * details, launches purchases, and turns the results into Order records and OnPayListener
 * callbacks. initPaySDK stores the Activity in a static context, starts a timer whose ticks watch
 * for request timeouts and reconnects, opens the billing connection and hands stored orders to
 * OrderSystem. requestGoogleProducts first restores owned purchases, then queries in-app and
 * subscription details one after the other and reports their JSON to the listener. A purchase runs
 * payForProductWithId, then startPay on the UI thread, then payInSDK, then payWithSkuDetails, and
 * its result comes back through mPurchasesUpdatedListener, which builds orders and posts them.
 * Most state is static flags shared by the billing callbacks, the timer and the singleton, and
 * destroy resets much of it.
 */
package com.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.OnCallBackListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.TimerTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay implements TPPurchasesResponseListener {

    /**
     * Set by initPaySDK to an Activity; startPay, payWithSkuDetails and skipGooglePlayDetail use
     * it as one, and several entry points return early while it is null.
     */
    private static Context mContext;
    /**
     * Result codes for noticePayCallBack: PAY_SUCCESS and PAY_RE_SUCCESS lead to onPaySuccess,
     * PAY_USER_CANCELED to onPayCancel, and every other value to onPayFailed.
     */
    private static int PAY_FAILED = -1;
    private static int PAY_USER_CANCELED = -2;
    private static int PAY_USER_PENDING = -3;
    private static int PAY_SUCCESS = 0;
    private static int PAY_RE_SUCCESS = 1;
    /**
     * True while a product request is in flight; requestGoogleProducts ignores new calls while it
     * is set, and it is cleared when the subscription details arrive or when the timer hits the
     * timeout.
     */
    private static boolean GOOGLE_REQUESTING = false;
    /**
     * True from startConnection until either setup callback runs, so initServiceConnection does
     * not start a second connection in between.
     */
    private  static boolean GOOGLE_INITIALIZING = false;

    /**
     * Lets only one server config request run at a time; both request callbacks clear it.
     */
    private static boolean SERVER_REQUESTING = false;
    /**
     * Created lazily by getInstance; destroy sets it back to null, so the next call builds a fresh
     * object with no listener and no client.
     */
    private static GooglePay mInstance = null;
    private BillingClient mBillingClient;
    /**
     * Becomes true only after a setup that returns OK and where isFeatureSupported also reports
     * OK; each new connection attempt resets it to false.
     */
    private boolean mSupportSub = false;
    private OnPayListener mPayListener = null;
    /**
     * Timer ticks counted while GOOGLE_REQUESTING is set, compared with REQUEST_GOOGLE_TIMEOUT.
     */
    private static int mRequestGoogleTime = 0;
    /**
     * Timer ticks counted while a reconnect is pending; set back to zero on any tick where none is
     * pending.
     */
    private static int mDisconnectTime = 0;
    private static int REQUEST_GOOGLE_TIMEOUT = 35;
    /**
     * One-shot flags armed by initServiceConnection, so each connection attempt handles its first
     * setup result and its first disconnect only once.
     */
    private static boolean mFirstConnect = false;
    private static boolean mFirstDisConnect = false;
    /**
     * Set when a product request had to wait for the connection; onBillingSetupFinished then sends
     * it.
     */
    private static boolean mNeedRequest = false;
    /**
     * Set by the first disconnect of an attempt; the timer then tries to connect again.
     */
    private static boolean mNeedReconnect = false;
    private static int mTryConnect = 3;
    /**
     * Set by useCnServer; makes requestServerData use its second server address.
     */
    protected static boolean mUseCnServer = false;
    /**
     * Maps shop item id to Product for purchases whose billing flow launched with OK.
     * payForProductWithId creates it lazily, and onPurchasesUpdated removes an entry once it
     * matches the purchase.
     */
    private static Map<String, Product> mPayInfoMap;
    /**
     * Tags passed along with purchase query results so onTPQueryPurchasesResponse can tell the
     * callers apart; only RESTORE_GOODS triggers any work there.
     */
    private static String RESTORE_GOODS = "reStoreGoods";
    private static String QUERY_SUBS_PRODUCTS = "querySubsProducts";
    private static String GETOWNED_PRODUCTS = "getOwnedProducts";

    /**
     * Runs on each timer tick and handles two things: a product request that takes too long, and
     * reconnecting after the billing service dropped.
     */
    private static OnCallBackListener mCallBackListener = new OnCallBackListener() {
        @Override
        public void onCallBack(String message) {
            // While a product request is pending, each tick adds one; on the 36th tick (more than
            // 35) it gives up, clears the request state and reports the SkuDetails already cached,
            // so the listener still gets a reply.
            if (GOOGLE_REQUESTING) {
                mRequestGoogleTime++;
                if (mRequestGoogleTime > REQUEST_GOOGLE_TIMEOUT) {
                    GooglePay.sendPayEvent("request_google", "6.1");

                    GOOGLE_REQUESTING = false;
                    mRequestGoogleTime = 0;
                    if (getInstance().mPayListener != null) {
                        ArrayList<String> result = new ArrayList<>();
                        Iterator<SkuDetails> it = ProductSystem.mSkuDetailsMap.values().iterator();
                        while (it.hasNext()) {
                            SkuDetails skuDetails = it.next();
                            String data = skuDetails.getOriginalJson();
                            result.add(data);
                        }
                        getInstance().mPayListener.onRequestProducts(result);
                    }
                }
            }
            // After a disconnect, the 11th tick (more than 10) starts a new connection.
            // initServiceConnection then clears mNeedReconnect, and a later disconnect arms it
            // again.
            if (mNeedReconnect) {
                mDisconnectTime++;
                if (mDisconnectTime > 10) {
                    mDisconnectTime = 0;
                    getInstance().initServiceConnection();
                }
            } else {
                mDisconnectTime = 0;
            }
        }
    };

    /**
     * Passed to startConnection by initServiceConnection; both callbacks end the initializing
     * state so a later attempt can start.
     */
    private BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            GOOGLE_INITIALIZING = false;
            // Only the first setup result of each attempt is logged and checks subscription
            // support; that check is asked only after an OK result, and a thrown exception leaves
            // it false.
            if (mFirstConnect) {
                mFirstConnect = false;
                mNeedReconnect = false;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    GooglePay.sendPayEvent("init_google", "success");
                    mSupportSub = false;
                    try {
                        BillingResult isSubscriptionSupported = getBillingClient().isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
                        if (isSubscriptionSupported.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            mSupportSub = true;
                        }
                    } catch (Exception e) {
                    }
                } else {
                    GooglePay.sendPayEvent("init_google", "failed:" + billingResult.getResponseCode());
                }
            }
            // Checked whatever the response code, so a product request that was waiting on this
            // connection is sent as soon as the setup callback arrives.
            if (mNeedRequest) {
                mNeedRequest = false;
                GooglePay.sendPayEvent("request_google", "2.2");
                requestProducts();
            }
        }

        @Override
        public void onBillingServiceDisconnected() {
            GOOGLE_INITIALIZING = false;
            // Only the first disconnect after each attempt is handled. Reconnect is armed only
            // while a context is still set, so after destroy the timer does not reconnect.
            if (mFirstDisConnect) {
                mFirstDisConnect = false;
                if (!mNeedReconnect && mContext != null) {
                    mNeedReconnect = true;
                }

                GooglePay.sendPayEvent("init_google", "disconnected");
            }
        }
    };


    /**
     * Receives the outcome of every billing flow started in payWithSkuDetails and turns it into
     * orders and listener callbacks.
     */
    private PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Each purchase in the list is handled on its own; new orders are collected and
                // posted to OrderSystem in one batch after the loop.
                int i = 0;
                ArrayList<Order> newOrders = new ArrayList<>(1);
                while (i < purchases.size()) {
                    Purchase purchase = purchases.get(i);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        GooglePay.sendPayEvent("step", "8");
                        String purchaseData = purchase.getOriginalJson();
                        Product payProduct = null;
                        try {
                            JSONObject purchaseObject = new JSONObject(purchaseData);
                            String productId = purchaseObject.getString("productId");
                            // Prefers the Product recorded when the flow was launched, matched by
                            // product id, so the shop item id and scene set in payForProductWithId
                            // are kept; otherwise it falls back to the product catalogue.
                            Iterator<String> iterator = mPayInfoMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                String shopItemId = iterator.next();
                                Product product = mPayInfoMap.get(shopItemId);
                                if (productId.equals(product.getProductId())) {
                                    payProduct = product;
                                    break;
                                }
                            }
                            if (payProduct == null) {
                                payProduct = ProductSystem.getProductFromProductId(productId);
                            }

                            // The launch record is dropped once matched, and
                            // addDevelopPayloadMessage adds product and SkuDetails data to the
                            // purchase JSON.
                            if (payProduct != null) {
                                if (mPayInfoMap.containsKey(payProduct.getShopItemId())) {
                                    mPayInfoMap.remove(payProduct.getShopItemId());
                                }
                                purchaseData = OrderSystem.addDevelopPayloadMessage(payProduct, purchaseData, ProductSystem.getSkuDetails(payProduct.getProductId()));
                            }


                        } catch (Exception e) {
                        }

                        // If parsing or lookup threw, the raw purchase JSON is used here. The
                        // success callback and purchase totals are sent only when addNewOrder
                        // returns an Order.
                        Order newOrder = OrderSystem.addNewOrder(purchaseData);
                        if (newOrder != null) {
                            newOrders.add(newOrder);
                            getInstance().noticePayCallBack(PAY_SUCCESS, purchaseData);
                            sdkPurchaseTotalEvent(payProduct);
                        }
                    } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                        String orderId = "PendingOrderId:" + purchase.getOrderId();
                        getInstance().noticePayCallBack(PAY_USER_PENDING, orderId);
                    } else {
                        String message = "code:" + "UNSPECIFIED_STATE";
                        getInstance().noticePayCallBack(PAY_FAILED, message);
                    }

                    i++;
                }

                if (newOrders.size() > 0) {
                    OrderSystem.postOrders(mContext, newOrders);
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                String message = "code:" + billingResult.getDebugMessage();
                getInstance().noticePayCallBack(PAY_USER_CANCELED, message);
            } else {
                String message = "pay_code:" + responseCode;
                getInstance().noticePayCallBack(PAY_FAILED, message);
            }
        }
    };


    /**
     * Builds the instance on first use, including the first use after destroy.
     */
    public static GooglePay getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePay();
        }
        return mInstance;
    }

    /**
     * Other entry points rely on the context stored here. ProductSystem is set up before the
     * connection starts, and the timer starts first so reconnects are watched.
     * OrderSystem.postOrder then sends the orders it keeps.
     */
    public static void initPaySDK(Activity context) {
        if (context == null) {
            return;
        }
        getInstance();
        mContext = context;
        ProductSystem.init(mContext);

        TimerTools.startTimer(mCallBackListener);
        getInstance().initServiceConnection();
        OrderSystem.init(mContext);
        OrderSystem.postOrder(mContext);
    }


    /**
     * The listener lives on the instance, so after destroy it has to be set again.
     */
    public static void setPayListener(OnPayListener l) {
        getInstance().mPayListener = l;
    }

    static OnPayListener getPayListener() {
        return getInstance().mPayListener;
    }


    /**
     * Ends the billing connection and drops the client, listener and singleton, so the next use
     * builds a new BillingClient through getBillingClient. Errors from endConnection are ignored.
     */
    public static void destroy() {
        GooglePay.GOOGLE_INITIALIZING = false;

        mContext = null;
        mNeedRequest = false;

        try {

            if (getInstance().mBillingClient != null) {
                getInstance().mBillingClient.endConnection();
            }
        } catch (Exception e) {

        }

        if (mPayInfoMap != null) {
            mPayInfoMap.clear();
        }
        mPayInfoMap = null;
        getInstance().mBillingClient = null;
        getInstance().mPayListener = null;
        mInstance = null;
        ProductSystem.destroy();
    }


    /**
     * Returns the config that ProductSystem holds, which requestServerData fills in.
     */
    public static String getServerData() {
        return ProductSystem.getConfig();
    }


    public static void useCnServer() {
        mUseCnServer = true;
    }

    /**
     * Stays false until a connection setup confirms subscription support.
     */
    public static boolean supportSubs() {
        return getInstance().mSupportSub;
    }

    /**
     * The shop item id is looked up through getProductFromShopId. A null id or no initialised
     * context returns silently, with no callback.
     */
    public static void payForProductWithId(String shopItemId, String scene) throws JSONException {
        if (shopItemId == null) {
            return;
        }


        if (mContext == null) {
            return;
        }

        GooglePay.sendPayEvent("step", "1");
        // Created here on the first payment; payWithSkuDetails fills it when a flow launches and
        // onPurchasesUpdated empties it.
        if (mPayInfoMap == null) {
            mPayInfoMap = new HashMap<>();
        }
        // If the shop item id is not known, the listener gets onPayFailed and no billing call is
        // made.
        Product payProduct = ProductSystem.getProductFromShopId(shopItemId);

        if (payProduct == null) {
            getInstance().noticePayCallBack(PAY_FAILED, "no get product");
            return;
        }
        GooglePay.sendPayEvent("step", "2");
        // The scene is stored on the Product so the analytics bundles built later carry it.
        payProduct.setScene(scene);
        Bundle dataBundle = payProduct.getBaseBundle(ProductSystem.getSkuDetails(payProduct.getProductId()));
        // The stored pay count from OrderSystem is added to the submit event before the flow
        // starts.
        int payCount = OrderSystem.getPayCount(mContext);
        dataBundle.putInt("sdk_purchase_count", payCount);
        AnalyticsControl.sendThinkingDataEvent("sdk_purchase_submit", dataBundle);
        getInstance().startPay(payProduct);
    }

    /**
     * Returns false before initPaySDK; after that the check is done by OrderSystem.
     */
    public static boolean inspect(String receiptData) {
        if (mContext == null) {
            return false;
        }
        return OrderSystem.inspect(receiptData);
    }

    /**
     * Subscriptions and in-app purchases are queried separately, so l is called up to twice with
     * the same tag, once per type, and not at all for a type whose query fails.
     */
    public static void getOwnedProducts(TPPurchasesResponseListener l) {
        getInstance().getOwnedProducts_(true, l, GETOWNED_PRODUCTS);
        getInstance().getOwnedProducts_(false, l, GETOWNED_PRODUCTS);
    }

    /**
     * Queries only subscriptions and sends the result back to this instance under the
     * QUERY_SUBS_PRODUCTS tag.
     */
    @Deprecated
    public  void querySubsProducts(ArrayList<String> skuList) {
        getInstance().getOwnedProducts_(true, this, QUERY_SUBS_PRODUCTS);
    }



    /**
     * Wraps one key and value in a JSON string sent under the p_event name; errors are caught so
     * logging cannot interrupt a payment step.
     */
    protected static void sendPayEvent(String key, String v) {
        try {
            JSONObject object = new JSONObject();
            object.put(key, v);

            AnalyticsControl.sendEvent("p_event", object.toString());
        } catch (Exception e) {
        }

    }

    /**
     * The product list and group name are stored before the connection check, so a request that
     * has to wait still uses them.
     */
    public static void requestGoogleProducts(List<Product> list, String groupName) {
        if (GooglePay.GOOGLE_REQUESTING) {
            return;
        }
        GooglePay.GOOGLE_REQUESTING = true;
        GooglePay.sendPayEvent("request_google", "1");
        ProductSystem.updateProducts(list);
        ProductSystem.groupName = groupName;
        // check Connect
        if (getInstance().getBillingClient().isReady()) {
            GooglePay.sendPayEvent("request_google", "2");
            requestProducts();
        } else {
            GooglePay.sendPayEvent("request_google", "2.1");
            mNeedRequest = true;
            getInstance().initServiceConnection();

        }

    }

    /**
     * Restores owned purchases first, then queries in-app details and, inside that callback,
     * subscription details, so the two queries run in order. The SkuDetails cache is updated after
     * each.
     */
    private static void requestProducts() {
        getInstance().restoreGoods();
        GooglePay.sendPayEvent("request_google", "3");

        getInstance().requestDetail(ProductSystem.getInAppProductId(), BillingClient.SkuType.INAPP, new DetailCallBack() {
            @Override
            public void shoppingDetail(List<SkuDetails> details, int code, String msg) {
                ProductSystem.updateSkuDetails(details);
                GooglePay.sendPayEvent("request_google", "4");
                // A failed query is only logged; the flow goes on with the empty list that
                // requestDetail supplies when the library returns null.
                if (code != BillingClient.BillingResponseCode.OK) {
                    GooglePay.sendPayEvent("request_google", "4.1:" + code);
                }
                getInstance().requestDetail(ProductSystem.getSubProductId(), BillingClient.SkuType.SUBS, new DetailCallBack() {
                    @Override
                    public void shoppingDetail(List<SkuDetails> details, int code, String msg) {
                        GooglePay.sendPayEvent("request_google", "5");
                        if (code != BillingClient.BillingResponseCode.OK) {
                            GooglePay.sendPayEvent("request_google", "5.1:" + code);
                        }
                        ProductSystem.updateSkuDetails(details);
                        // Reports every cached SkuDetails, not only those from this request, so
                        // details loaded earlier are included.
                        ArrayList<String> result = new ArrayList<>();
                        Iterator<SkuDetails> it = ProductSystem.mSkuDetailsMap.values().iterator();
                        while (it.hasNext()) {
                            SkuDetails skuDetails = it.next();
                            String data = skuDetails.getOriginalJson();
                            result.add(data);
                        }
                        GooglePay.sendPayEvent("request_google", "6");

                        // Clears the request state so the timer stops counting toward its timeout
                        // reply.
                        GOOGLE_REQUESTING = false;
                        mRequestGoogleTime = 0;
                        if (getInstance().mPayListener != null) {
                            getInstance().mPayListener.onRequestProducts(result);
                        }

                    }
                });

            }
        });

    }


    public static String getGoogleLocalData() {
        return ProductSystem.getGoogleLocalData();
    }

    /**
     * Does nothing while connected or while a connection is starting. Each new attempt resets
     * subscription support and arms the one-shot setup and disconnect flags.
     */
    private void initServiceConnection() {
        if (getBillingClient().isReady() || GOOGLE_INITIALIZING) {
            return;
        }
        mSupportSub = false;
        GOOGLE_INITIALIZING = true;
        GooglePay.sendPayEvent("init_google", "start");
        mFirstConnect = true;
        mFirstDisConnect = true;
        mNeedReconnect = false;
        getBillingClient().startConnection(mBillingClientStateListener);
    }

    /**
     * Gives the requestDetail caller the details list together with the response code and debug
     * message.
     */
    interface DetailCallBack {
        void shoppingDetail(List<SkuDetails> details, int code, String msg);
    }

    /**
     * Queries one product type; a null result list is replaced by an empty one, so callbacks can
     * always iterate it.
     */
    private void requestDetail(List<String> skuList, String tag, DetailCallBack callBack) {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(tag);
        getBillingClient().querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList == null) {
                            skuDetailsList = new ArrayList<>();
                        }

                        callBack.shoppingDetail(skuDetailsList, billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                });
    }

    /**
     * The checks run on the UI thread through the Activity stored as mContext. When the client is
     * not ready, a connection is started but this payment is reported as failed, so the caller has
     * to try again.
     */
    private void startPay(Product payProduct) {
        GooglePay.sendPayEvent("step", "3");
        Activity a = (Activity) mContext;

        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!getBillingClient().isReady()) {
                    initServiceConnection();
                    noticePayCallBack(PAY_FAILED, "not connect pay");
                    return;
                }
                GooglePay.sendPayEvent("step", "4");

                // A subscription is refused unless the last setup confirmed subscription support.
                if (payProduct.isSubProduct() && !mSupportSub) {
                    noticePayCallBack(PAY_FAILED, "not support Sub");
                    return;
                }

                // An absent ConnectivityManager and a missing or unavailable active network are
                // both reported as no network.
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    noticePayCallBack(PAY_FAILED, "no network");
                    return;
                }
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork == null || !activeNetwork.isAvailable()) {
                    noticePayCallBack(PAY_FAILED, "no network");
                    return;
                }
                GooglePay.sendPayEvent("step", "5");

                payInSDK(payProduct);

            }
        });
    }

    /**
     * Uses cached SkuDetails when present; otherwise it queries just this product with the
     * matching type and caches the result before paying. Exceptions thrown while starting are
     * reported as pay failed.
     */
    private void payInSDK(Product payProduct) {
        try {
            SkuDetails skuDetails = ProductSystem.getSkuDetails(payProduct.getProductId());
            if (skuDetails == null) {
                List<String> skuList = new ArrayList<>();
                skuList.add(payProduct.getProductId());
                requestDetail(skuList, payProduct.isSubProduct() ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP, new DetailCallBack() {
                    @Override
                    public void shoppingDetail(List<SkuDetails> details, int code, String msg) {
                        if (code == BillingClient.BillingResponseCode.OK) {
                            if (details != null && details.size() > 0) {
                                ProductSystem.updateSkuDetails(details);
                                payWithSkuDetails(payProduct, details.get(0));

                            } else {
                                noticePayCallBack(PAY_FAILED, "no get googleSkuDetails");
                            }
                        } else {
                            noticePayCallBack(PAY_FAILED, code + ":" + "no get googleSkuDetails");
                        }
                    }
                });
            } else {
                payWithSkuDetails(payProduct, skuDetails);
            }
        } catch (Exception e) {
            noticePayCallBack(PAY_FAILED, "pay failed");
            return;
        }
    }


    /**
     * launchBillingFlow returns only whether the flow started; the purchase outcome arrives later
     * in mPurchasesUpdatedListener. On OK the product is recorded under its shop item id so that
     * listener can match it.
     */
    private void payWithSkuDetails(Product payProduct, SkuDetails skuDetails) {
        GooglePay.sendPayEvent("step", "6");
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        BillingResult response = getBillingClient().launchBillingFlow((Activity) mContext, flowParams);
        int responseCode = response.getResponseCode();
        GooglePay.sendPayEvent("step", "7");
        // Known codes get a readable message; any other code keeps an empty string.
        String debugMessage = "";
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            mPayInfoMap.put(payProduct.getShopItemId(), payProduct);
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            debugMessage = "User pressed back or canceled a dialog";
        } else if (responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            debugMessage = "Network connection is down";
        } else if (responseCode == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            debugMessage = "Billing API version is not supported for the type requested";
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            debugMessage = "Requested product is not available for purchase";
        } else if (responseCode == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            debugMessage = "Invalid arguments provided to the API. This error can also indicate that the application was not correctly signed or properly set up for In-app Billing in Google Play, or does not have the necessary permissions in its manifest";
        } else if (responseCode == BillingClient.BillingResponseCode.ERROR) {
            debugMessage = "Fatal error during the API action";
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            debugMessage = "Failure to purchase since item is already owned";
        }

        // A cancel maps to PAY_USER_CANCELED; every other non-OK code is passed on as it is, and
        // noticePayCallBack sorts it by comparing it with the PAY_ constants.
        if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            noticePayCallBack(PAY_USER_CANCELED, debugMessage);
        } else if (responseCode != BillingClient.BillingResponseCode.OK) {
            noticePayCallBack(responseCode, debugMessage);
        }
    }




    /**
     * Reads token, time, state and product id from purchase JSON; the product is found by the
     * shopItemId inside developerPayload when present, else by product id. Any exception,
     * including one from a product that was not found, returns before any billing or OrderSystem
     * call.
     */
    public static void consumePurchase(String data) {
        String purchaseToken = null;
        String purchaseTime = null;
        boolean needAcknowledge = false;
        int type = -1;
        try {
            JSONObject purchaseJson = new JSONObject(data);
            purchaseToken = purchaseJson.getString("purchaseToken");
            purchaseTime = purchaseJson.getString("purchaseTime");
            int purchaseState = purchaseJson.getInt("purchaseState");
            String productId = purchaseJson.getString("productId");
            Product payProduct;

            if (purchaseJson.has("developerPayload")) {
                String developPayload = purchaseJson.getString("developerPayload");
                JSONObject developPayloadJson = new JSONObject(developPayload);
                String shopItemId = developPayloadJson.getString("shopItemId");
                payProduct = ProductSystem.getProductFromShopId(shopItemId);
            } else {
                payProduct = ProductSystem.getProductFromProductId(productId);
            }

            // A product that is not consumable is acknowledged instead of consumed.
            needAcknowledge = !payProduct.isConsumable();
            // A purchaseState of 4 maps to PENDING and anything else to PURCHASED. consumeProduct
            // acts only on PURCHASED, so 4 does nothing.
            type = purchaseState == 4 ? Purchase.PurchaseState.PENDING : Purchase.PurchaseState.PURCHASED;
        } catch (Exception e) {
            return;
        }

        // The order is marked consumed in OrderSystem by purchase time right away, without waiting
        // for the asynchronous consume or acknowledge result.
        getInstance().consumeProduct(purchaseToken, type, needAcknowledge);
        OrderSystem.consumedOrder(mContext, purchaseTime, needAcknowledge);
    }

    /**
     * Acts only on PURCHASED: products that are not consumable are acknowledged and consumable
     * ones are consumed. Either way OrderSystem.markAcknowledged gets the token, but only when the
     * library returns OK.
     */
    void consumeProduct(String purchaseToken, int state, boolean needAcknowledge) {
        if (Purchase.PurchaseState.PURCHASED == state) {
            if (needAcknowledge) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                getBillingClient().acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            OrderSystem.markAcknowledged(purchaseToken);
                        }
                    }
                });

            } else {
                // Create a new ConsumeParams object.
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

                // Create a listener that's called when the consumption is complete.
                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Handle the result of the consumption.
                            OrderSystem.markAcknowledged(outToken);
                        }
                    }
                };

                // Consume the purchase asynchronously.
                getBillingClient().consumeAsync(consumeParams, listener);
            }
        }
    }


    /**
     * Without a listener nothing happens, not even the analytics event. A null message on the
     * error path becomes unknown error.
     */
    private void noticePayCallBack(int what, String msg) {
        if (mPayListener == null) {
            return;
        }

        if (what == PAY_SUCCESS || what == PAY_RE_SUCCESS) {
            if (mPayListener != null) {
                mPayListener.onPaySuccess(msg);
                if (what == PAY_SUCCESS) {
                    GooglePay.sendPayEvent("success", "success");
                } else {
                    GooglePay.sendPayEvent("success", "success_re");
                }
            }
        } else {
            String errorMsg = (msg == null) ? "unknown error" : msg;
            GooglePay.sendPayEvent("error", errorMsg);
            if (what == PAY_USER_CANCELED) {
                if (mPayListener != null) {
                    mPayListener.onPayCancel();
                }
            } else {
                if (mPayListener != null) {
                    mPayListener.onPayFailed(errorMsg);
                }
            }
        }
    }

    /**
     * Returns without calling l when no context is set. Only purchases in the PURCHASED state are
     * passed on, and l is called only for an OK response with a list, even when nothing in it
     * qualifies.
     */
    private void getOwnedProducts_(boolean isSub, TPPurchasesResponseListener l, String tag) {
        ArrayList<Purchase> result = new ArrayList<>();
        GooglePay googlePay = getInstance();

        if (googlePay == null || mContext == null) {
            return;
        }


        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(isSub ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP)
                .build();
        getBillingClient().queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        Purchase pr = list.get(j);
                        if (pr.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            result.add(pr);
                        }
                    }

                    l.onTPQueryPurchasesResponse(result, tag);
                }
            }
        });


    }


    /**
     * Only the RESTORE_GOODS tag is handled; an empty tag or any other tag is ignored.
     */
    @Override
    public void onTPQueryPurchasesResponse(List<Purchase> purchases, String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        if (TextUtils.equals(tag, RESTORE_GOODS)) {
            for (int i = 0; i < purchases.size(); i++) {
                Purchase pr = purchases.get(i);
                String data = pr.getOriginalJson();
                // This is a plain substring test on the raw JSON. The stored order with the same
                // purchase time wins; otherwise the JSON gets payload data from the first
                // catalogue product whose id the purchase owns.
                if (data.contains("acknowledged")) {// 包含已消耗则读本地数据
                    long time = pr.getPurchaseTime();
                    Order order = OrderSystem.getOrder(time);
                    if (order != null) {
                        data = order.purchaseData.toString();

                    } else {
                        Iterator<String> iterator = ProductSystem.mProductMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Product product = ProductSystem.mProductMap.get(key);
                            List<String> ownlist = pr.getProducts();
                            for (String productId : ownlist) {
                                if (productId.equals(product.getProductId())) {
                                    data = OrderSystem.addDevelopPayloadMessage(product, data, ProductSystem.getSkuDetails(productId));
                                    break;
                                }
                            }
                        }
                    }
                    // A purchase that OrderSystem says needs no consuming is reported again as
                    // success; one that needs consuming is consumed only if not yet acknowledged.
                    boolean needConsume = OrderSystem.shouldConsume(data);
                    if (!needConsume) {
                        noticePayCallBack(PAY_RE_SUCCESS, data);
                    } else if (!pr.isAcknowledged()) {
                        consumePurchase(data);
                    }

                } else {

                    // For other purchases: consume them if OrderSystem says so, then report
                    // success again when a stored order for the same purchase time has status 0.
                    if (OrderSystem.shouldConsume(pr.getOriginalJson())) {
                        try {
                            consumePurchase(pr.getOriginalJson());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Order or = OrderSystem.getOrder(pr.getPurchaseTime());
                    if (or != null && or.status == 0) {
                        noticePayCallBack(PAY_RE_SUCCESS, or.purchaseData.toString());
                    }


                }
            }
        }
    }

    /**
     * Queries both product types with the RESTORE_GOODS tag, so the handler above runs once per
     * type whose query succeeds.
     */
    private void restoreGoods() {
        getOwnedProducts_(true, GooglePay.this, RESTORE_GOODS);
        getOwnedProducts_(false, GooglePay.this, RESTORE_GOODS);
    }

    /**
     * Posts a JSON body holding _cloudApiVersion 4. The stored address string is passed through
     * NetWorkHelper.log1 and the result is used as the URL. On success the reply becomes the
     * config; on failure the saved config is read back and given to the listener with the error
     * message.
     */
    public static void requestServerData() {
        if (SERVER_REQUESTING) {
            return;
        }
        SERVER_REQUESTING = true;
        GooglePay.sendPayEvent("request_server", "start");
        JSONObject data = new JSONObject();
        try {
            data.put("_cloudApiVersion", 4);
        } catch (Exception e) {

        }
        String url = "GnIK+FLFNHVeoxQGdUoHx0vtVMqTos8qaOijQ1zHp8XUDXM1Or0i1CNodfI=";
        if (mUseCnServer) {
            url = "9UkETo2qSln1cUDjdCDbKhUQPRp9Cew0qEJBVYpdWucqC6cblhzMXJ+vHnt2Cud0";
        }
        url = NetWorkHelper.log1(url);
        NetWorkHelper.makeHttpPostRequest(mContext, url, data, new NetWorkListener() {
            @Override
            public void onRequestSuccess(String data) {
                SERVER_REQUESTING = false;
                GooglePay.sendPayEvent("request_server", "success");
                ProductSystem.setConfig(data);
                if (getInstance().mPayListener != null) {
                    getInstance().mPayListener.onSeverConfigDataSuccess(data);
                }
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                SERVER_REQUESTING = false;
                GooglePay.sendPayEvent("request_server", "failed");
                ProductSystem.readConfig();
                String data = ProductSystem.getConfig();
                if (getInstance().mPayListener != null) {
                    getInstance().mPayListener.onSeverConfigDataFailed(data, msg);
                }
            }
        });


    }

    /**
     * Built on first use from mContext, with the purchase listener attached and pending purchases
     * enabled; after destroy a new client is built the next time.
     */
    private BillingClient getBillingClient() {
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(mContext)
                    .setListener(mPurchasesUpdatedListener)
                    .enablePendingPurchases()
                    .build();
        }
        return mBillingClient;
    }

    /**
     * A null list gives an empty result. Each purchase without developerPayload in its JSON gets
     * payload data for every catalogue product it owns, and an exception leaves that entry as the
     * raw JSON.
     */
    public ArrayList<String> changePurchaseListToString(List<Purchase> purchases) {
        ArrayList<String> result = new ArrayList<>();
        if (purchases == null) {
            return result;
        }
        // 先补全各项数据
        for (int i = 0; i < purchases.size(); i++) {
            Purchase pr = purchases.get(i);
            String data = pr.getOriginalJson();
            Product product;
            if (!data.contains("developerPayload")) {
                try {
                    Iterator<String> iterator = ProductSystem.mProductMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        product = ProductSystem.mProductMap.get(key);
                        List<String> ownlist = pr.getProducts();
                        for (String productId : ownlist) {
                            if (productId.equals(product.getProductId())) {
                                data = OrderSystem.addDevelopPayloadMessage(product, data, ProductSystem.getSkuDetails(product.getProductId()));
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            result.add(data);
        }
        return result;
    }

    /**
     * Adds one to the stored pay count and the product's USD price to a running float total kept
     * in the user preferences, then sends both as an event and as user properties. Example: a
     * total of 4.99 and price 0.99 give 5.98, and a count of 2 becomes 3. A price that BigDecimal
     * cannot parse throws, so nothing is saved or sent.
     */
    private void sdkPurchaseTotalEvent(Product payProduct) {
        if (payProduct == null) {
            return;
        }

        try {
            int payCount = OrderSystem.getPayCount(mContext) + 1;
            SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(mContext, "user");
            float total = preferencesUtils.get("sdk_purchase_total", 0.0F);
            total = total + new BigDecimal(payProduct.getPriceUsd()).floatValue();
            preferencesUtils.put("sdk_purchase_total", total);
            preferencesUtils.put("sdk_purchase_count", payCount);
            preferencesUtils.apply();
            Bundle dataBundle = payProduct.getBaseBundle(ProductSystem.getSkuDetails(payProduct.getProductId()));
            dataBundle.putInt("sdk_purchase_count", payCount);
            AnalyticsControl.sendThinkingDataEvent("sdk_purchase_success", dataBundle);

            JSONObject userProperties = new JSONObject();
            userProperties.put("sdk_purchase_sum", Float.valueOf(total));
            userProperties.put("sdk_purchase_count", payCount);
            AnalyticsControl.setUserProperties(mContext, userProperties);

        } catch (Exception e) {
        }
    }

    /**
     * Start of the subscription management link; skipGooglePlayDetail appends the product id and
     * the app package name.
     */
    private static final String GOOGLE_URL = "https://play.google.com/store/account/subscriptions?sku=";//指定继续订阅的跳转链接：

    /**
     * Works only for shop item ids still in mPayInfoMap, meaning flows that launched but whose
     * purchase has not been handled yet, and opens the link with an ACTION_VIEW intent.
     */
    public static void skipGooglePlayDetail(String shopItemId) {

        Product pr = mPayInfoMap.get(shopItemId);
        if (pr != null) {
            Uri uri = Uri.parse(GOOGLE_URL + pr.getProductId() + "&package=" + mContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    /**
     * Passes the Activity and ids straight to OrderSystem.requestOwnOrder.
     */
    public void requestOwnOrder(Activity a, String[] uuid){
        OrderSystem.requestOwnOrder(a, uuid);
    }


}
