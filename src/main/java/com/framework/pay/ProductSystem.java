/*
 * Static registry for the payment code: products keyed by store item id, billing SkuDetails keyed
 * by sku, and a config string persisted in the app files directory. init must run before any other
 * call, because it creates both maps and keeps the Context used for the file path. destroy clears
 * and nulls the maps, so lookups then throw NullPointerException until init runs again. Products
 * and details arrive through updateProducts and updateSkuDetails, and a later entry with the same
 * key replaces the earlier one.
 */
package com.framework.pay;

import android.content.Context;

import com.android.billingclient.api.SkuDetails;
import com.calbetor.lib.base.FileHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ProductSystem {

    /**
     * Returned by getGroupName; nothing in this class changes it.
     */
    static protected String groupName = "-1";

    static protected Map<String, Product> mProductMap;
    static protected Map<String, SkuDetails> mSkuDetailsMap;

    private static Context mContext;
    private static String config = "";

    public static void init(Context context) {
        mProductMap = new HashMap<>();
        mSkuDetailsMap = new HashMap<>();
        // init empties config; readConfig must be called to load the saved value.
        config = "";
        mContext = context;
    }

    /**
     * A null list is ignored, and null entries inside it are skipped.
     */
    static protected void updateSkuDetails(List<SkuDetails> skuDetailsList) {
        if (skuDetailsList == null) {
            return;
        }
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails skuDetails = skuDetailsList.get(i);
            if (skuDetails != null) {
                mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }
    }

    static protected void updateProducts(List<Product> products) {
        if (products == null) {
            return;
        }
        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            if (product != null) {
                // Keyed by shopItemId, so when two products share a store id only the last one is
                // kept.
                mProductMap.put(product.getShopItemId(), product);
            }
        }
    }

    /**
     * Anything that is not a subscription counts as in-app, so consumable and non-consumable
     * products both land here. The list holds productId (payId) values, not the shopItemId map
     * keys, in HashMap order.
     */
    static protected List<String> getInAppProductId() {
        List<String> inAppIds = new ArrayList<>();
        for (Product p : mProductMap.values()) {
            if (!p.isSubProduct()) {
                inAppIds.add(p.getProductId());
            }
        }
        return inAppIds;
    }

    static protected List<String> getSubProductId() {
        List<String> subIds = new ArrayList<>();
        for (Product p : mProductMap.values()) {
            if (p.isSubProduct()) {
                subIds.add(p.getProductId());
            }
        }
        return subIds;
    }

    private static void saveConfig() {
        // Uses the same path as readConfig and writes whatever string config currently holds.
        String filePath = mContext.getFilesDir().getPath() + "/2.dat";
        FileHelper.writeFile(filePath, config);
    }

    static String getConfig() {
        return config;
    }

    static void readConfig() {
        String filePath = mContext.getFilesDir().getPath() + "/2.dat";
        config = FileHelper.readFile(filePath);
    }

    /**
     * Serializes each SkuDetails' original JSON into one array; entries whose JSON fails to parse
     * are dropped.
     */
    static String getGoogleLocalData() {
        JSONArray array = new JSONArray();
        for (SkuDetails skuDetails : mSkuDetailsMap.values()) {
            JSONObject object;
            try {
                object = new JSONObject(skuDetails.getOriginalJson());
            } catch (Exception ignored) {
                continue;
            }
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Updates the in-memory value first, then writes it to the file.
     */
    static void setConfig(String config) {
        ProductSystem.config = config;
        saveConfig();
    }

    static protected String getGroupName() {
        return groupName;
    }

    public static void destroy() {
        if (null != mProductMap) {
            mProductMap.clear();
            mProductMap = null;
        }
        if (null != mSkuDetailsMap) {
            mSkuDetailsMap.clear();
            mSkuDetailsMap = null;
        }
    }

    public static Product getProductFromShopId(String id) {
        return mProductMap.get(id);
    }

    /**
     * Linear scan that returns the first match in map order. proId must not be null, because
     * equals is called on it.
     */
    public static Product getProductFromProductId(String proId) {
        for (Product p : mProductMap.values()) {
            if (proId.equals(p.getProductId())) {
                return p;
            }
        }
        return null;
    }

    public static SkuDetails getSkuDetails(String sku) {
        return mSkuDetailsMap.get(sku);
    }
}
