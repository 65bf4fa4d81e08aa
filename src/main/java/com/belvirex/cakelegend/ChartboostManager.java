/*
 * Wraps the Chartboost SDK for interstitials and rewarded video at the single location "Game
 * Screen". Every SDK call is gated on the enabled flag, which initialize reads. The activity
 * lifecycle methods pass straight through to the SDK once it is enabled. A rewarded video moves
 * through request, cache, show, display, complete and dismiss. Along the way the delegate's
 * callbacks update flags shared with requestRewardedVideo, showRewardedVideo and
 * closeRewardedVideo, and forward results to LDJniHelper through runOnGLThread and to
 * VideoAdPlayLimiter. Since enabled starts false, every SDK wrapper does nothing or returns false
 * until initialize has run.
 */
package com.belvirex.cakelegend;

import android.app.Activity;
import android.os.Build;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

public class ChartboostManager
{
    static ChartboostManager instance = null;
    /**
     * rewardCompleted and rewardDismissed pair up the two callbacks that end a view, which may
     * come in either order.
     */
    private boolean rewardCompleted = false;
    private boolean rewardDismissed = false;
    /**
     * Starts true and is cleared only by the device model check in initialize.
     */
    private boolean rewardedAllowed = true;
    /**
     * Marks a rewarded video on screen so closeRewardedVideo knows there is something to close.
     */
    private boolean rewardDisplayed = false;
    /**
     * Marks a pending cache request so requestRewardedVideo does not issue another one.
     */
    private boolean rewardCaching = false;
    private boolean enabled = false;

    public static ChartboostManager getInstance()
    {
        if (instance == null)
        {
            instance = new ChartboostManager();
        }

        return instance;
    }

    public void pause(Activity activity)
    {
        if (enabled)
        {
            Chartboost.onPause(activity);
        }
    }

    public void resume(Activity activity)
    {
        if (enabled)
        {
            Chartboost.onResume(activity);
        }
    }

    public void initialize(Activity activity)
    {
        enabled = LDJniHelper.isChartboostEnable();

        try
        {
            // Rewarded video is turned off on these device models
            String model = Build.MODEL;
            if (model != null
                    && (model.startsWith("Le X") || model.startsWith("Letv X")))
            {
                rewardedAllowed = false;
            }
        }
        catch (Exception ex)
        {
        }

        // When disabled, the SDK is never started and no delegate is set.
        if (enabled)
        {
            Chartboost.startWithAppId(activity,
                    LDJniHelper.getChartboostAppID(),
                    LDJniHelper.getChartboostAppSecret());

            Chartboost.setDelegate(delegate);
            Chartboost.onCreate(activity);

            Chartboost.setAutoCacheAds(true);
        }
    }

    public void onStart(Activity activity)
    {
        if (enabled)
        {
            Chartboost.onStart(activity);
        }
    }

    public boolean hasInterstitial()
    {
        boolean result = false;

        try
        {
            if (enabled)
            {
                // Exceptions from the SDK are swallowed and read as no ad.
                result = Chartboost.hasInterstitial("Game Screen");
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    public void cacheInterstitial()
    {
        try
        {
            if (enabled)
            {
                Chartboost.cacheInterstitial("Game Screen");
            }
        }
        catch (Exception ex)
        {
        }
    }

    public void onStop(Activity activity)
    {
        if (enabled)
        {
            Chartboost.onStop(activity);
        }
    }

    public void onDestroy(Activity activity)
    {
        if (enabled)
        {
            Chartboost.onDestroy(activity);
        }
    }

    /**
     * Returns the SDK's answer, so the caller can tell whether the back press was consumed; when
     * disabled the answer is false.
     */
    public boolean onBackPressed()
    {
        if (enabled)
        {
            return Chartboost.onBackPressed();
        }

        return false;
    }

    public boolean showInterstitial()
    {
        boolean result = false;

        try
        {
            if (enabled)
            {
                // Shows only an ad that is already cached and never starts a load itself; loading
                // is left to cacheInterstitial and the auto caching turned on in initialize.
                if (Chartboost.hasInterstitial("Game Screen"))
                {
                    Chartboost.showInterstitial("Game Screen");
                    result = true;
                }
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    public boolean hasRewardedVideo()
    {
        boolean result = false;

        try
        {
            if (enabled && rewardedAllowed)
            {
                result = Chartboost.hasRewardedVideo("Game Screen");
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    public boolean isRewardCaching()
    {
        return rewardCaching;
    }

    public boolean requestRewardedVideo()
    {
        boolean result = false;

        try
        {
            if (enabled && rewardedAllowed)
            {
                // A pending cache request counts as success without sending a second one. The flag
                // clears in didCacheRewardedVideo or didFailToLoadRewardedVideo. The method
                // returns false when disabled, when blocked by device model, or on an exception.
                if (rewardCaching)
                {
                    return true;
                }

                // An already cached video is passed to VideoAdPlayLimiter.clearPendingQueue
                // straight away, just as didCacheRewardedVideo does after a fresh cache.
                if (Chartboost.hasRewardedVideo("Game Screen"))
                {
                    VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                }
                else
                {
                    rewardCaching = true;

                    Chartboost.cacheRewardedVideo("Game Screen");
                }

                result = true;
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    public boolean showRewardedVideo()
    {
        boolean result = false;

        try
        {
            if (enabled && rewardedAllowed)
            {
                if (Chartboost.hasRewardedVideo("Game Screen"))
                {
                    // Resetting the pair before the show keeps an earlier view's flags from
                    // completing this one. Because of the inner catch, a throw from the show call
                    // still returns true.
                    try
                    {
                        rewardCompleted = false;
                        rewardDismissed = false;

                        Chartboost.showRewardedVideo("Game Screen");
                    }
                    catch (Exception ex)
                    {
                    }

                    result = true;
                }
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    /**
     * Built with the manager and handed to the SDK in initialize; its callbacks write the outer
     * instance's flags.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate()
    {
        @Override
        public void didCompleteRewardedVideo(String location, int reward)
        {
            // If the dismiss came first, it already posted videoAdsDidDismiss, so only
            // videoAdsCompleted is posted here before the pair resets.
            rewardCompleted = true;
            if (rewardCompleted && rewardDismissed)
            {
                CakeLegend.getInstance().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                    }
                });

                rewardCompleted = false;
                rewardDismissed = false;
            }

        }

        @Override
        public void didCacheRewardedVideo(String location)
        {
            rewardCaching = false;

            VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_CHARTBOOST);
            CakeLegend.getInstance().runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LDJniHelper.videoAdsDidCache(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                }
            });
        }

        @Override
        public void didDismissRewardedVideo(String location)
        {
            rewardDismissed = true;
            // Cleared so closeRewardedVideo sends no back press for a video already gone.
            rewardDisplayed = false;

            // VideoAdPlayLimiter hears about every close. If the reward came first, the native
            // side gets dismiss and then completed. Otherwise it gets dismiss alone, and
            // rewardDismissed stays set for didCompleteRewardedVideo.
            VideoAdPlayLimiter.onAdClosed(VideoAdPlayLimiter.TYPE_CHARTBOOST);
            if (rewardDismissed && rewardCompleted)
            {
                CakeLegend.getInstance().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                        LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                    }
                });

                rewardCompleted = false;
                rewardDismissed = false;
            }
            else
            {
                CakeLegend.getInstance().runOnGLThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                    }
                });
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location)
        {
            rewardDisplayed = true;

            CakeLegend.getInstance().runOnGLThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LDJniHelper.videoAdsDidShow(VideoAdPlayLimiter.TYPE_CHARTBOOST);
                }
            });
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error)
        {
            // Ends the pending cache so requestRewardedVideo may try again, and passes the failure
            // to VideoAdPlayLimiter.loadNextQueued.
            rewardCaching = false;

            VideoAdPlayLimiter.loadNextQueued(VideoAdPlayLimiter.TYPE_CHARTBOOST);
        }
    };

    // If a rewarded video is on screen, close it via a back press on the UI thread
    public boolean closeRewardedVideo()
    {
        boolean result = false;
        // The flag is also cleared here, so a second call before the dismiss callback returns
        // false instead of sending another back press.
        if (rewardDisplayed)
        {
            rewardDisplayed = false;

            CakeLegend.getInstance().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Goes through onBackPressed, so nothing reaches the SDK when the manager is
                    // disabled.
                    ChartboostManager.getInstance().onBackPressed();
                }
            });

            result = true;
        }

        return result;
    }
}
