/*
 * Runnable that only posts the will-dismiss banner notification through LDJniHelper; the stored
 * provider is not used by run.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class BannerWillDismissTask implements Runnable {
    final AdManager provider;

    BannerWillDismissTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.postWillDismissBannerAdNotification();
    }
}
