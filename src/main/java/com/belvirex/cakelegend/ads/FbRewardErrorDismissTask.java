/*
 * Runnable posted from onError when a showing rewarded video fails; it reports a VIDEO dismissal
 * through LDJniHelper.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardErrorDismissTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardErrorDismissTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidDismiss(AdScheduler.VIDEO);
    }
}
