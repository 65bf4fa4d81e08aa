/** Stand-in for Facebook Audience Network's RewardedVideoAd (the SDK is not served here): only what this project calls. */
package com.facebook.ads;

import android.content.Context;

/**
 * Loads as FullScreenAd tells. show() on a loaded ad posts onLoggingImpression; 15 s later on the
 * looper clock onRewardedVideoCompleted and then onRewardedVideoClosed.
 */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {
    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    /** Returns false, showing nothing, unless a video is loaded and none is on screen. */
    public boolean show() {
        if (!startShowing()) {
            return false;
        }
        handler.post(() -> {
            if (canCallBack()) {
                listener.onLoggingImpression(this);
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (canCallBack()) {
                listener.onRewardedVideoCompleted();
            }
            if (canCallBack()) {
                listener.onRewardedVideoClosed();
            }
        }, PLAY_MILLIS);
        return true;
    }
}
