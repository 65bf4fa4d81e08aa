// Stand-in for Google Play Billing's BillingClientStateListener (the library is not served here): only what this project calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
