package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

/**
 * Reports the shown video as AdScheduler.PRIMARY to native code.
 */
class VideoShownTask implements Runnable {
    final AdManager provider;

    VideoShownTask(AdManager provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        LDJniHelper.videoAdsDidShow(AdScheduler.PRIMARY);
    }
}
