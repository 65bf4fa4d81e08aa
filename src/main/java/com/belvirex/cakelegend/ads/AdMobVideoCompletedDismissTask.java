/*
 * A runnable that reports one finished AdScheduler.PRIMARY video to native code through two
 * LDJniHelper calls, keeping the AdManager it was built with.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class AdMobVideoCompletedDismissTask implements Runnable {
    final AdManager provider;

    AdMobVideoCompletedDismissTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // Dismiss is reported before completion, both as AdScheduler.PRIMARY.
        LDJniHelper.videoAdsDidDismiss(AdScheduler.PRIMARY);
        LDJniHelper.videoAdsCompleted(AdScheduler.PRIMARY);
    }
}
