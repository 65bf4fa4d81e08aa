/*
 * Manages a single rewarded video from the imported video SDK. loadVideo creates the ad on first
 * use and either reports an already cached video or starts a load. The anonymous listener updates
 * the shared loading, ready, closed and rewarded flags, and showVideo plays a ready video. Load
 * results go to VideoAdPlayLimiter, and show, cache, dismiss and completion events are posted to
 * LDJniHelper through CakeLegend.runOnGLThread. resume and pause forward lifecycle events to the
 * ad object once it exists.
 */
package com.belvirex.cakelegend;

import android.content.Context;

import com.evlara.android.AdError;
import com.evlara.android.EvlaraSdk;
import com.evlara.android.EvlaraVideoAd;
import com.evlara.android.EvlaraVideoAdListener;
import com.evlara.android.VideoReward;

/**
 * Loads and shows one Evlara rewarded video. The listener is attached only when the ad object is
 * first created.
 */
public class EvlaraVideoManager
{
    static EvlaraVideoManager instance = null;
    private EvlaraVideoAd videoAd = null;
    /**
     * loading blocks duplicate load requests; ready mirrors the last load result and is cleared
     * when a video is shown.
     */
    private boolean loading = false;
    private boolean ready = false;

    /**
     * closed and rewarded collect the two callbacks that end a view; completion is posted only
     * after both have arrived, in either order.
     */
    private boolean closed = false;
    private boolean rewarded = false;

    public static EvlaraVideoManager getInstance()
    {
        if (instance == null)
        {
            instance = new EvlaraVideoManager();
        }

        return instance;
    }

    public static void initSdk(Context context)
    {
        // Reads the app ID and secret from LDJniHelper on every call.
        EvlaraSdk.init(context, LDJniHelper.getEvlaraAppID(), LDJniHelper.getEvlaraAppSecret());
    }

    public void resume()
    {
        // Failures are swallowed, and before the first loadVideo there is no ad object, so this
        // does nothing.
        try
        {
            if (videoAd != null)
            {
                videoAd.onResume();
            }
        }
        catch (Exception ex)
        {
        }
    }

    public void pause()
    {
        try
        {
            if (videoAd != null)
            {
                videoAd.onPause();
            }
        }
        catch (Exception ex)
        {
        }
    }

    public boolean loadVideo()
    {
        try
        {
            if (videoAd == null)
            {
                // The ad object is built once and kept even after a failed load, so later calls
                // reuse it and its listener.
                videoAd = new EvlaraVideoAd(CakeLegend.getInstance(), LDJniHelper.getEvlaraVideoSlotID());

                EvlaraVideoAdListener listener = new EvlaraVideoAdListener()
                {
                    @Override
                    public void onVideoClosed(EvlaraVideoAd videoAd)
                    {
                        closed = true;
                        VideoAdPlayLimiter.onAdClosed(VideoAdPlayLimiter.TYPE_EVLARA);

                        // If the reward already arrived, completion is posted before dismiss and
                        // both flags reset. Otherwise only the dismiss is posted, and closed stays
                        // set until onVideoRewarded.
                        if (closed && rewarded)
                        {
                            closed = false;
                            rewarded = false;

                            CakeLegend.getInstance().runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_EVLARA);
                                    LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_EVLARA);
                                }
                            });
                        }
                        else
                        {
                            CakeLegend.getInstance().runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_EVLARA);
                                }
                            });
                        }
                    }

                    @Override
                    public void onVideoLoadFailed(EvlaraVideoAd videoAd, AdError error)
                    {
                        // Clearing loading lets the next loadVideo try again; the failure is
                        // passed to VideoAdPlayLimiter.loadNextQueued.
                        ready = false;
                        loading = false;
                        VideoAdPlayLimiter.loadNextQueued(VideoAdPlayLimiter.TYPE_EVLARA);
                    }

                    @Override
                    public void onVideoLoaded(EvlaraVideoAd videoAd)
                    {
                        ready = true;
                        loading = false;
                        VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_EVLARA);

                        CakeLegend.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LDJniHelper.videoAdsDidCache(VideoAdPlayLimiter.TYPE_EVLARA);
                            }
                        });
                    }

                    @Override
                    public void onVideoRewarded(EvlaraVideoAd videoAd, VideoReward videoReward)
                    {
                        // Completes the pair when the close came first; onVideoClosed already
                        // posted the dismiss.
                        rewarded = true;
                        if (rewarded && closed)
                        {
                            rewarded = false;
                            closed = false;

                            CakeLegend.getInstance().runOnGLThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_EVLARA);
                                }
                            });
                        }
                    }

                    @Override
                    public void onVideoStarted(EvlaraVideoAd videoAd)
                    {
                    }

                    @Override
                    public void onVideoShow(EvlaraVideoAd videoAd)
                    {
                        CakeLegend.getInstance().runOnGLThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LDJniHelper.videoAdsDidShow(VideoAdPlayLimiter.TYPE_EVLARA);
                            }
                        });
                    }

                    @Override
                    public void onVideoClick(EvlaraVideoAd videoAd)
                    {
                    }
                };

                videoAd.setListener(listener);
            }

            // A cached video is reported right away without a new load. When loading is already
            // true, nothing is requested and true is still returned.
            if (videoAd.isReady())
            {
                ready = true;
                loading = false;

                VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_EVLARA);
            }
            else if (!loading)
            {
                loading = true;
                ready = false;

                videoAd.load();
            }

            return true;
        }
        catch (Exception ex)
        {
            // Any exception, including one from creating the ad, resets loading and returns false,
            // so a later call can retry.
            try
            {
                loading = false;
            }
            catch (Exception ex2)
            {
            }
        }

        return false;
    }

    public boolean isReady()
    {
        return ready;
    }

    public boolean isLoading()
    {
        return loading;
    }

    public boolean showVideo()
    {
        try
        {
            // ready is cleared before the show so isReady reports false while the video plays;
            // closed and rewarded are not reset here.
            if (videoAd != null && videoAd.isReady())
            {
                ready = false;
                videoAd.show();
                return true;
            }
        }
        catch (Exception ex)
        {
        }

        return false;
    }
}
