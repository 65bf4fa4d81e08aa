/** Stand-in for Google Mobile Ads' shared rewarded video (the SDK is not served here): the object MobileAds hands out. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * A load fills (onRewardedVideoAdLoaded posted) unless the ad unit id is null or empty. show() on
 * a loaded ad posts onRewardedVideoAdOpened and onRewardedVideoStarted; 15 s later on the looper
 * clock onRewardedVideoCompleted, onRewarded and onRewardedVideoAdClosed follow, in that order.
 */
final class SharedRewardedVideoAd implements RewardedVideoAd {
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public String getType() {
            return "reward";
        }

        @Override
        public int getAmount() {
            return 1;
        }
    };

    private final Handler handler = MainThread.newHandler();
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;

    @Override
    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /** A load while one is in flight is answered by that one. */
    @Override
    public void loadAd(String adUnitId, AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = !MainThread.isMissing(adUnitId);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailedToLoad(MainThread.ERROR_INVALID_REQUEST);
            }
        });
    }

    /** Does nothing unless a video is loaded and none is on screen. */
    @Override
    public void show() {
        if (!loaded || showing) {
            return;
        }
        loaded = false;
        showing = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (listener != null) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(REWARD);
            }
            // The reward handler may have swapped the listener; the close goes to the current one.
            if (listener != null) {
                listener.onRewardedVideoAdClosed();
            }
        }, MainThread.PLAY_MILLIS);
    }

    @Override
    public void pause(Context context) {
    }

    @Override
    public void resume(Context context) {
    }

    /** Drops pending callbacks, the listener and any loaded video; the shared object stays usable. */
    @Override
    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        loading = false;
        loaded = false;
        showing = false;
    }
}
