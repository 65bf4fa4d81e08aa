/*
 * Drives Google Mobile Ads banners, two interstitial slots and a rewarded video through one lazily
 * created shared instance. Ad unit ids come from LDJniHelper, either all at once in init or one at
 * a time through the getters. Banner and interstitial callbacks arrive through AdEventListener,
 * and rewarded callbacks arrive through this class's own RewardedVideoAdListener methods. Those
 * callbacks update the loaded, ready and visibility flags, notify AdScheduler for the PRIMARY
 * slot, and pass small task objects to CakeLegend.runOnGLThread for the game. The reward-completed
 * notice needs both the reward callback and the close callback, in either order, tracked by
 * rewardGranted and rewardVideoClosed.
 */
package com.belvirex.cakelegend.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDDeviceHelper;
import com.belvirex.cakelegend.LDJniHelper;

public class AdManager
    implements RewardedVideoAdListener
{
    private static AdManager instance                = null;
    private InterstitialAd   highInterstitial        = null;
    private InterstitialAd   interstitial            = null;
    /**
     * Set by onAdLoaded and cleared before each new request and on show; isInterstitialLoaded
     * reports true when either slot flag is set.
     */
    private boolean          highInterstitialLoaded  = false;
    private boolean          interstitialLoaded      = false;
    private AdView           bannerView              = null;
    /**
     * True until layoutBanner runs and again after hideBanner; onAdLoaded reports a freshly loaded
     * banner as shown only while this is false.
     */
    private boolean          bannerHidden            = true;
    private boolean          bannerVisible           = false;
    private boolean          bannerLoaded            = false;
    /**
     * Forces the next layoutBanner to send a new request even for a loaded banner; hideBanner sets
     * it, and sending a request clears it.
     */
    private boolean          bannerNeedsLoad         = true;
    /**
     * Records that a show task was already posted, so a later layoutBanner at the same y posts
     * BannerWillShowTask instead of BannerShowTask.
     */
    private boolean          bannerShown             = false;
    /**
     * Last x and y passed to layoutBanner, compared against the next call's y.
     */
    Point                    bannerPosition          = new Point(0, 0);
    private static boolean   initialized             = false;
    private static String    appId                   = null;
    private static String    bannerId                = null;
    private static String    interstitialId          = null;
    private static String    interstitialHighId      = null;
    private static String    videoId                 = null;
    /**
     * Read only by canShowAds; legacyDeviceOk matters only on Android 4.4.
     */
    public  static boolean   adsEnabled              = true;
    public  static boolean   legacyDeviceOk          = false;
    private RewardedVideoAd  rewardedVideoAd         = null;
    /**
     * Rewarded pairing flags: rewardGranted and rewardVideoClosed must both be set before the
     * completed task is posted, and each is reset after posting.
     */
    private boolean          rewardLoading           = false;
    private boolean          rewardReady             = false;
    private boolean          rewardGranted           = false;
    private boolean          rewardVideoClosed       = false;
    /**
     * Wall-clock start of the in-flight rewarded load in milliseconds, or 0 when none;
     * isRewardStale measures against it.
     */
    private long             rewardLoadStartTime     = 0;
    
    public static AdManager getInstance()
    {
        if (instance == null)
            instance = new AdManager();
        
        return instance;
    }
    
    /**
     * Releases the banner view and rewarded video ad and resets their flags, so later layout or
     * load calls build new objects; interstitials are left in place.
     */
    public void destroy(Context context)
    {
        if (bannerView != null)
        {
            bannerView.destroy();
            bannerView    = null;
            bannerLoaded  = false;
            bannerVisible = false;
        }
        
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.destroy(context);
            rewardedVideoAd = null;
            rewardReady     = false;
            rewardLoading   = false;
            rewardLoadStartTime = 0;
        }
    }
    
    /**
     * Each id getter falls back to LDJniHelper when init has not filled the static yet, then keeps
     * that value for later calls.
     */
    public String getBannerId()
    {
        if (bannerId == null)
            bannerId = LDJniHelper.getDefaultAdmobBannerID();
        
        return bannerId;
    }
    
    public String getHighInterstitialId()
    {
        if (interstitialHighId == null)
            interstitialHighId = LDJniHelper.getHighAdmobInterstitialID();
        
        return interstitialHighId;
    }
    
    public String getInterstitialId()
    {
        if (interstitialId == null)
            interstitialId = LDJniHelper.getDefaultAdmobInterstitialID();
        
        return interstitialId;
    }
    
    public String getVideoId()
    {
        if (videoId == null)
            videoId = LDJniHelper.getDefaultAdmobVideoID();
        
        return videoId;
    }
    
    /**
     * On API 19 (KITKAT) and 20 (KITKAT_WATCH), ads show only when legacyDeviceOk is set; on any
     * other version they show whenever adsEnabled is true.
     */
    public boolean canShowAds()
    {
        if (!adsEnabled)
            return false;
            
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) ||
            (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT_WATCH))
        {
            return legacyDeviceOk;
        }
        
        return true;
    }
    
    public boolean isBannerVisible()
    {
        return bannerVisible;
    }
    
    public boolean isRewardLoading()
    {
        return rewardLoading;
    }
    
    /**
     * Reports true only while a rewarded load is in flight and started more than 300,000 ms ago.
     * For example, a load started at t=0 reads stale at t=300,001 but not at t=300,000. A zero
     * start time never reads stale.
     */
    public boolean isRewardStale()
    {
        long threshold = 1000 * 60 * 5; // 5 minutes
        
        try
        {
            if (rewardLoading)
            {
                if (rewardLoadStartTime > 0)
                {
                    long currentTime = System.currentTimeMillis();
                    long difference  = currentTime - rewardLoadStartTime;
                    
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
    
    public boolean isRewardReady()
    {
        return rewardReady;
    }
    
    /**
     * Creates the high interstitial once with its unit id and a TYPE_HIGH_INTERSTITIAL listener,
     * then requests an ad unless one is already loaded or loading, so repeated calls do not start
     * a second request. Any exception is swallowed and leaves the ad unloaded.
     */
    public void loadHighInterstitial()
    {
        
        try
        {
            if (highInterstitial == null)
            {
                highInterstitial = new InterstitialAd(CakeLegend.getInstance());
                highInterstitial.setAdUnitId(getHighInterstitialId());
                highInterstitial.setAdListener(
                    new AdEventListener(
                        this,
                        AdEventListener.TYPE_HIGH_INTERSTITIAL)
                );
            }
            
            if ((highInterstitial.isLoaded()) || (highInterstitial.isLoading()))
            {
                return;
            }
            
            // Cleared before the request, so isInterstitialLoaded stays false for this slot until
            // onAdLoaded fires.
            highInterstitialLoaded = false;
            AdRequest request = new AdRequest.Builder().build();
            highInterstitial.loadAd(request);
        }
        catch (Exception ex)
        {
            return;
        }
    }
    
    /**
     * Requests the high slot first, then the default slot.
     */
    public void loadInterstitials()
    {
        loadHighInterstitial();
        loadInterstitial();
    }
    
    /**
     * Same flow as loadHighInterstitial, for the default slot with a TYPE_INTERSTITIAL listener.
     */
    public void loadInterstitial()
    {
        try
        {
            if (interstitial == null)
            {
                interstitial = new InterstitialAd(CakeLegend.getInstance());
                interstitial.setAdUnitId(getInterstitialId());
                interstitial.setAdListener(
                    new AdEventListener(
                        this,
                        AdEventListener.TYPE_INTERSTITIAL)
                );
            }
            
            if ((interstitial.isLoaded()) || (interstitial.isLoading()))
            {
                return;
            }
            
            interstitialLoaded = false;
            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        }
        catch (Exception ex)
        {
            return;
        }
    }
    
    /**
     * Returns true when a load is pending, either already in flight or just started, and false
     * when an ad is already loaded or the start threw. Runs init first if needed, creates the
     * shared rewarded video instance once with this class as listener, and stamps
     * rewardLoadStartTime for isRewardStale.
     */
    public boolean loadRewardedVideo()
    {
        try
        {
            if (!initialized)
            {
                init(CakeLegend.getInstance());
            }
            
            if (rewardedVideoAd == null)
            {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CakeLegend.getInstance());
                rewardedVideoAd.setRewardedVideoAdListener(this);
            }
                
            if (rewardLoading)
            {
                // Keep waiting
                return true;
            }
            
            // An already loaded ad means there is nothing to wait for, so AdScheduler.clearPending
            // is called for PRIMARY and false is returned.
            if (rewardedVideoAd.isLoaded())
            {
                // Already loaded
                AdScheduler.clearPending(AdScheduler.PRIMARY);
                return false;
            }
            
            rewardLoading = true;
            rewardReady   = false;
            rewardLoadStartTime = System.currentTimeMillis();
            rewardedVideoAd.loadAd(getVideoId(), new AdRequest.Builder().build());
        }
        catch (Exception ex)
        {
            // A start that threw resets the loading state, so the next call tries again instead of
            // waiting on a load that never began.
            rewardLoadStartTime = 0;
            rewardLoading = false;
            return false;
        }
        
        return true;
    }
    
    /**
     * Marks the reward. If the close callback has already arrived, this posts
     * AdMobVideoCompletedTask and resets both flags so the pair fires once. The rewardGranted half
     * of the test always passes here, so the outcome rests on rewardVideoClosed.
     */
    @Override public void onRewarded(RewardItem reward)
    {
        rewardGranted = true;
        
        if ((rewardGranted) && (rewardVideoClosed))
        {
            CakeLegend.getInstance().runOnGLThread(new AdMobVideoCompletedTask(this));
            rewardGranted = false;
            rewardVideoClosed = false;
        }
    }
    
    @Override public void onRewardedVideoStarted() { }
    @Override public void onRewardedVideoAdLeftApplication() { }
    /**
     * If the reward has not arrived yet, a dismiss is posted. A reward that arrives later still
     * posts AdMobVideoCompletedTask from onRewarded.
     */
    @Override public void onRewardedVideoAdClosed()
    {
        rewardVideoClosed = true;
        // AdScheduler is notified for PRIMARY on every close, before the game-side task is chosen.
        AdScheduler.notifyRefresh(AdScheduler.PRIMARY);
        
        // With the reward already granted, one combined completed-and-dismiss task is posted and
        // both flags reset. Otherwise rewardVideoClosed stays true, so a late onRewarded can still
        // post completion.
        if ((rewardGranted) && (rewardVideoClosed))
        {
            CakeLegend.getInstance().runOnGLThread(new AdMobVideoCompletedDismissTask(this));
            rewardGranted = false;
            rewardVideoClosed = false;
        }
        else
        {
            CakeLegend.getInstance().runOnGLThread(new AdMobVideoDismissTask(this));
        }
    }
    
    /**
     * A failed load ends the in-flight state, so isRewardStale reads false and loadRewardedVideo
     * can retry, then calls AdScheduler.notifyAdCompleted for PRIMARY.
     */
    @Override public void onRewardedVideoAdFailedToLoad(int errorCode) 
    {
        rewardLoading = false;
        rewardLoadStartTime = 0;
        AdScheduler.notifyAdCompleted(AdScheduler.PRIMARY);
    }
    
    /**
     * Marks the video ready, zeroes the load stamp, calls AdScheduler.clearPending for PRIMARY and
     * posts AdMobVideoCacheTask.
     */
    @Override public void onRewardedVideoAdLoaded() 
    {
        rewardLoading  = false;
        rewardReady    = true;
        rewardLoadStartTime = 0;
        AdScheduler.clearPending(AdScheduler.PRIMARY);
        CakeLegend.getInstance().runOnGLThread(new AdMobVideoCacheTask(this));
    }
    
    @Override public void onRewardedVideoCompleted() { }
    /**
     * The open callback, not showRewardedVideo, is what posts AdMobVideoShowTask.
     */
    @Override public void onRewardedVideoAdOpened() 
    {
        CakeLegend.getInstance().runOnGLThread(new AdMobVideoShowTask(this));
    }
    
    public void showBanner()
    {
        this.showBannerAt(0);
    }
    
    /**
     * Places the banner's top edge one smart-banner height above the screen bottom; for example, a
     * 1920 px screen and a 150 px banner give y = 1770.
     */
    public void showBannerAtBottom()
    {   
        try
        {
            float y = (float) LDDeviceHelper.getScreenHeightInPixel() -
                    AdSize.SMART_BANNER.getHeightInPixels(CakeLegend.getInstance());
            this.showBannerAt(y);
        }
        catch (Exception ex)
        {
            return;
        }
    }
    
    /**
     * Returns false and starts a load when no ad is ready, so the caller can try again later.
     * Otherwise it clears the loaded flag and shows; the next ad is requested when the listener
     * reports the close.
     */
    public boolean showHighInterstitial()
    {
        if (highInterstitial == null || !highInterstitial.isLoaded())
        {   
            loadHighInterstitial();
            return false;
        }
        
        highInterstitialLoaded = false;
        highInterstitial.show();
        return true;
    }
    
    /**
     * Same contract as showHighInterstitial, for the default slot.
     */
    public boolean showInterstitial()
    {
        if (interstitial == null || !interstitial.isLoaded())
        {
            loadInterstitial();
            return false;
        }
        
        interstitialLoaded = false;
        interstitial.show();
        return true;
    }
    
    /**
     * Resets the reward pairing flags before show, so callbacks from an earlier video cannot
     * combine with this one. Returns false without starting a load when no ad is loaded.
     */
    public boolean showRewardedVideo()
    {
        if (rewardedVideoAd == null)
        {
            rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(CakeLegend.getInstance());
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }
        
        if (rewardedVideoAd.isLoaded())
        {
            rewardVideoClosed = false;
            rewardGranted     = false;
            rewardReady       = false;
            rewardedVideoAd.show();
            return true;
        }
        
        return false;
    }
    
    /**
     * Runs only while initialized is false: fetches every ad unit id from LDJniHelper into the
     * statics and initializes the SDK with the app id. loadRewardedVideo calls it lazily.
     */
    public static void init(Context context)
    {
        if (initialized)
            return;
        
        initialized = true;
        appId = LDJniHelper.getDefaultAdmobAppID();
        bannerId = LDJniHelper.getDefaultAdmobBannerID();
        interstitialHighId = LDJniHelper.getHighAdmobInterstitialID();
        interstitialId     = LDJniHelper.getDefaultAdmobInterstitialID();
        videoId  = LDJniHelper.getDefaultAdmobVideoID();
        MobileAds.initialize(context, appId);
    }
    
    /**
     * Forwards the activity pause to the banner and the rewarded video when they exist; resume
     * mirrors it.
     */
    public void pause(Context context)
    {
        if (bannerView != null)
        {
            bannerView.pause();
        }
        
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.pause(context);
        }
    }
    
    public void resume(Context context)
    {
        if (bannerView != null)
        {   
            bannerView.resume();
        }
        
        if (rewardedVideoAd != null)
        {
            rewardedVideoAd.resume(context);
        }
    }
    
    /**
     * A banner load sets bannerLoaded; when the banner is not hidden, it also marks the banner
     * visible and shown and posts BannerHeightShowTask with the smart-banner height in pixels. An
     * interstitial load only sets its slot's flag.
     */
    public void onAdLoaded(int source)
    {
        if (source == AdEventListener.TYPE_BANNER)
        {
            bannerLoaded = true;
            
            try
            {
                float height = AdSize.SMART_BANNER.getHeightInPixels(CakeLegend.getInstance());
                
                if (!bannerHidden)
                {                    
                    bannerVisible = true;
                    bannerShown   = true;
                    CakeLegend.getInstance().runOnGLThread(new BannerHeightShowTask(this, height));
                }   
            }
            catch (Exception ex)
            {
                return;
            }
        }
        else if (source == AdEventListener.TYPE_HIGH_INTERSTITIAL)
        {
            highInterstitialLoaded = true;
        }
        else if (source == AdEventListener.TYPE_INTERSTITIAL)
        {
            interstitialLoaded = true;
        }
    }
    
    public void onAdFailed(int source, int errorCode)
    {
        return;
    }
    
    public  void onAdLeftApp(int source)
    {
        return;
    }
    
    public  void onAdOpened(int source)
    {
        return;
    }
    
    /**
     * True when either slot's flag says loaded; the show methods check the SDK objects instead of
     * these flags.
     */
    public boolean isInterstitialLoaded()
    {   
        return interstitialLoaded || highInterstitialLoaded;
    }
    
    public void showBannerAt(float y)
    {
        this.layoutBanner(0, y);
    }
    
    /**
     * Positions and loads the banner with its top at y pixels, and does nothing when canShowAds is
     * false. On first use it finds or creates the helpViewHolder vertical layout over the content,
     * adds a transparent smart-banner AdView and places it with top padding; later calls only
     * update that padding. It posts show tasks when the banner is already loaded, and sends a
     * request unless one is running or a loaded banner has no pending reload.
     */
    public void layoutBanner(float x, float y)
    {
        if (!this.canShowAds())
            return;
        
        CakeLegend activity  = CakeLegend.getInstance();
        
        // Setup
        try
        {    
            if (bannerView == null)
            {
                LinearLayout layout = CakeLegend.getInstance().findViewById(com.belvirex.cakelegend.R.id.helpViewHolder);
                
                if (layout == null)
                {
                    layout = new LinearLayout(CakeLegend.getInstance());
                    layout.setId(com.belvirex.cakelegend.R.id.helpViewHolder);
                    LayoutParams params = new LayoutParams(
                       LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(0, (int) y, 0, 0);
                    CakeLegend.getInstance().addContentView(layout, params);
                }

                bannerView = new AdView(CakeLegend.getInstance());            
                bannerView.setAdUnitId(this.getBannerId());
                bannerView.setAdSize(AdSize.SMART_BANNER);
                bannerView.setAdListener(
                    new AdEventListener(
                        this,
                        AdEventListener.TYPE_BANNER)
                );
                bannerView.setBackgroundColor(Color.TRANSPARENT);
                layout.addView(bannerView);
            }
            else
            {
                LinearLayout layout = CakeLegend.getInstance().findViewById(com.belvirex.cakelegend.R.id.helpViewHolder);
                
                if (layout != null)
                    layout.setPadding(0, (int)y, 0, 0);
            }
            
            bannerView.setVisibility(View.VISIBLE);
        }
        catch (Exception ex) { }
        
        // Cleared even when setup threw, so a banner that loads later is reported as shown.
        bannerHidden = false;
        
        if (bannerLoaded)
        {
            bannerVisible = true;
            
            // At the same y as the last layout and already shown, only BannerWillShowTask goes
            // out. A new y (for example 0 moving to 1770) or the first show posts BannerShowTask
            // with the position and height.
            if ((bannerPosition.y == (int)y) && (bannerShown))
            {
                activity.runOnGLThread(new BannerWillShowTask(this));
            }
            else
            {
                float height = AdSize.SMART_BANNER.getHeightInPixels(activity);
                bannerShown = true;
                activity.runOnGLThread(new BannerShowTask(this, y, height));
            } 
        }
        
        try
        {
            // Stored before the reload checks, so the next call compares against this y even when
            // no request is sent.
            this.bannerPosition = new Point((int)x, (int)y);
            
            // Skip reloading when the banner is loaded and no reload was requested
            if ((bannerLoaded) && (!bannerNeedsLoad))
            {
                return;
            }
            
            // An in-flight request is left running rather than restarted.
            if (bannerView.isLoading())
            {
                return;
            }
            
            bannerNeedsLoad = false;
            AdRequest request = new AdRequest.Builder().build();
            bannerView.loadAd(request);
        }
        catch (Exception ex) { return; }
    }
    
    /**
     * Marks the banner hidden and due for a new request on the next layout, then posts
     * BannerWillDismissTask even when no banner exists. On API 19 with release 4.4.2, the banner
     * is pushed off-screen by padding the holder by the full screen height instead of being made
     * invisible.
     */
    public void hideBanner()
    {
        bannerVisible = false;
        bannerHidden  = true; 
        bannerNeedsLoad = true;
        
        if (bannerView != null)
        {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            {
                if (TextUtils.equals(Build.VERSION.RELEASE, "4.4.2"))
                {
                    LinearLayout layout = CakeLegend.getInstance().findViewById(com.belvirex.cakelegend.R.id.helpViewHolder);
                    
                    if (layout != null)
                        layout.setPadding(0, LDDeviceHelper.getScreenHeightInPixel(), 0, 0);
                }
                else
                {
                    bannerView.setVisibility(View.INVISIBLE);
                }
            }
            else
            {
                bannerView.setVisibility(View.INVISIBLE);
            }
        }
        
        CakeLegend.getInstance().runOnGLThread(new BannerWillDismissTask(this));
    }
    
    /**
     * Closing an interstitial starts loading the next ad for the same slot; banner closes are
     * ignored.
     */
    public void reloadAfterClose(int source)
    {
        if (source == AdEventListener.TYPE_HIGH_INTERSTITIAL)
        {
            loadHighInterstitial();
        }
        else if (source == AdEventListener.TYPE_INTERSTITIAL)
        {
            loadInterstitial();
        }
    }
}
