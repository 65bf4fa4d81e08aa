package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class UnityVideoErrorDismissTask implements Runnable
{
    final AdsListener owner;
    
    UnityVideoErrorDismissTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        // Reports a FALLBACK dismissal after an error during playback.
        LDJniHelper.videoAdsDidDismiss(AdScheduler.FALLBACK);
    }
}
