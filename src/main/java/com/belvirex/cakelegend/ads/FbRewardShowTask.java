/*
 * Runnable posted on the rewarded video's impression callback; it reports the VIDEO slot ad as
 * shown through LDJniHelper.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class FbRewardShowTask implements Runnable
{
    final FacebookAdManager owner;
    
    FbRewardShowTask(FacebookAdManager owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void run()
    {
        LDJniHelper.videoAdsDidShow(AdScheduler.VIDEO);
    }
}
