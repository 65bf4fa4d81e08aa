/*
 * Drives in-app purchases through LDJniHelper against Store and checks the game's callbacks.
 * initIAP must run, followed by a looper drain, before the store is connected, and calls made
 * sooner fail. Purchases go unpaid unless Store.payPurchases() runs first. consume() opens a
 * second billing client to see whether a delivered purchase is still owned.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class PurchaseTest
{
    @Test
    public void pricesComeForTheProductsTheStoreKnows()
    {
        Game.start();
        LDJniHelper.initIAP();
        Game.run();

        LDJniHelper.requestLocalizedPrice(new String[] { "coins_100", "unknown", "remove_ads" });
        Game.run();

        // The unknown id is left out, and the ids and prices keep the order of the request.
        assertEquals("[didUpdateAllLocalizedPrice([\"coins_100\", \"remove_ads\"], [\"$0.99\", \"$1.99\"])]",
                Game.calls().toString());
    }

    @Test
    public void aStoreErrorFailsThePriceRequest()
    {
        Game.start();
        LDJniHelper.requestLocalizedPrice(new String[] { "coins_100" });
        // Asked again before the store connection is made.
        LDJniHelper.initIAP();
        // initIAP has run but the looper hasn't, so this second request still finds the store not
        // connected.
        LDJniHelper.requestLocalizedPrice(new String[] { "coins_100" });
        Game.run();

        // The request made before initIAP fails as not initialized.
        assertEquals("updateAllLocalizedPriceFailed(\"Billing is not initialized\")", Game.calls().get(0));
        assertTrue(Game.calls().get(1).startsWith("updateAllLocalizedPriceFailed(\"not connected"));
    }

    @Test
    public void aPurchaseIsNotPaidSoTheGameHearsItFailed()
    {
        Game.start();
        LDJniHelper.initIAP();
        Game.run();

        LDJniHelper.purchaseProduct("coins_100");
        Game.run();

        // Without payPurchases the purchase fails, carrying the store's reason and a response
        // code.
        assertEquals("[purchaseProductFailed(\"coins_100\", \"purchase not paid (stand-in)\", 1)]",
                Game.calls().toString());
    }

    @Test
    public void aPurchaseFailsBeforeTheStoreIsConnectedOrForAnUnknownProduct()
    {
        Game.start();
        LDJniHelper.purchaseProduct("coins_100");
        LDJniHelper.initIAP();
        Game.run();
        LDJniHelper.purchaseProduct("unknown");
        Game.run();

        // Before initIAP, purchasing fails as not connected; once connected, an id the store lacks
        // fails as unknown.
        assertEquals("purchaseProductFailed(\"coins_100\", \"Billing is not connected\", -1)", Game.calls().get(0));
        assertEquals("purchaseProductFailed(\"unknown\", \"Unknown product\", 4)", Game.calls().get(1));
    }

    @Test
    public void aPaidConsumableIsConsumedBeforeItIsDelivered() throws Exception
    {
        // Must come before the purchases so that the store marks them paid.
        Store.payPurchases();
        Game.start();
        LDJniHelper.initIAP();
        Game.run();

        LDJniHelper.purchaseProduct("coins_100");
        Game.run();
        LDJniHelper.purchaseProduct("remove_ads");
        Game.run();

        List<String> calls = Game.calls();
        assertTrue(calls.get(0), calls.get(0).startsWith("didPurchaseProduct(\"coins_100\", \"{"));
        assertTrue(calls.get(1), calls.get(1).startsWith("didPurchaseProduct(\"remove_ads\", \"{"));
        // The consumable's purchase is gone from the store; the other one is still owned.
        assertEquals(8, consume(receiptToken(calls.get(0))));
        // 8 is the billing library's ITEM_NOT_OWNED for the consumable, which was consumed before
        // delivery, and 0 is OK for the product still owned.
        assertEquals(0, consume(receiptToken(calls.get(1))));
    }

    private static String receiptToken(String call) throws Exception
    {
        // The receipt is the JSON between the first { and the last } of the callback string.
        String receipt = call.substring(call.indexOf('{'), call.lastIndexOf('}') + 1);
        return new JSONObject(receipt).getString("purchaseToken");
    }

    private static int consume(String token)
    {
        // Stays at -100 if the consume callback never runs.
        int[] code = { -100 };
        com.android.billingclient.api.BillingClient store = com.android.billingclient.api.BillingClient
                .newBuilder(CakeLegend.getInstance()).setListener((result, purchases) -> { }).build();
        store.startConnection(new com.android.billingclient.api.BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result)
            {
            }

            @Override
            public void onBillingServiceDisconnected()
            {
            }
        });
        // Lets the connection finish before consuming.
        Game.run();
        store.consumeAsync(com.android.billingclient.api.ConsumeParams.newBuilder().setPurchaseToken(token).build(),
                (result, purchaseToken) -> code[0] = result.getResponseCode());
        Game.run();
        return code[0];
    }
}
