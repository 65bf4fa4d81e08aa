/*
 * Drives Google Mobile Ads banners, two interstitial slots (high and default) and one rewarded
 * video for the CakeLegend activity. AdMobListener callbacks and this class's own rewarded video
 * callbacks update per-ad flags, and the show, load and query methods read those flags. Banner and
 * interstitial unit IDs come from AdManager, and the app and video IDs come from LDJniHelper.
 * Results go back to the native side through LDJniHelper calls handed to CakeLegend.runOnGLThread,
 * and rewarded video loads and closes are also reported to VideoAdPlayLimiter.
 */
package com.belvirex.cakelegend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.belvirex.cakelegend.ads.AdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobManager implements RewardedVideoAdListener
{
    /**
     * Makes initialize run its body only once; loadVideo checks it too and initializes on demand.
     */
    private static boolean initialized = false;

	private static AdMobManager instance = null;
    private static String appId = null;
    private static String highInterstitialId = null;
    private static String interstitialId = null;
    private static String bannerId = null;
    private static String videoId = null;

    private InterstitialAd highInterstitialAd = null;
    private InterstitialAd interstitialAd = null;

	/**
	 * Set by onAdLoaded for the matching slot and cleared when a load starts or the ad is shown,
	 * so hasInterstitial answers from these flags alone.
	 */
	private boolean highInterstitialReady = false;
	private boolean interstitialReady = false;

    private AdView bannerAd = null;
    /**
     * bannerHidden is the caller's request: true until showBannerAt, and true again after
     * hideBanner. bannerShowing becomes true only when the banner is both requested and loaded.
     */
    private boolean bannerHidden = true;
    private boolean bannerShowing = false;
    private boolean bannerLoaded = false;
    /**
     * Forces a new load request on the first show after construction or after hideBanner, even if
     * a banner is already loaded.
     */
    private boolean firstBannerRequest = true;

    /**
     * Last position given to showBannerAt; onAdLoaded reports its y together with the banner
     * height.
     */
    private Point bannerPosition = new Point(0,0);
    private Point bannerRequestPosition = new Point(0,0);

    private RewardedVideoAd rewardedVideoAd = null;
	/**
	 * videoLoading keeps loadVideo from stacking requests; videoRewarded and videoClosed collect
	 * the two callbacks that end a view, which may arrive in either order.
	 */
	private boolean videoLoading = false;
	private boolean videoReady = false;
	private boolean videoRewarded = false;
	private boolean videoClosed = false;
	
	public static AdMobManager getInstance()
	{
		if (instance == null)
		{
			instance = new AdMobManager();
		}
		
		return instance;
	}

	public static void initialize(Context context)
	{
		if (!initialized)
		{
			initialized = true;

            appId = LDJniHelper.getDefaultAdmobAppID();
            bannerId = LDJniHelper.getDefaultAdmobBannerID();
            highInterstitialId = LDJniHelper.getHighAdmobInterstitialID();
            interstitialId = LDJniHelper.getDefaultAdmobInterstitialID();
            videoId = LDJniHelper.getDefaultAdmobVideoID();

            MobileAds.initialize(context, appId);
		}
	}

	/**
	 * Only the banner and the rewarded video are paused; interstitial objects are left alone.
	 */
	public void pauseAds(Context context)
	{
        if (bannerAd != null)
        {
            bannerAd.pause();
        }

        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.pause(context);
        }
	}
	
	public void resumeAds(Context context)
	{
        if (bannerAd != null)
        {
            bannerAd.resume();
        }

        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.resume(context);
        }
	}

	/**
	 * References are cleared after destroy, so the next showBannerAt or loadVideo builds fresh
	 * objects. The banner flags reset, so isBannerShowing reports false, and so do the video's
	 * loading and ready flags, since a destroyed video reports no more loads and shows nothing.
	 */
	public void destroyAds(Context context)
	{
		if (bannerAd != null)
		{
			bannerAd.destroy();
            bannerAd = null;

            bannerLoaded = false;
            bannerShowing = false;
		}

        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.destroy(context);
            rewardedVideoAd = null;
            videoLoading = false;
            videoReady = false;
        }
	}

	public void showBannerAtTop()
	{
		showBanner(0);
	}
	
	public void showBannerAtBottom()
	{
		try
		{
			// Places the banner flush with the bottom edge: a display 1920 px high and a smart
			// banner 150 px high give adY 1770. Any exception here skips showing the banner.
			DisplayMetrics metrics = new DisplayMetrics();
			CakeLegend.getInstance().getWindowManager()
					.getDefaultDisplay().getMetrics(metrics);

			float realHeight = metrics.heightPixels;
			float bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(CakeLegend.getInstance());
			float adY = realHeight - bannerHeight;
			showBanner(adY);
		}
		catch (Exception ex)
		{
		}
	}
	
	public void showBanner(final float adY)
	{
		showBannerAt(0, adY);
	}

	public void showBannerAt(final float adX, final float adY)
	{
		CakeLegend activity = CakeLegend.getInstance();

		try
		{
			// adX is never used for layout and is only stored in bannerPosition, while adY becomes
			// the container's top padding.
			if (bannerAd == null)
			{
				// The container is made with each banner and given view id 1000. Later calls
				// move the banner through its own container.
				final LinearLayout layout = new LinearLayout(activity);
				final int layoutId = 1000;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);

				layout.setId(layoutId);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setPadding(0, (int)adY, 0, 0);

				activity.addContentView(layout, lp);

				bannerAd = new AdView(activity);
                bannerAd.setAdUnitId(AdManager.getInstance().getBannerId());
				bannerAd.setAdSize(AdSize.SMART_BANNER);
				bannerAd.setAdListener(new AdMobListener(this,
                        AdMobListener.bannerType));
				bannerAd.setBackgroundColor(Color.TRANSPARENT);
				layout.addView(bannerAd);
			}
			else
			{
				// Moves an existing banner by changing its parent's top padding; the cast relies
				// on the parent being the container built above.
				LinearLayout layout = (LinearLayout)bannerAd.getParent();
				
				if (layout != null)
				{
					layout.setPadding(0, (int)adY, 0, 0);
				}
			}
			
			// hideBanner only makes the view invisible, so every show has to make it visible
			// again.
			bannerAd.setVisibility(AdView.VISIBLE);
		}
		catch (Exception ex)
		{
		}

        // Set even if the view work above threw, so a later onAdLoaded still treats the banner as
        // requested.
        bannerHidden = false;
		
		if (bannerLoaded)
		{
			bannerShowing = true;
			
			// Compared with the previous position before bannerPosition is overwritten below, so
			// the height is reported again only when the banner moved.
			if (bannerPosition.y != adY)
			{
				float bannerHeight = AdSize.SMART_BANNER.getHeightInPixels(activity);
				LDJniHelper.setBannerAdHeightInternal(adY, bannerHeight);
			}
			
			// Only an already loaded banner announces itself here; otherwise onAdLoaded does it
			// when the request below finishes.
			activity.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					LDJniHelper.postWillShowBannerAdNotification();
				}
			});
		}

        try
        {
            bannerPosition = new Point((int)adX, (int)adY);
            bannerRequestPosition = new Point((int)adX, (int)adY);

            // A request goes out if nothing has loaded yet or on the first show after hideBanner.
            // Hiding and then showing with bannerLoaded true still reloads, but a second show
            // without a hide only repositions the banner.
            if (!bannerLoaded || firstBannerRequest)
            {
                firstBannerRequest = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAd.loadAd(adRequest);
            }
        }
        catch (Exception ex)
        {
        }
	}
	
	public boolean isBannerShowing()
	{
        return bannerShowing;
    }
	
	/**
	 * Keeps the AdView and its loaded ad; resetting firstBannerRequest makes the next showBannerAt
	 * request a new ad.
	 */
	public void hideBanner()
	{
		bannerShowing = false;
		bannerHidden = true;
        firstBannerRequest = true;

		if (bannerAd != null)
		{
            bannerAd.setVisibility(AdView.INVISIBLE);
        }

        CakeLegend.getInstance().runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				LDJniHelper.postWillDismissBannerAdNotification();
			}
		});
	}
	
	public boolean hasInterstitial()
	{
		return interstitialReady || highInterstitialReady;
	}
	
	public void loadInterstitials()
	{
		// Each call skips its request while that slot's ad is loaded or loading, so calling this
		// repeatedly does not stack requests.
		loadHighInterstitial();
		loadInterstitial();
	}

	public void loadHighInterstitial()
	{
		try
		{
			if (highInterstitialAd == null)
			{
				highInterstitialAd = new InterstitialAd(
						CakeLegend.getInstance());
                highInterstitialAd.setAdUnitId(AdManager.getInstance().getHighInterstitialId());
				highInterstitialAd.setAdListener(
						new AdMobListener(this, AdMobListener.highInterstitialType));
			}
			
			// An ad that is neither loaded nor loading needs a request; the ready flag stays false
			// until onAdLoaded fires.
			if (!highInterstitialAd.isLoaded() && !highInterstitialAd.isLoading())
			{
				highInterstitialReady = false;
				AdRequest adRequest = new AdRequest.Builder().build();
				highInterstitialAd.loadAd(adRequest);
			}
		}
		catch (Exception ex)
		{
		}
	}

    public void loadInterstitial()
    {
        try
        {
            if (interstitialAd == null)
            {
                interstitialAd = new InterstitialAd(
                        CakeLegend.getInstance());
                interstitialAd.setAdUnitId(AdManager.getInstance().getInterstitialId());
                interstitialAd.setAdListener(
                        new AdMobListener(this, AdMobListener.interstitialType));
            }

            if (!interstitialAd.isLoaded() && !interstitialAd.isLoading())
            {
                interstitialReady = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
        catch (Exception ex)
        {
        }
    }

	public boolean showHighInterstitial()
	{
		// The ready flag is cleared before showing, so hasInterstitial stops counting this ad.
		// With nothing loaded, a load starts and false is returned. onAdClosed requests the next
		// ad once this one closes.
		if (highInterstitialAd != null && highInterstitialAd.isLoaded())
		{
			highInterstitialReady = false;
			highInterstitialAd.show();
			
			return true;
		}
		else
		{
			loadHighInterstitial();
		}
		
		return false;
	}
	
	public boolean showInterstitial()
	{
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			interstitialReady = false;
			interstitialAd.show();
			
			return true;
		}
		else
		{
			loadInterstitial();
		}
		
		return false;
	}
	
	/**
	 * This only makes sure a rewarded video is loaded or loading. Readiness is reported through
	 * VideoAdPlayLimiter.clearPendingQueue, and the return value is always true.
	 */
	public boolean loadVideo()
	{
		if (!AdMobManager.initialized)
		{
			AdMobManager.initialize(CakeLegend.getInstance());
		}
		
		if (rewardedVideoAd == null)
		{
			rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CakeLegend.getInstance());
		
			rewardedVideoAd.setRewardedVideoAdListener(this);
		}
		
		// While a load is pending this does nothing, and a video that is already loaded is not
		// requested again.
		if (!videoLoading)
		{
			if (rewardedVideoAd.isLoaded())
			{
                VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_ADMOB);
			}
			else
			{
				videoLoading = true;
				videoReady = false;
				rewardedVideoAd.loadAd(getVideoId(), new AdRequest.Builder().build());
			}
		}
		
		return true;
	}

    public boolean showRewardedVideo()
    {
        boolean result = false;

        // Creates and wires the SDK instance on demand, so calling this before loadVideo returns
        // false because nothing is loaded yet.
        if (rewardedVideoAd == null)
        {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CakeLegend.getInstance());
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }

        if (rewardedVideoAd.isLoaded())
        {
            // The completion pair is reset before showing, so flags left over from an earlier view
            // cannot complete this one early.
            videoClosed = false;
            videoRewarded = false;
            videoReady = false;

            rewardedVideoAd.show();
            result = true;
        }

        return result;
    }

	@Override
	public void onRewarded(RewardItem reward)
	{
		// If the close came first, it already posted the dismiss, so only videoAdsCompleted is
		// posted here before the pair resets.
		videoRewarded = true;
		if (videoRewarded && videoClosed)
		{
			CakeLegend.getInstance().runOnGLThread(new Runnable()
				{
					@Override
					public void run()
					{
						LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_ADMOB);
					}
				});
			videoRewarded = false;
			videoClosed = false;
		}
	}

	@Override
	public void onRewardedVideoAdClosed()
	{
		// If the reward is already in, dismiss and completion are posted together. Otherwise only
		// the dismiss goes out, and videoClosed stays set so onRewarded can finish the pair.
		videoClosed = true;
        VideoAdPlayLimiter.onAdClosed(VideoAdPlayLimiter.TYPE_ADMOB);
		if (videoRewarded && videoClosed)
		{
			CakeLegend.getInstance().runOnGLThread(new Runnable()
				{
					@Override
					public void run()
					{
						LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_ADMOB);
						LDJniHelper.videoAdsCompleted(VideoAdPlayLimiter.TYPE_ADMOB);
					}
				});
			videoRewarded = false;
			videoClosed = false;
		}
		else
		{
			CakeLegend.getInstance().runOnGLThread(new Runnable()
				{
					@Override
					public void run()
					{
						LDJniHelper.videoAdsDidDismiss(VideoAdPlayLimiter.TYPE_ADMOB);
					}
				});
		}
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode)
	{
		// Clearing videoLoading lets the next loadVideo retry; VideoAdPlayLimiter.loadNextQueued
		// is told of the failure.
		videoLoading = false;
        VideoAdPlayLimiter.loadNextQueued(VideoAdPlayLimiter.TYPE_ADMOB);
	}

	@Override
	public void onRewardedVideoAdLeftApplication()
	{
	}

	@Override
	public void onRewardedVideoAdLoaded()
	{
		videoLoading = false;
		videoReady = true;
        VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_ADMOB);

		CakeLegend.getInstance().runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					LDJniHelper.videoAdsDidCache(VideoAdPlayLimiter.TYPE_ADMOB);
				}
			});
	}

	@Override
	public void onRewardedVideoAdOpened()
	{
		CakeLegend.getInstance().runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					LDJniHelper.videoAdsDidShow(VideoAdPlayLimiter.TYPE_ADMOB);
				}
			});
	}

	@Override
	public void onRewardedVideoStarted()
	{
	}

	/**
	 * Falls back to LDJniHelper when initialize has not filled videoId yet.
	 */
	public String getVideoId()
	{
        if (videoId == null)
        {
            videoId = LDJniHelper.getDefaultAdmobVideoID();
        }
        return videoId;
    }

	public boolean isVideoLoading()
	{
		return videoLoading;
	}

	public boolean isVideoReady()
	{
		return videoReady;
	}

	/**
	 * Closing an interstitial immediately requests the next ad for that slot; other ad types do
	 * nothing.
	 */
	public void onAdClosed(int adType)
	{
		if (adType == AdMobListener.highInterstitialType)
		{
			loadHighInterstitial();
		}
        else if (adType == AdMobListener.interstitialType)
        {
            loadInterstitial();
        }
	}

	public void onAdFailedToLoad(int adType, int errorCode)
	{
	}

	public void onAdLeftApplication(int adType)
	{
	}

	public void onAdLoaded(int adType)
	{
        // The height is reported for the stored position even while the banner is hidden. The show
        // flag and notification follow only if showBannerAt was called since the last hideBanner.
        if (adType == AdMobListener.bannerType)
        {
            bannerLoaded = true;

            try
            {
                float adHeight = AdSize.SMART_BANNER.getHeightInPixels(CakeLegend.getInstance());
                float adY = bannerPosition.y;
                LDJniHelper.setBannerAdHeightInternal(adY, adHeight);

                if (!bannerHidden)
                {
                    bannerShowing = true;

                    CakeLegend.getInstance().runOnGLThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            LDJniHelper.postWillShowBannerAdNotification();
                        }
                    });
                }
            }
            catch (Exception ex)
            {
            }
        }
        else if (adType == AdMobListener.highInterstitialType)
        {
            highInterstitialReady = true;
        }
        else if (adType == AdMobListener.interstitialType)
        {
            interstitialReady = true;
        }
	}

	public void onAdOpened(int adType)
	{
	}
}
