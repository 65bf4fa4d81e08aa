package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class VideoCacheTask implements Runnable
{
    final AdsListener owner;
    
    VideoCacheTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a cached video for the FALLBACK slot.
        LDJniHelper.videoAdsDidCache(AdScheduler.FALLBACK);
    }
}
