package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

/**
 * Reports the cached video as AdScheduler.PRIMARY to native code.
 */
class CacheVideoTask implements Runnable {
    final AdManager provider;

    CacheVideoTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsDidCache(AdScheduler.PRIMARY);
    }
}
