package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.LDJniHelper;
import com.belvirex.cakelegend.VideoAdPlayLimiter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

/**
 * the manager that is responsible for the UnityAds rewarded video requests
 * and the GDPR consent setting
 */
public class AdsManager {

    private static String videoPlacement = "video";
    static String rewardedPlacement = "rewardedVideo";

    /**
     * returns the placement id for the video ads
     *
     * @return the placement id for the video ads
     */
    static String getVideoPlacement() {
        return videoPlacement;
    }

    static AdsManager instance;

    private static String appId;

    boolean adRequested = false;
    long requestTime = 0;
    boolean adShowing = false;

    /**
     * Created on first call and reused afterwards.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }

        return instance;
    }

    /**
     * returns the appId of UnityAds
     *
     * @return the appId
     */
    private String getAppId() {

        // Fetched from native code once and cached in a static field for all later calls.
        if (appId == null) {
            appId = LDJniHelper.getUnityAdAppID();
        }

        return appId;
    }

    /**
     * returns whether a reward ad is already requested or not
     *
     * @return whether a reward ad is already requested or not
     */
    public boolean isAdRequested() {
        return adRequested;
    }

    /**
     * returns whether a pending reward ad request was made more than five minutes ago
     *
     * @return whether the pending request has expired
     */
    public boolean isRequestExpired() {

        // The limit is 5 * 60 * 1000 = 300000 ms; a request at requestTime 1000000 expires once
        // the clock passes 1300000. requestTime 0 never expires.
        return adRequested && requestTime > 0 && System.currentTimeMillis() - requestTime > 5 * 60 * 1000;
    }

    /**
     * returns whether the rewarded video is cached and ready to show
     *
     * @return is rewarded ad ready
     */
    public boolean isRewardedReady() {
        return UnityAds.isReady(rewardedPlacement);
    }

    /**
     * request for reward video ads
     *
     * @return is request works
     */
    public boolean requestAd() {
        if (!UnityAds.isSupported()) {
            return false;
        }

        // A cached ad needs no request; false here means nothing new was started.
        if (UnityAds.isReady(rewardedPlacement)) {
            //clear pending
            VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_UNITY);
            return false;
        }

        // The ad is not ready at this point, so shouldRequest just means no request is pending.
        boolean shouldRequest = !UnityAds.isReady(rewardedPlacement) && !adRequested;
        if (!shouldRequest && !UnityAds.isReady(rewardedPlacement) && adRequested) {
            // a request is already pending
            return true;
        }
        if (shouldRequest) {
            // The flag and timestamp are set before initialize so the listener's ready or error
            // callback can clear them.
            adRequested = true;
            requestTime = System.currentTimeMillis();
            UnityAds.initialize(CakeLegend.getInstance(), this.getAppId(), listener);
            return true;
        }

        return false;
    }

    /**
     * Created with the manager, so it exists before any requestAd call passes it to initialize.
     */
    private IUnityAdsListener listener = new AdsListener(this);

    public void setGdprConsent() {

        // Consent is written only once UnityAds has been initialized; otherwise the call does
        // nothing.
        if (UnityAds.isInitialized()) {
            MetaData gdprMetadata = new MetaData(CakeLegend.getInstance());
            gdprMetadata.set("gdpr.consent", true);
            gdprMetadata.commit();
        }
    }

    /**
     * try to show the rewarded video ads
     *
     * @return whether the showAd process is succeeded or not
     */
    public boolean showAd() {
        // false means nothing was shown; no request is started here.
        if (UnityAds.isReady(rewardedPlacement)) {
            UnityAds.show(CakeLegend.getInstance(), rewardedPlacement);
            return true;
        }

        return false;
    }
}
