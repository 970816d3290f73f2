/*
 * Checks the order rules one by one, each test on a fresh activity and pay start. It covers how
 * the cached order file is read, what happens when the server is down, and how a product query
 * treats owned purchases by their cached status.
 */
package com.framework.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    private final PayEvents pay = new PayEvents();

    /**
     * Overwrites l.dat in the files dir, the file the order cache is read from.
     */
    private static void cache(Context context, String orders) throws Exception {
        Files.write(new File(context.getFilesDir(), "l.dat").toPath(), orders.getBytes());
    }

    /**
     * The cache is written and the server started before initPaySDK, so the start reads these
     * orders and can reach the server.
     */
    private Activity start(String orders) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        cache(activity, orders);
        GameServer.start();
        GooglePay.initPaySDK(activity);
        GooglePay.setPayListener(pay);
        return activity;
    }

    /**
     * GooglePay, GameServer and the BillingClient lists are static, so each test clears them for
     * the next.
     */
    @After
    public void tearDown() {
        GooglePay.destroy();
        GameServer.stop();
        BillingClient.storeItems.clear();
        BillingClient.ownedPurchases.clear();
    }

    @Test
    public void cacheKeepsOneOrderPerPurchaseTimeAndRewritesLegacyStatus() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A has status 2 and no "uploaded" key, so loading rewrites it as consumed and uploaded. B
        // says uploaded:false, so it keeps status 2 and stays pending.
        cache(context, "[{\"orderId\":\"A\",\"purchaseTime\":1,\"status\":2},"
                + "{\"orderId\":\"B\",\"purchaseTime\":2,\"status\":2,\"uploaded\":false}]");
        OrderSystem.init(context);
        assertEquals(OrderSystem.STATUS_CONSUMED, OrderSystem.getOrder(1).status);
        assertTrue(OrderSystem.getOrder(1).uploaded);
        assertEquals(2, OrderSystem.getOrder(2).status);
        assertFalse(OrderSystem.getOrder(2).uploaded);

        // Purchase time is the key: C at time 1 is refused with null, and A stays.
        assertNull(OrderSystem.addNewOrder("{\"orderId\":\"C\",\"purchaseTime\":1}"));
        assertEquals("A", OrderSystem.getOrder(1).purchaseData.getString("orderId"));
        assertNotNull(OrderSystem.addNewOrder("{\"orderId\":\"C\",\"purchaseTime\":3}"));
    }

    @Test
    public void serverDownKeepsOrdersPendingAndGivesTheSavedConfig() throws Exception {
        Activity activity = start("[]");
        GameServer.config = "{\"v\":1}";
        GooglePay.requestServerData();
        // The first, successful request saves {"v":1}; with the server stopped, the failure event
        // hands back that saved copy.
        pay.take("config");
        ProductSystem.init(activity);
        GameServer.stop();
        GooglePay.requestServerData();
        assertEquals("configFailed {\"v\":1}", pay.take("configFailed"));

        Order order = OrderSystem.addNewOrder("{\"orderId\":\"D\",\"purchaseTime\":4}");
        OrderSystem.postOrder(activity);
        // A failed post leaves the order pending, so the next postOrder sends it again once the
        // server is back.
        pay.take("uploadFailed");
        assertFalse(order.uploaded);
        GameServer.start();
        OrderSystem.postOrder(activity);
        pay.take("uploaded");
        assertTrue(order.uploaded && GameServer.orders.containsKey("D"));
    }

    @Test
    public void restoreDeliversOwnedOrdersAgainAndConsumesConsumedOnes() throws Exception {
        // %1$s reuses the order id inside the token, so E gets "token-E".
        String order = "{\"orderId\":\"%s\",\"purchaseTime\":%d,\"productId\":\"coins\",\"purchaseToken\":\"token-%1$s\","
                + "\"purchaseState\":0,\"status\":%d,\"uploaded\":true}";
        start("[" + String.format(order, "E", 5, 0) + "," + String.format(order, "F", 6, 1) + "]");
        BillingClient.addStoreItem("coins", BillingClient.SkuType.INAPP, 990000, "USD");
        BillingClient.addOwnedPurchase("E", "coins", 5, 0, false);
        BillingClient.addOwnedPurchase("F", "coins", 6, 0, false);
        GooglePay.requestGoogleProducts(Collections.singletonList(new Product("Coins", "shop_coins", "coins", "0", 0.99)), "g");
        pay.take("products");
        // E, cached with status 0, is delivered to the game again.
        assertEquals("E", new JSONObject(pay.take("paid ").substring(5)).getString("orderId"));
        PayEvents.until(() -> BillingClient.ownedPurchases.size() == 1);
        // F, cached with status 1, is consumed without any paid event; the one for E was already
        // taken.
        assertFalse(pay.events.toString().contains("paid"));
    }
}
