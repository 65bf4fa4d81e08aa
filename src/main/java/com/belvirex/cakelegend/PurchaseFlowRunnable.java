/*
 * Starts the purchase flow on the PurchaseManager singleton when run.
 */
package com.belvirex.cakelegend;

final class PurchaseFlowRunnable implements Runnable {
    public void run() {
        PurchaseManager.getInstance().startPurchaseFlow();
    }
}
