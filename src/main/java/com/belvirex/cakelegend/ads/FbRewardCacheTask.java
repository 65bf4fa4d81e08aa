/*
 * Runnable posted by FacebookAdManager once a rewarded video loads; it reports a cached video for
 * the VIDEO slot through LDJniHelper.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardCacheTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardCacheTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidCache(AdScheduler.VIDEO);
    }
}
