/*
 * Applies the GDPR consent setting through the AdsManager singleton when run.
 */
package com.belvirex.cakelegend;

import com.belvirex.cakelegend.ads.AdsManager;

final class GdprConsentRunnable implements Runnable {
    public void run() {
        AdsManager.getInstance().setGdprConsent();
    }
}
