/*
 * Keeps an in-memory table of purchases keyed by purchaseTime and persists it as a JSON array in
 * l.dat under the app's files directory. init must run first: it sets the file path and reloads
 * the table. addNewOrder, consumedOrder, markAcknowledged and uploadedOrders then change entries
 * and rewrite the file through saveOrder. postOrder sends every order not yet uploaded to a server
 * and flags those orders on success. requestOwnOrder merges order IDs of owned Google Play
 * purchases with caller-supplied IDs, posts them, and reports the outcome to GooglePay's pay
 * listener.
 */
package com.framework.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AppsFlyerLib;
import com.plugin.analytics.AnalyticsControl;
import com.calbetor.lib.base.FileHelper;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.NetWorkListener;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderSystem {
    static final int STATUS_OWNED = 0;
    static final int STATUS_CONSUMED = 1;

    /**
     * Read only by init: a stored status of 2 with no uploaded key is rewritten as STATUS_CONSUMED
     * with uploaded true.
     */
    private static final int STATUS_UPLOADED = 2;
    /**
     * Empty until init runs, so a save before init writes to "/l.dat".
     */
    private static String path = "";
    /**
     * Keys are purchaseTime strings, so two purchases with the same purchaseTime share one entry.
     */
    static Hashtable<String, Order> mTable = new Hashtable<>();
    /**
     * Set at the start of requestOwnOrder and cleared only in its network callbacks, so further
     * calls return at once while a request is pending.
     */
    private static boolean requestOwning = false;

    static void init(Context context) {
        path = context.getFilesDir().getPath();
        // The table is cleared even if reading fails; content that is not a JSON array lands in
        // the outer catch and leaves the table empty.
        String orderContent = FileHelper.readFile(path + "/l.dat");
        mTable.clear();
        try {
            JSONArray array = new JSONArray(orderContent);
            for (int i = 0, orderSize = array.length(); i < orderSize; i++) {
                // A per-entry try means an entry missing purchaseTime or status is skipped without
                // losing the rest.
                try {
                    JSONObject jsonOrder = array.getJSONObject(i);
                    Order order = new Order().setPurchaseData(jsonOrder)
                            .setStatus(jsonOrder.getInt("status"));
                    if (jsonOrder.has("uploaded")) {
                        order.setUploaded(jsonOrder.getBoolean("uploaded"));
                    } else {
                        // For example, {"status":2} with no uploaded key becomes status 1 with
                        // uploaded true, and both keys are written back into the JSON.
                        if (order.status == STATUS_UPLOADED) {
                            order.setStatus(STATUS_CONSUMED).setUploaded(true);
                        }
                    }
                    // A later entry with the same purchaseTime replaces an earlier one.
                    mTable.put(order.purchaseTime, order);
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    static synchronized void postOrder(final Context context) {
        final ArrayList<Order> tempList = new ArrayList<>();
        for (Order order : mTable.values()) {
            if (!order.uploaded) {
                tempList.add(order);
            }
        }
        // When every order is already uploaded, no request is sent.
        if (tempList.size() > 0) {
            postOrders(context, tempList);
        }
    }

    /**
     * Builds a body of {"orders":[...], "_cloudApiVersion":4, taDistinctId, afUserId, accountId
     * when non-empty}. A failure while adding fields stops the later fields, but the request is
     * still sent.
     */
    protected static synchronized void postOrders(final Context context, final ArrayList<Order> tempList) {
        if (tempList.size() > 0) {
            JSONObject data = new JSONObject();
            JSONArray orderArray = new JSONArray();
            for (int i = 0; i < tempList.size(); i++) {
                // Each order's stored purchase JSON goes into the array, including its status and
                // uploaded keys.
                orderArray.put(tempList.get(i).purchaseData);
            }

            try {
                data.put("orders", orderArray);
                data.put("_cloudApiVersion", 4);
                data.put("taDistinctId", AnalyticsControl.getUserDistinctId(context));
                data.put("afUserId", AppsFlyerLib.getInstance().getAppsFlyerUID(context));
                if (!TextUtils.isEmpty(Tools.getUserId(context)))
                    data.put("accountId", Tools.getUserId(context));
            } catch (Exception e) {
                // ignored
            }

            // The endpoint string is chosen by GooglePay.mUseCnServer and passed through
            // NetWorkHelper.log1 before use.
            NetWorkHelper.makeHttpPostRequest(context, NetWorkHelper.log1(GooglePay.mUseCnServer ?
                            "bnrjQH6ghTwVYYwOJZxlB1rhrWzHNzvyYbeW2Yn2ZCjFAtaeXDOloTH37xqj9hjcT0aFcUnfnr+N9P0b" :
                            "gXOFIWoPm5vgE7NQlTX4rmamDyIoLOmiuw+JfuIeyCNYi3+cJdYh6uhicPz9NKYs2vGHAinEzMk=")
                    , data, new NetWorkListener() {

                @Override
                public void onRequestSuccess(String responseBody) {
                    // Only the orders in this snapshot are flagged; orders added after it stay
                    // pending for the next postOrder.
                    uploadedOrders(tempList);
                    if (GooglePay.getPayListener() != null) {
                        GooglePay.getPayListener().onOrderUploaded();
                    }
                }

                @Override
                public void onRequestFailed(int errorCode, String responseBody) {
                    // Nothing is changed on failure, so these orders stay not uploaded and are
                    // sent again by the next postOrder.
                    if (GooglePay.getPayListener() != null) {
                        GooglePay.getPayListener().onOrderUploadedFailed();
                    }
                }
            });
        }
    }

    /**
     * 有新增的自动加入缓存
     *
     * @param googleResource 订单数据
     */
    static synchronized Order addNewOrder(String googleResource) {
        JSONObject googleResourceJson;
        try {
            googleResourceJson = new JSONObject(googleResource);
            Order order = new Order()
                    .setPurchaseData(googleResourceJson)
                    .setStatus(STATUS_OWNED)
                    .setUploaded(false);
            // A duplicate purchaseTime or unparsable input returns null and leaves the table and
            // file untouched; only a new order is stored, saved and returned.
            if (!mTable.containsKey(order.purchaseTime)) {
                mTable.put(order.purchaseTime, order);
                saveOrder();
                return order;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 上传后更新订单数据
     */
    private synchronized static void uploadedOrders(ArrayList<Order> orders) {
        // Flags every order first, then saves once, so the file is rewritten a single time per
        // batch.
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            {
                if (order != null) {
                    try {
                        order.setUploaded(true);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        saveOrder();
    }

    /**
     * 消耗后调用更新存储的数据
     */
    static synchronized void consumedOrder(Context context, String purchaseTime, boolean isdebugMode) {
        // An unknown purchaseTime does nothing and skips the save.
        Order order = mTable.get(purchaseTime);
        if (order != null) {
            try {
                order.setStatus(STATUS_CONSUMED);
            } catch (Exception ignored) {
            }
            saveOrder();
        }
    }

    /**
     * 判断订单是否已消耗，未缓存的订单会加入缓存
     */
    static synchronized boolean shouldConsume(String googleResource) {
        JSONObject googleResourceJson;
        try {
            // Returns true only for a cached order whose status is STATUS_CONSUMED. An uncached
            // purchase is added as owned and returns false, as does input that fails to parse.
            googleResourceJson = new JSONObject(googleResource);
            String purchaseTime = googleResourceJson.getString("purchaseTime");
            Order order = mTable.get(purchaseTime);
            if (order != null) {
                return order.status == STATUS_CONSUMED;
            } else {
                addNewOrder(googleResource);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    static boolean inspect(String purchaseTime) {
        // Null or empty purchaseTime gives false without a table lookup.
        return !TextUtils.isEmpty(purchaseTime) && mTable.containsKey(purchaseTime);
    }

    /**
     * 本地存储
     */
    protected static void saveOrder() {
        try {
            // Rewrites the whole file from the table in Hashtable iteration order; any failure is
            // swallowed, leaving the previous file content.
            JSONArray array = new JSONArray();
            for (Order order : mTable.values()) {
                array.put(order.purchaseData);
            }
            FileHelper.writeFile(path + "/l.dat", array.toString());
        } catch (Exception ignored) {
        }
    }

    static String tostring() {
        StringBuilder orderGroup = new StringBuilder();
        // Appends each purchase JSON with no separator; an empty table gives "".
        for (Order order : mTable.values()) {
            orderGroup.append(order.purchaseData.toString());
        }
        return orderGroup.toString();
    }

    //处理非消耗型商品的确认
    public static void markAcknowledged(String purchaseToken) {
        // Marks every order whose purchaseToken matches; an order without purchaseToken logs a
        // stack trace and the loop continues. The file is saved even when nothing matched.
        for (Order order : mTable.values()) {
            try {
                if (purchaseToken.equals(order.purchaseData.getString("purchaseToken"))) {
                    order.purchaseData.put("acknowledged", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        saveOrder();
    }

    public static Order getOrder(long currentPurchaseTime) {
        // The long is turned into its decimal string to match the keys, e.g. 12345 becomes
        // "12345".
        return mTable.get(currentPurchaseTime + "");
    }

    /* 统计订单数 */
    protected static int getPayCount(Context context) {
        SharedPreferencesUtils sp = new SharedPreferencesUtils(context, "user");
        // Reads the counter from the "user" preferences, defaulting to 0.
        return sp.get("sdk_purchase_count", 0);
    }

    /**
     * 开发者透传字段
     */
    protected static String addDevelopPayloadMessage(Product product, String purchase, SkuDetails details) {

        // Returns the purchase text unchanged when product is null or when any step below throws.
        if (product == null) {
            return purchase;
        }
        try {
            JSONObject purchaseJson = new JSONObject(purchase);
            long currentPurchaseTime = purchaseJson.getLong("purchaseTime");
            JSONObject developerPayload = new JSONObject();
            developerPayload.put("shopItemId", product.getShopItemId());
            developerPayload.put("name", product.getName());
            developerPayload.put("consumable", product.getConsumable());
            developerPayload.put("group", ProductSystem.getGroupName());
            developerPayload.put("time", currentPurchaseTime);
            // Each price is parsed through BigDecimal and stored as a float.
            developerPayload.put("itemRevenue", Float.valueOf(new BigDecimal(product.getPriceUsd()).floatValue()));
            developerPayload.put("itemPrice", Float.valueOf(new BigDecimal(product.getLocalPrice(details)).floatValue()));
            developerPayload.put("productId", product.getProductId());
            developerPayload.put("currency", product.getLocalPriceCode(details));
            // The payload is stored as a JSON string rather than a nested object, so readers must
            // parse it again.
            purchaseJson.put("developerPayload", developerPayload.toString());
            return purchaseJson.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return purchase;
    }

    static void requestOwnOrder(final Activity context, final String[] orderIds) {
        if (requestOwning) {
            return;
        }
        requestOwning = true;
        GooglePay.sendPayEvent("request_own", "1");
        GooglePay.getOwnedProducts(new TPPurchasesResponseListener() {
            @Override
            public void onTPQueryPurchasesResponse(List<Purchase> list, String tag) {
                // Runs once per purchase type; each request gets its own params, which its worker
                // thread reads later.
                final JSONObject params = new JSONObject();
                // Holds the order IDs returned by Google so caller IDs already present are not
                // added twice, e.g. Google ["A"] and orderIds ["A","B"] give ["A","B"].
                ArrayList<String> orderId=new ArrayList<>();

                ArrayList<String> googleIds = GooglePay.getInstance().changePurchaseListToString(list);
                JSONArray array = new JSONArray();
                if (googleIds.size() > 0) {
                    GooglePay.sendPayEvent("request_own", "2");
                    for (int i = 0; i < googleIds.size(); i++) {
                        String googleId = googleIds.get(i);
                        // A purchase without an orderId is skipped.
                        try {
                            JSONObject order = new JSONObject(googleId);
                            String orderCode = order.getString("orderId");
                            array.put(orderCode);
                            orderId.add(orderCode);
                        } catch (Exception ex) {
                        }

                    }
                }else {
                    GooglePay.sendPayEvent("request_own", "2.1");
                }
                if (orderIds != null && orderIds.length > 0) {
                    GooglePay.sendPayEvent("request_own", "3");
                    for (int i = 0; i < orderIds.length; i++) {
                        if(!orderId.contains(orderIds[i])){
                            array.put(orderIds[i]);
                        }
                    }
                } else {
                    GooglePay.sendPayEvent("request_own", "3.1");
                }
                GooglePay.sendPayEvent("request_own", "4");
                // Each field is added in its own try, so one failure does not block the others and
                // sends its own event code.
                try {
                    params.put("taDistinctId", AnalyticsControl.getUserDistinctId(context));
                } catch (Exception e) {
                    GooglePay.sendPayEvent("request_own", "4.1");
                }
                try {
                    params.put("accountId", AnalyticsControl.getUserId(context));
                } catch (Exception e) {
                    GooglePay.sendPayEvent("request_own", "4.2");
                }
                try {
                    params.put("orderIds", array);
                } catch (Exception e) {
                    GooglePay.sendPayEvent("request_own", "4.3");
                }
                // The endpoint is chosen and passed through NetWorkHelper.log1 the same way as in
                // postOrders.
                NetWorkHelper.makeHttpPostRequest(context,
                        NetWorkHelper.log1(GooglePay.mUseCnServer ?
                                "G92ynuQI8VPxTwp4ivY3y0hWjE9GbflfkQFsTKUjljL1DsjYLfNOGmxlkb4JpRi8wu6zdNAPVNvVYzrPQAPHtjey1ac=" :
                                "Da8ODzvePNL8ik7BQhcEF9QOOuHaDejsrWGdElNJjKOq+mods6o1CQfhXSMDgGUZ8aiPP/vZ18oZ6Poo7tCO5g==")
                        , params, new NetWorkListener() {
                            @Override
                            public void onRequestSuccess(String responseBody) {
                                // Clearing the flag on both outcomes lets the next requestOwnOrder
                                // call proceed.
                                requestOwning = false;
                                GooglePay.sendPayEvent("request_own", "5");
                                if (GooglePay.getPayListener() != null) {
                                    GooglePay.getPayListener().onRequestOwnProducts(responseBody);
                                }
                            }

                            @Override
                            public void onRequestFailed(int errorCode, String responseBody) {
                                requestOwning = false;
                                // The event carries the error code, e.g. "5.1:500".
                                GooglePay.sendPayEvent("request_own", "5.1:" + errorCode);
                                if (GooglePay.getPayListener() != null) {
                                    GooglePay.getPayListener().onRequestOwnProductsFailed(errorCode, responseBody);
                                }
                            }
                        });
            }
        });

    }

}
