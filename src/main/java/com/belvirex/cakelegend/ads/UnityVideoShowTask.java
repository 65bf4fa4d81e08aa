/*
 * Runnable that reports through LDJniHelper that the FALLBACK slot ad is showing.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class UnityVideoShowTask implements Runnable
{
    final AdsListener owner;
    
    UnityVideoShowTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidShow(AdScheduler.FALLBACK);
    }
}
