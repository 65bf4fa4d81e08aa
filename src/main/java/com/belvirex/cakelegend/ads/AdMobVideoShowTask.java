/*
 * Runnable that calls LDJniHelper.videoAdsDidShow with AdScheduler.PRIMARY when run; the provider
 * passed in is only stored.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class AdMobVideoShowTask implements Runnable {
    final AdManager provider;

    AdMobVideoShowTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsDidShow(AdScheduler.PRIMARY);
    }
}
