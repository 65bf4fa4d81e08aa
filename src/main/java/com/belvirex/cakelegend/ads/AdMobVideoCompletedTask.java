/*
 * Runnable that calls LDJniHelper.videoAdsCompleted with AdScheduler.PRIMARY, a mutable static
 * read when run; the provider is only stored.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class AdMobVideoCompletedTask implements Runnable {
    final AdManager provider;

    AdMobVideoCompletedTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsCompleted(AdScheduler.PRIMARY);
    }
}
