/*
 * Runnable that calls LDJniHelper.videoAdsDidCache with AdScheduler.PRIMARY when run; the provider
 * passed in is only stored.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class AdMobVideoCacheTask implements Runnable {
    final AdManager provider;

    AdMobVideoCacheTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsDidCache(AdScheduler.PRIMARY);
    }
}
