/*
 * Manages a Facebook Audience Network interstitial and rewarded video through one lazily created
 * shared instance that also listens to both. Loaded ads carry timestamps, so an interstitial or
 * ready video older than 50 minutes is discarded and rebuilt by the next load call, and a rewarded
 * load running over 5 minutes reads as expired. Callbacks tell the two ads apart by object
 * identity, update the flags, notify AdScheduler for the VIDEO slot, and post the Fb reward tasks
 * through CakeLegend.runOnGLThread. The completed notice needs both the completed and the closed
 * callbacks, in either order.
 */
package com.belvirex.cakelegend.ads;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;

public class FacebookAdManager 
    implements InterstitialAdListener, RewardedVideoAdListener
{   
    static FacebookAdManager  instance  = null;
    private static String     interstitialId   = null;
    private static String     rewardVideoId    = null;
    private InterstitialAd    interstitial     = null;
    private boolean           interstitialLoaded  = false;
    /**
     * Load time in milliseconds, set by onAdLoaded and 0 when nothing is loaded; it drives the
     * 50-minute expiry.
     */
    private long              interstitialLoadTime = 0;
    private RewardedVideoAd   rewardVideo      = null;
    private boolean           rewardLoading    = false;
    private boolean           rewardReady      = false;
    private boolean           rewardShowing    = false;
    private boolean           rewardClosed     = false;
    private boolean           rewardCompleted  = false;
    private long              rewardLoadTime   = 0;
    /**
     * rewardLoadTime drives the 5-minute loading check, while rewardReadyTime drives the 50-minute
     * ready check; each is 0 when its phase is inactive.
     */
    private long              rewardReadyTime  = 0;
    
    public static FacebookAdManager getInstance()
    {
        if (instance == null)
            instance = new FacebookAdManager();
        
        return instance;
    }
    
    /**
     * True only when a loaded interstitial was stamped more than 3,000,000 ms (50 minutes) ago;
     * for example, one loaded at t=0 expires at t=3,000,001.
     */
    private boolean isInterstitialExpired()
    {
        long threshold = 1000 * 60 * 50; // 50 minutes
        
        try
        {
            if (interstitialLoaded)
            {
                if (interstitialLoadTime > 0)
                {
                    long currentTime = System.currentTimeMillis();
                    long difference  = currentTime - interstitialLoadTime;
                    
                    if (difference > threshold)
                        return true;
                }
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return false;
    }
    
    /**
     * True only for an interstitial that is loaded and not yet expired.
     */
    public boolean isInterstitialReady()
    {
        boolean ready = interstitialLoaded;
        
        if (ready)
        {
            if (this.isInterstitialExpired())
            {
                return false;
            }
        }
        
        return ready;
    }
    
    public String getInterstitialId()
    {
        if (interstitialId == null)
        {
            interstitialId = LDJniHelper.getFacebookAdInterstitialID();
        }
        
        return interstitialId;
    }
    
    public String getRewardVideoId()
    {
        if (rewardVideoId == null)
        {
            rewardVideoId = LDJniHelper.getFacebookAdRewardVideoID();
        }
        
        return rewardVideoId;
    }
    
    public boolean isRewardLoading()
    {
        return rewardLoading;
    }
    
    /**
     * Covers loading, not the ready ad: true when a rewarded load has been in flight for more than
     * 300,000 ms.
     */
    public boolean isRewardExpired()
    {
        long threshold = 1000 * 60 * 5; // 5 minutes
        
        try
        {
            if (rewardLoading)
            {
                if (rewardLoadTime > 0)
                {
                    long currentTime = System.currentTimeMillis();
                    long difference  = currentTime - rewardLoadTime;
                    
                    if (difference > threshold)
                        return true;
                }
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return false;
    }
    
    /**
     * True only when a ready video is still under the 50-minute ready threshold.
     */
    public boolean isRewardAvailable()
    {
        try
        {
            if (rewardReady)
            {
                if (!this.isRewardReadyExpired())
                    return true;    
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return false;
    }
    
    /**
     * Same 50-minute test as isInterstitialExpired, measured from rewardReadyTime.
     */
    public boolean isRewardReadyExpired()
    {
        long threshold = 1000 * 60 * 50; // 50 minutes
        
        try
        {
            if (rewardReady)
            {
                if (rewardReadyTime > 0)
                {
                    long currentTime = System.currentTimeMillis();
                    long difference  = currentTime - rewardReadyTime;
                    
                    if (difference > threshold)
                        return true;
                }
            }
        }
        catch (Exception ex)
        {
            return false;
        }
        
        return false;
    }
    
    /**
     * Detaches the listener, destroys the ad and resets its load state, so the next
     * loadInterstitial builds a fresh one.
     */
    public void destroyInterstitial()
    {
        if (interstitial != null)
        {
            interstitial.setAdListener(null);
            interstitial.destroy();
            interstitial         = null;
            interstitialLoadTime = 0;
            interstitialLoaded   = false;
        }
    }
    
    /**
     * Drops an expired interstitial, then builds and requests a new one only when none exists. A
     * live ad, loaded or still loading, is left alone, so calls made while a load runs add
     * nothing.
     */
    public void loadInterstitial()
    {
        try
        {
            if (interstitial != null)
            {
                if (this.isInterstitialExpired())
                {
                    interstitial.setAdListener(null);
                    interstitial.destroy();
                    interstitial = null;
                    interstitialLoadTime = 0;
                    interstitialLoaded   = false;
                }
            }
            
            if (interstitial == null)
            {
                interstitialLoadTime = 0;
                interstitialLoaded   = false;
                interstitial = new InterstitialAd(
                    CakeLegend.getInstance(),
                    this.getInterstitialId()
                );
                interstitial.setAdListener(this);
                interstitial.loadAd();
            }
        }
        catch (Exception ex)
        {
            return;
        }
    }
    
    /**
     * Returns true while a load is pending and false when an ad is already loaded or the start
     * threw. A ready video past 50 minutes is destroyed first, so a fresh one gets requested.
     */
    public boolean loadRewardVideo()
    {
        try
        {
            if (rewardVideo != null)
            {
                if (this.isRewardReadyExpired())
                {
                    rewardVideo.setAdListener(null);
                    rewardVideo.destroy();
                    rewardVideo     = null;
                    rewardReadyTime = 0;
                    rewardReady     = false;
                }
            }
            
            if (rewardVideo == null)
            {
                rewardVideo     = new RewardedVideoAd(
                    CakeLegend.getInstance(),
                    this.getRewardVideoId()
                );
                rewardVideo.setAdListener(this);
            }
            
            if (rewardLoading)
            {
                // Already loading
                // Keep waiting
                return true;
            }
            
            // An already loaded ad calls AdScheduler.clearPending for VIDEO and zeroes the load
            // stamp, so isRewardExpired cannot fire.
            if (rewardVideo.isAdLoaded())
            {
                // Already loaded
                rewardLoadTime = 0;
                AdScheduler.clearPending(AdScheduler.VIDEO);
                return false;
            }
            else
            {
                rewardLoading   = true;
                rewardReady     = false;
                rewardReadyTime = 0;
                rewardLoadTime  = System.currentTimeMillis();
                rewardVideo.loadAd();
            }
        }
        catch (Exception ex)
        {
            rewardLoadTime = 0;
            rewardLoading  = false;
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true only when a loaded, unexpired ad was shown. A missing or expired ad starts a
     * load and returns false; an ad still loading returns false without a new request.
     */
    public boolean showInterstitial()
    {
        try
        {
            if (interstitial != null)
            {
                if (this.isInterstitialExpired())
                {
                    interstitial.setAdListener(null);
                    interstitial.destroy();
                    interstitial = null;
                    interstitialLoadTime = 0;
                    interstitialLoaded   = false;
                }
            }
            
            if (interstitial == null)
            {
                // Load not show
                this.loadInterstitial();
                return false;
            }
            
            if (interstitial.isAdLoaded() == false)
            {
                // Not yet loaded 
                return false;
            }
            
            // Cleared before show; onInterstitialDismissed later destroys this ad and loads the
            // next.
            interstitialLoaded   = false;
            interstitialLoadTime = 0;
            interstitial.show();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    /**
     * Refuses a missing, unloaded or ready-expired video. Otherwise it resets the completion
     * pairing and the ready state, and keeps the result of show in rewardShowing, so onError can
     * tell a playback failure from a load failure.
     */
    public boolean showRewardVideo()
    {
        try
        {
            if (rewardVideo == null)
            {   
                return false;
            }
            
            if (rewardVideo.isAdLoaded() == false)
            {
                // Not yet loaded 
                return false;
            }
            
            if (this.isRewardReadyExpired())
            {
                return false;
            }
            
            rewardClosed     = false;
            rewardCompleted  = false;
            rewardReady      = false;
            rewardReadyTime  = 0;
            rewardShowing    = rewardVideo.show();
            return rewardShowing;
        }
        catch (Exception ex)
        {
            return false;
        }
    }
    
    @Override
    public void onAdClicked(Ad ad)
    {
    }
    
    /**
     * The interstitial gets its load stamp for the 50-minute expiry. The rewarded video ends
     * loading, becomes ready with a ready stamp, calls AdScheduler.clearPending for VIDEO and
     * posts FbRewardCacheTask.
     */
    @Override
    public void onAdLoaded(Ad ad)
    {
        if (ad == interstitial)
        {
            interstitialLoaded = true;
            interstitialLoadTime = System.currentTimeMillis();
        }
        else if (ad == rewardVideo)
        {
            rewardLoading  = false;
            rewardReady    = true;
            rewardReadyTime = System.currentTimeMillis();
            rewardLoadTime = 0;
            AdScheduler.clearPending(AdScheduler.VIDEO);
            CakeLegend.getInstance().runOnGLThread(new FbRewardCacheTask(this));
        }
    }
    
    /**
     * An interstitial error destroys the ad, so the next load or show starts over. For the
     * rewarded video, an error during loading resets the load state and calls notifyAdCompleted
     * for VIDEO, and an error while showing posts FbRewardErrorDismissTask; the two checks are
     * independent.
     */
    @Override
    public void onError(Ad ad, AdError error)
    {
        if (ad == interstitial)
        {
            interstitial.destroy();
            interstitial = null;
            interstitialLoaded = false;
            interstitialLoadTime = 0;
        }
        else if (ad == rewardVideo)
        {
            if (rewardLoading)
            {
                rewardLoading   = false;
                rewardReady     = false;
                rewardLoadTime  = 0;
                rewardReadyTime = 0;
                AdScheduler.notifyAdCompleted(AdScheduler.VIDEO);
            }
            
            if (rewardShowing)
            {
                rewardShowing = false;
                CakeLegend.getInstance().runOnGLThread(new FbRewardErrorDismissTask(this));
            }
        }
    }
    
    /**
     * Destroys the shown ad and immediately starts loading a replacement.
     */
    @Override
    public void onInterstitialDismissed(Ad ad)
    {
        if (ad == interstitial)
        {
            interstitial.destroy();
            interstitial = null;
            this.loadInterstitial();
        }
    }
    
    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
    }
    
    /**
     * The impression callback, not showRewardVideo, is what posts FbRewardShowTask.
     */
    @Override
    public void onLoggingImpression(Ad ad)
    {
        if (ad == rewardVideo)
        {
            CakeLegend.getInstance().runOnGLThread(new FbRewardShowTask(this));
        }
    }
    
    /**
     * If completion was already seen, this posts FbRewardCompletedDismissTask and resets both
     * flags. Otherwise it posts FbRewardDismissTask and leaves rewardClosed set, so a later
     * completion posts FbRewardCompletedTask. AdScheduler is notified for VIDEO only after the
     * task is posted.
     */
    @Override
    public void onRewardedVideoClosed()
    {
        rewardClosed = true;
        rewardShowing = false;
        
        if ((rewardClosed) && (rewardCompleted))
        {
            CakeLegend.getInstance().runOnGLThread(new FbRewardCompletedDismissTask(this));
            rewardCompleted = false;
            rewardClosed    = false;
        }
        else
        {
            CakeLegend.getInstance().runOnGLThread(new FbRewardDismissTask(this));
        }
        
        AdScheduler.notifyRefresh(AdScheduler.VIDEO);
    }
    
    /**
     * Posts FbRewardCompletedTask only when the close has already arrived; otherwise
     * onRewardedVideoClosed handles the pair.
     */
    @Override
    public void onRewardedVideoCompleted()
    {
        rewardCompleted = true;
        
        if ((rewardCompleted) && (rewardClosed))
        {
            CakeLegend.getInstance().runOnGLThread(new FbRewardCompletedTask(this));
            rewardCompleted = false;
            rewardClosed    = false;
        }
    }
}
