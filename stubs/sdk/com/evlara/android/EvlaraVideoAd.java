/** Stand-in for the Evlara SDK's EvlaraVideoAd (the SDK is not served here): only what this project calls. */
package com.evlara.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A load fills (onVideoLoaded posted) unless the slot id is null or empty (onVideoLoadFailed
 * posted). show() on a ready video posts onVideoShow and onVideoStarted; 15 s later on the looper
 * clock onVideoRewarded and then onVideoClosed. destroy() stops all callbacks.
 */
public class EvlaraVideoAd {
    private static final long PLAY_MILLIS = 15_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String slotId;
    private EvlaraVideoAdListener listener;
    private boolean loading;
    private boolean ready;
    private boolean showing;
    private boolean destroyed;

    public EvlaraVideoAd(Context context, String slotId) {
        this.slotId = slotId;
    }

    public void setListener(EvlaraVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /** A load while one is in flight is answered by that one. */
    public void load() {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            ready = !TextUtils.isEmpty(slotId);
            if (!live()) {
                return;
            }
            if (ready) {
                listener.onVideoLoaded(this);
            } else {
                listener.onVideoLoadFailed(this, new AdError(1, "No fill: the slot id is empty"));
            }
        });
    }

    /** Does nothing unless a video is ready and none is on screen. */
    public void show() {
        if (destroyed || !ready || showing) {
            return;
        }
        ready = false;
        showing = true;
        handler.post(() -> {
            if (live()) {
                listener.onVideoShow(this);
            }
            if (live()) {
                listener.onVideoStarted(this);
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (live()) {
                listener.onVideoRewarded(this, new VideoReward("reward", 1));
            }
            if (live()) {
                listener.onVideoClosed(this);
            }
        }, PLAY_MILLIS);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        ready = false;
        showing = false;
        handler.removeCallbacksAndMessages(null);
    }

    private boolean live() {
        return listener != null && !destroyed;
    }
}
