package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class VideoDismissAltTask implements Runnable
{
    final AdsListener owner;
    
    VideoDismissAltTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a FALLBACK dismissal for the alternate close path.
        LDJniHelper.videoAdsDidDismiss(AdScheduler.FALLBACK);
    }
}
