/*
 * Runnable posted when a rewarded video closes after completing; it reports the VIDEO dismissal
 * first and then completion, through LDJniHelper.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardCompletedDismissTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardCompletedDismissTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidDismiss(AdScheduler.VIDEO);
        LDJniHelper.videoAdsCompleted(AdScheduler.VIDEO);
    }
}
