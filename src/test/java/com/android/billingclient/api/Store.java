package com.android.billingclient.api;

/**
 * Lets a test make the billing stand-in's purchases paid. Only tests do this.
 */
public final class Store
{
    private Store()
    {
    }

    public static void payPurchases()
    {
        BillingClient.purchasesPaid = true;
    }
}
