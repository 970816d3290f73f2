/*
 * Runs the pay flow end to end from the start of UnityPlayerActivity. A cached order is uploaded
 * at start, the product query returns an unconsumed owned purchase again, then come an unknown id,
 * a cancel, the Play detail page, a full purchase with its payload, consumption, server config and
 * owned-order requests. Every result is read from PayEvents, and GameServer records uploads.
 */
package com.framework.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zenbevio.csharp.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    @Test
    public void paysFromTheStart() throws Exception {
        // GameServer takes the uploaded orders (GameServer.orders) and serves config, both checked
        // below.
        GameServer.start();
        GameServer.config = "{\"sale\":true}";
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "l.dat");
        // One cached order with no "uploaded" flag; starting the activity must post it (473–474).
        Files.write(cache.toPath(), "[{\"orderId\":\"GPA.0\",\"purchaseTime\":100,\"purchaseToken\":\"token-GPA.0\",\"status\":0}]".getBytes());
        // Prices are in micros: 990000 is 0.99 EUR.
        BillingClient.addStoreItem("coins", BillingClient.SkuType.INAPP, 990000, "EUR");
        BillingClient.addStoreItem("noads", BillingClient.SkuType.INAPP, 1990000, "EUR");
        BillingClient.addStoreItem("vip", BillingClient.SkuType.SUBS, 4990000, "EUR");
        BillingClient.addOwnedPurchase("GPA.1", "noads", 200, 0, false);
        PayEvents pay = new PayEvents();
        GooglePay.setPayListener(pay);

        // Building the activity runs its start, which starts the pay code and the upload.
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        pay.take("uploaded");
        assertTrue(GameServer.orders.containsKey("GPA.0"));

        GooglePay.requestGoogleProducts(Arrays.asList(new Product("Coins", "shop_coins", "coins", "0", 0.99),
                new Product("No ads", "shop_noads", "noads", "1", 1.99),
                new Product("VIP", "shop_vip", "vip", "2", 4.99)), "groupA");
        // substring(5) drops the "paid " prefix, leaving the purchase JSON.
        String restored = pay.take("paid ").substring(5);
        assertTrue(restored.contains("GPA.1") && restored.contains("shop_noads"));
        String products = pay.take("products ");
        assertTrue(products.contains("\"coins\"") && products.contains("\"noads\"") && products.contains("\"vip\""));

        // An id not among the requested products fails at once with this message.
        GooglePay.payForProductWithId("shop_none", "shop");
        assertEquals("failed no get product", pay.take("failed"));
        GooglePay.payForProductWithId("shop_vip", "shop");
        // With no next purchase set, the billing flow for vip ends in cancel.
        pay.take("cancel");
        GooglePay.skipGooglePlayDetail("shop_vip");
        // The Play page opened is the subscriptions page for sku vip.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains("subscriptions?sku=vip"));

        BillingClient.setNextPurchase("GPA.2", 300);
        GooglePay.payForProductWithId("shop_coins", "shop");
        String paid = pay.take("paid ").substring(5);
        // developerPayload is itself a JSON string inside the purchase JSON, so it is parsed
        // twice.
        JSONObject payload = new JSONObject(new JSONObject(paid).getString("developerPayload"));
        assertEquals("shop_coins", payload.getString("shopItemId"));
        assertEquals("groupA", payload.getString("group"));
        assertEquals("EUR", payload.getString("currency"));
        assertEquals(0.99, payload.getDouble("itemPrice"), 1e-6);
        assertTrue(GooglePay.inspect("300"));
        assertEquals(1, OrderSystem.getPayCount(activity));
        // One paid order of 0.99 sets the pay count to 1 and the running total in "user" to 0.99.
        assertEquals(0.99f, new SharedPreferencesUtils(activity, "user").get("sdk_purchase_total", 0f), 1e-6);
        pay.take("uploaded");
        assertTrue(GameServer.orders.get("GPA.2").has("developerPayload"));

        GooglePay.consumePurchase(paid);
        GooglePay.consumePurchase(restored);
        // The coins purchase (type "0") is consumed away; the noads one (type "1") stays owned and
        // only becomes acknowledged.
        PayEvents.until(() -> BillingClient.ownedPurchases.size() == 1 && BillingClient.ownedPurchases.get(0).isAcknowledged());
        // The order is looked up by its purchase time, 300.
        assertEquals(OrderSystem.STATUS_CONSUMED, OrderSystem.getOrder(300).status);
        assertTrue(OrderSystem.getOrder(300).purchaseData.getBoolean("acknowledged"));
        List<Purchase> owned = new ArrayList<>();
        GooglePay.getOwnedProducts((list, tag) -> owned.addAll(list));
        PayEvents.until(() -> owned.size() == 1 && owned.get(0).getOrderId().equals("GPA.1"));

        GooglePay.requestServerData();
        assertEquals("config {\"sale\":true}", pay.take("config"));
        assertEquals("{\"sale\":true}", GooglePay.getServerData());
        // One request per purchase type, each with its own ids, even when both listener runs come
        // before either request is sent (the request threads wait for the advertising id).
        BillingClient.addOwnedPurchase("GPA.4", "vip", 400, 0, true);
        GameServer.orders.put("GPA.4", new JSONObject().put("orderId", "GPA.4"));
        Tools.advertisingId = "";
        synchronized (AdvertisingIdClient.class) {
            GooglePay.getInstance().requestOwnOrder(activity, new String[]{"GPA.2"});
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two responses may arrive in either order, so both are joined before checking both
        // ids.
        String own = pay.take("own ") + pay.take("own ");
        assertTrue(own, own.contains("GPA.2") && own.contains("GPA.4"));
        // The server was started in this test, and nothing else stops it.
        GameServer.stop();
    }
}
