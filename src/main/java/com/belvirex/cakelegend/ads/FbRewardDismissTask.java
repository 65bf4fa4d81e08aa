/*
 * Runnable posted when a rewarded video closes before completion arrives; it reports only a VIDEO
 * dismissal through LDJniHelper.
 */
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
        LDJniHelper.videoAdsDidDismiss(AdScheduler.VIDEO);
    }
}
