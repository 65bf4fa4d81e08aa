/*
 * Runnable that reports only a FALLBACK dismissal through LDJniHelper, with no completion notice.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class UnityVideoDismissTask implements Runnable
{
    final AdsListener owner;
    
    UnityVideoDismissTask(AdsListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidDismiss(AdScheduler.FALLBACK);
    }
}
