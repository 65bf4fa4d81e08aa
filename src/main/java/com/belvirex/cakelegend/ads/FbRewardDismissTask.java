package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardDismissTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardDismissTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a VIDEO dismissal after an error during playback.
        LDJniHelper.videoAdsDidDismiss(AdScheduler.VIDEO);
    }
}
