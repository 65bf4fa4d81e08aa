/*
 * Connects the game to Google Play Billing and turns each store reply into one native call. Prices
 * go through didUpdateAllLocalizedPrice or updateAllLocalizedPriceFailed, and purchases through
 * didPurchaseProduct or purchaseProductFailed. init must come first: requestLocalizedPrices fails
 * at once while no client exists, and purchase also fails while the client is not connected. A
 * purchase runs in up to three asynchronous steps: a detail query, the store's flow and, for
 * consumables, a consume. The product id is kept in purchasingProductId between these steps. Every
 * report is posted with runOnGLThread, so the game gets the reports in posting order.
 */
package com.belvirex.cakelegend;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * In-app purchases over Google Play Billing. Each result reaches native code on the GL thread.
 */
public class IAPManager implements PurchasesUpdatedListener
{
    /**
     * Created by the first getInstance call and shared by all callers after that.
     */
    static IAPManager instance = null;
    private BillingClient billingClient = null;
    /**
     * Id of the last product whose flow was launched. onPurchasesUpdated names it in failures,
     * because a failed update has no purchase to read the id from. It is null until a flow is
     * launched.
     */
    private String purchasingProductId = null;

    public static IAPManager getInstance()
    {
        if (instance == null)
        {
            instance = new IAPManager();
        }

        return instance;
    }

    /**
     * Connects to the store; nothing happens while a connection is already made.
     */
    public void init()
    {
        // The client is built once, with this object as its purchase listener and pending
        // purchases enabled as the builder requires.
        if (billingClient == null)
        {
            billingClient = BillingClient.newBuilder(CakeLegend.getInstance())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        // A new connection is started only when the client is not ready. The set-up result is
        // ignored, so readiness shows only later, through isReady.
        if (!billingClient.isReady())
        {
            billingClient.startConnection(new BillingClientStateListener()
            {
                @Override
                public void onBillingSetupFinished(BillingResult result)
                {
                }

                @Override
                public void onBillingServiceDisconnected()
                {
                }
            });
        }
    }

    /**
     * Only the products the store knows are reported, with their prices in the same order.
     */
    public void requestLocalizedPrices(String[] productIds)
    {
        // Only a missing client fails at once. A client that is not connected is still queried,
        // and its error comes back through the listener.
        if (billingClient == null)
        {
            priceRequestFailed("Billing is not initialized");
            return;
        }

        querySkuDetails(productIds, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details)
            {
                // A non-OK code or a null list fails the whole request with the store's debug
                // message.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null)
                {
                    priceRequestFailed(result.getDebugMessage());
                    return;
                }

                // The arrays are sized by the store's answer. Asking for 3 ids of which 2 exist
                // gives two entries, each id at the same index as its price.
                final String[] ids = new String[details.size()];
                final String[] prices = new String[details.size()];
                for (int i = 0; i < details.size(); i++)
                {
                    ids[i] = details.get(i).getSku();
                    prices[i] = details.get(i).getPrice();
                }

                // The arrays are final so that the runnable can carry them to the GL thread.
                CakeLegend.getInstance().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LDJniHelper.didUpdateAllLocalizedPrice(ids, prices);
                    }
                });
            }
        });
    }

    /**
     * Looks the product up, then opens the store's purchase flow for it. The outcome arrives in
     * onPurchasesUpdated.
     */
    public void purchase(final String productId)
    {
        // Unlike the price request, this needs a connected client. Otherwise it fails with
        // SERVICE_DISCONNECTED and never queries.
        if (billingClient == null || !billingClient.isReady())
        {
            purchaseFailed(productId, "Billing is not connected",
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            return;
        }

        querySkuDetails(new String[] { productId }, new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details)
            {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    purchaseFailed(productId, result.getDebugMessage(), result.getResponseCode());
                    return;
                }
                // An OK answer with no details means the store does not know the id, and it is
                // reported as ITEM_UNAVAILABLE.
                if (details == null || details.isEmpty())
                {
                    purchaseFailed(productId, "Unknown product",
                            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                    return;
                }

                // Recorded before the launch, so a failure that later arrives in
                // onPurchasesUpdated names this product.
                purchasingProductId = productId;
                BillingResult launch = billingClient.launchBillingFlow(CakeLegend.getInstance(),
                        BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
                // Only a failed launch is reported here. An OK launch waits for
                // onPurchasesUpdated.
                if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    purchaseFailed(productId, launch.getDebugMessage(), launch.getResponseCode());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases)
    {
        // A cancel, an error or a null list is reported once, for purchasingProductId. That id is
        // null when no flow was launched.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
        {
            purchaseFailed(purchasingProductId, result.getDebugMessage(), result.getResponseCode());
            return;
        }

        // Each purchase in an OK update is delivered on its own, so one update may give several
        // reports.
        for (Purchase purchase : purchases)
        {
            deliver(purchase);
        }
    }

    /**
     * A product the game calls consumable is consumed before it is reported, so it can be bought
     * again.
     */
    private void deliver(final Purchase purchase)
    {
        final String productId = purchase.getSku();
        if (!LDJniHelper.isConsumableProduct(productId))
        {
            purchaseSucceeded(productId, purchase.getOriginalJson());
            return;
        }

        // The purchase token identifies what to consume. Only an OK consume reports success, with
        // the purchase's original JSON as the receipt; a failed consume reports the consume error
        // instead.
        billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(BillingResult result, String purchaseToken)
                    {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                        {
                            purchaseSucceeded(productId, purchase.getOriginalJson());
                        }
                        else
                        {
                            purchaseFailed(productId, result.getDebugMessage(), result.getResponseCode());
                        }
                    }
                });
    }

    private void querySkuDetails(String[] productIds, SkuDetailsResponseListener listener)
    {
        // Always queries in-app products, never subscriptions.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(productIds))
                .setType(BillingClient.SkuType.INAPP)
                .build(), listener);
    }

    /**
     * Each report helper gets its arguments as finals, so the runnable can carry them and make the
     * native call on the GL thread.
     */
    private void priceRequestFailed(final String message)
    {
        CakeLegend.getInstance().runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                LDJniHelper.updateAllLocalizedPriceFailed(message);
            }
        });
    }

    private void purchaseSucceeded(final String productId, final String receipt)
    {
        CakeLegend.getInstance().runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                LDJniHelper.didPurchaseProduct(productId, receipt);
            }
        });
    }

    private void purchaseFailed(final String productId, final String message, final int error)
    {
        CakeLegend.getInstance().runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                LDJniHelper.purchaseProductFailed(productId, message, error);
            }
        });
    }
}
