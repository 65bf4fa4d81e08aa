package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.CakeLegend;
import com.belvirex.cakelegend.VideoAdPlayLimiter;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * Reacts only to the rewarded placement; events for any other placement return immediately.
 * Errors name no placement (the SDK passes a message), so every error is taken.
 */
class AdsListener implements IUnityAdsListener {

    final AdsManager manager;

    AdsListener(AdsManager adsManager) {
        this.manager = adsManager;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        // An error while a request is pending ends it and reports completion to the scheduler; an
        // error during playback dismisses the video instead.
        if (manager.adRequested) {
            manager.adRequested = false;
            manager.requestTime = 0;
            VideoAdPlayLimiter.showNextQueued(VideoAdPlayLimiter.TYPE_VIDEO);
        } else if (manager.adShowing) {
            manager.adShowing = false;
            CakeLegend.getInstance().runOnGLThread(new VideoDismissAltTask(this));
        }
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        if (!AdsManager.rewardedPlacement.equals(s)) {
            return;
        }

        if (manager.adShowing) {
            manager.adShowing = false;
        }

        // The scheduler is told to refresh whatever the finish state.
        VideoAdPlayLimiter.onAdClosed(VideoAdPlayLimiter.TYPE_VIDEO);

        // Only a fully watched video takes the completed path; skipped or errored ones are plain
        // dismissals.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            CakeLegend.getInstance().runOnGLThread(new VideoCompletedDismissTask(this));
        } else {
            CakeLegend.getInstance().runOnGLThread(new VideoDismissTask2(this));
        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        if (AdsManager.getVideoPlacement().equals(s)) {
            return;
        }

        if (!AdsManager.rewardedPlacement.equals(s)) {
            return;
        }

        // Ready means the request is fulfilled, so the pending flag and timestamp are reset before
        // the game is notified.
        manager.adRequested = false;
        manager.requestTime = 0;

        VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_VIDEO);

        CakeLegend.getInstance().runOnGLThread(new VideoCacheTask(this));
    }

    @Override
    public void onUnityAdsStart(String s) {
        if (!AdsManager.rewardedPlacement.equals(s)) {
            return;
        }

        // Set before posting so a later error or finish callback can tell playback is in progress.
        manager.adShowing = true;
        CakeLegend.getInstance().runOnGLThread(new VideoShowTask(this));
    }
}
