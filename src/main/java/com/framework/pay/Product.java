/*
 * Holds one store product's configured data: display name, internal id, type code, store item id
 * and a USD price. It is read from and written to JSON with the keys name, payId, consumable,
 * shopItemId and price. The type code "0" means consumable and "2" means subscription; any other
 * code is neither. When billing SkuDetails are given, price and currency come from them, and
 * otherwise fall back to the configured USD price and "usd". getBaseBundle packs these values and
 * the purchase scene into a Bundle of sdk_ keys.
 */
package com.framework.pay;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;

import java.math.BigDecimal;

import org.json.JSONObject;

public class Product {

    /**
     * Number of micros in one currency unit, matching the scale of
     * SkuDetails.getPriceAmountMicros.
     */
    private static final float coefficient = 1000000.0f;
    static final private String TYPE_PRODUCT_CONSUMABLE = "0";   // 消耗型商品
    static final private String TYPE_PRODUCT_NO_CONSUMABLE = "1";// 非消耗型商品(IAP)
    static final private String TYPE_PRODUCT_SUB = "2";          // 订阅型商品(SUB)

    private String name = "";
    private double price_usd = 0.0;
    /**
     * Don't change it.不要修改productId
     */
    private String productId = "";
    private String consumable = "";
    /**
     * The product in the store corresponding to the id. 商店中的产品id
     */
    private String shopItemId = "";
    /**
     * Set through setScene before getBaseBundle is called; stays "unknown" if it is never set.
     */
    private String scene = "unknown";

    public Product(String name, String shopItemId, String productId, String consumable, double priceUsd) {
        this.name = name;
        this.shopItemId = shopItemId;
        this.productId = productId;
        this.consumable = consumable;
        this.price_usd = priceUsd;
    }

    public Product(JSONObject jsonObject) {
        setJSONMessage(jsonObject);
    }

    /**
     * Each key is read in its own try, so a missing or unreadable key leaves only that field at
     * its current value (the field defaults when called from the constructor) and the other keys
     * still load.
     */
    public void setJSONMessage(JSONObject jsonObject) {
        try {
            this.name = jsonObject.getString("name");
        } catch (Exception ignored) {
        }
        try {
            this.productId = jsonObject.getString("payId");
        } catch (Exception ignored) {
        }
        try {
            this.consumable = jsonObject.getString("consumable");
        } catch (Exception ignored) {
        }
        try {
            this.shopItemId = jsonObject.getString("shopItemId");
        } catch (Exception ignored) {
        }
        try {
            this.price_usd = jsonObject.getDouble("price");
        } catch (Exception ignored) {
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getConsumable() {
        return consumable;
    }

    /**
     * A non-consumable code "1", or an unknown code, returns false here and from isConsumable.
     */
    public boolean isSubProduct() {
        return TYPE_PRODUCT_SUB.equals(consumable);
    }

    public boolean isConsumable() {
        return TYPE_PRODUCT_CONSUMABLE.equals(consumable);
    }

    public String getShopItemId() {
        return shopItemId;
    }

    public double getPriceUsd() {
        return price_usd;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public Bundle getBaseBundle(SkuDetails skuDetails) {
        Bundle bundle = new Bundle();
        bundle.putString("sdk_product_id", productId);
        bundle.putString("sdk_purchase_scene", scene);
        // "true" only for the subscription code "2"; consumable and non-consumable products both
        // give "false".
        bundle.putString("sdk_purchase_type", TYPE_PRODUCT_SUB.equals(consumable) ? "true" : "false");
        bundle.putString("sdk_currency_code", getLocalPriceCode(skuDetails));
        bundle.putFloat("sdk_product_price", getLocalPrice(skuDetails));
        // BigDecimal(double).floatValue narrows the configured price to a float, so 4.99 becomes
        // the nearest float to 4.99.
        bundle.putFloat("sdk_product_price_usd", new BigDecimal(price_usd).floatValue());
        return bundle;
    }

    /**
     * 原始价格
     *
     * @return 价格
     */
    public float getLocalPrice(SkuDetails skuDetails) {
        // Missing details or a zero micros amount fall back to the configured USD price; for
        // example, 1990000 micros / 1000000 gives 1.99.
        if (skuDetails != null) {
            long priceMicros = skuDetails.getPriceAmountMicros();
            if (priceMicros != 0) {
                return priceMicros / coefficient;
            }
        }
        return new BigDecimal(price_usd).floatValue();
    }

    /**
     * 商品币种
     *
     * @return 价格代码
     */
    public String getLocalPriceCode(SkuDetails skuDetails) {
        // Missing details or an empty currency code give lowercase "usd".
        if (skuDetails != null) {
            String currencyCode = skuDetails.getPriceCurrencyCode();
            if (!TextUtils.isEmpty(currencyCode)) {
                return currencyCode;
            }
        }
        return "usd";
    }

    public String getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("payId", productId);
            jsonObject.put("consumable", consumable);
            jsonObject.put("shopItemId", shopItemId);
            jsonObject.put("price", price_usd);
        } catch (Exception e) {
            // Returns null if any put fails, for example because put rejects a NaN or infinite
            // price. The keys match those that setJSONMessage reads, so the string can be loaded
            // back.
            return null;
        }
        return jsonObject.toString();
    }
}
