/*
 * Translates Unity Ads events into state changes on the owning AdsManager and into GL-thread
 * tasks. It writes the adRequested, requestTime and adShowing fields that AdsManager reads when
 * deciding whether to start a request or report one as pending. Ready and error events end a
 * pending request, while start and finish events bracket a showing. Player-facing outcomes are
 * posted with runOnGLThread, and VideoAdPlayLimiter is called directly to advance or clear its
 * Unity queue.
 */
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
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

        // A pending load is settled first, and only when none is pending does an error end a
        // showing ad, so a single error never clears both flags.
        if (manager.adRequested) {
            manager.adRequested = false;
            manager.requestTime = 0;
            VideoAdPlayLimiter.loadNextQueued(VideoAdPlayLimiter.TYPE_UNITY);
        } else if (manager.adShowing) {
            manager.adShowing = false;
            CakeLegend.getInstance().runOnGLThread(new UnityVideoErrorDismissTask(this));
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        if (!AdsManager.rewardedPlacement.equals(placementId)) {
            return;
        }

        if (manager.adShowing) {
            manager.adShowing = false;
        }

        VideoAdPlayLimiter.onAdClosed(VideoAdPlayLimiter.TYPE_UNITY);

        // Only COMPLETED posts the completion task; skipped or errored finishes post the plain
        // dismiss task.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            CakeLegend.getInstance().runOnGLThread(new UnityVideoCompletedDismissTask(this));
        } else {
            CakeLegend.getInstance().runOnGLThread(new UnityVideoDismissTask(this));
        }
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        if (AdsManager.getVideoPlacement().equals(placementId)) {
            return;
        }

        if (!AdsManager.rewardedPlacement.equals(placementId)) {
            return;
        }

        manager.adRequested = false;
        manager.requestTime = 0;

        VideoAdPlayLimiter.clearPendingQueue(VideoAdPlayLimiter.TYPE_UNITY);

        CakeLegend.getInstance().runOnGLThread(new UnityVideoCacheTask(this));
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        if (!AdsManager.rewardedPlacement.equals(placementId)) {
            return;
        }

        manager.adShowing = true;
        CakeLegend.getInstance().runOnGLThread(new UnityVideoShowTask(this));
    }
}
