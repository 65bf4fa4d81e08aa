package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class VideoShowTask implements Runnable
{
    final AdsListener owner;
    
    VideoShowTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a video shown for the FALLBACK slot.
        LDJniHelper.videoAdsDidShow(AdScheduler.FALLBACK);
    }
}
