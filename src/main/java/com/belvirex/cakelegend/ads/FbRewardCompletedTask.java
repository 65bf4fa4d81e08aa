/*
 * Runnable posted when completion arrives after the close; it reports only VIDEO completion,
 * because the dismissal already went out.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardCompletedTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardCompletedTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsCompleted(AdScheduler.VIDEO);
    }
}
