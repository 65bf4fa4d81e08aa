package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class VideoDismissTask2 implements Runnable
{
    final AdsListener owner;
    
    VideoDismissTask2(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a FALLBACK video dismissal on the GL thread.
        LDJniHelper.videoAdsDidDismiss(AdScheduler.FALLBACK);
    }
}
