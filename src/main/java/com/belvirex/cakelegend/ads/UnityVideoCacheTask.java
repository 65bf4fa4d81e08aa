/*
 * Runnable holding an AdsListener owner; it reports a cached video for the FALLBACK slot through
 * LDJniHelper.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class UnityVideoCacheTask implements Runnable
{
    final AdsListener owner;
    
    UnityVideoCacheTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidCache(AdScheduler.FALLBACK);
    }
}
