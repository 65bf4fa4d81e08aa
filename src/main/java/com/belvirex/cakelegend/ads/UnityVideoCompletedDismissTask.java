/*
 * Runnable that reports FALLBACK completion and then a FALLBACK dismissal through LDJniHelper, in
 * that order.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class UnityVideoCompletedDismissTask implements Runnable
{
    final AdsListener owner;
    
    UnityVideoCompletedDismissTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsCompleted(AdScheduler.FALLBACK);
        LDJniHelper.videoAdsDidDismiss(AdScheduler.FALLBACK);
    }
}
