/*
 * Reports a video ad dismissal to native code via LDJniHelper, always passing AdScheduler.NONE.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class VideoAdsDismissRunnable implements Runnable {
    final AdScheduler scheduler;

    VideoAdsDismissRunnable(AdScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void run() {
        LDJniHelper.videoAdsDidDismiss(AdScheduler.NONE);
    }
}
