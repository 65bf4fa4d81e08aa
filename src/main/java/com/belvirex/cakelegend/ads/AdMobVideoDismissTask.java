package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

/**
 * Reports only the dismiss, without any completion, for AdScheduler.PRIMARY.
 */
class AdMobVideoDismissTask implements Runnable {
    final AdManager provider;

    AdMobVideoDismissTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsDidDismiss(AdScheduler.PRIMARY);
    }
}
