/** Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served here): only what this project calls. */
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

/**
 * A load fills (onAdLoaded posted) unless the placement id is null or empty (onError posted).
 * show() on a loaded ad opens the ad's screen (an activity) and posts onInterstitialDisplayed and onLoggingImpression, then
 * onInterstitialDismissed 15 s later on the looper clock. destroy() stops all callbacks.
 */
public class InterstitialAd implements Ad {
    private final Handler handler = MainThread.newHandler();
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** A load while one is in flight is answered by that one. */
    @Override
    public void loadAd() {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        handler.post(() -> {
            loading = false;
            loaded = !TextUtils.isEmpty(placementId);
            if (listener == null || destroyed) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, MainThread.missingPlacement());
            }
        });
    }

    /** Returns false, showing nothing, unless an ad is loaded and none is on screen. */
    public boolean show() {
        if (destroyed || !loaded || showing) {
            return false;
        }
        loaded = false;
        showing = true;
        context.startActivity(new Intent("com.facebook.ads.INTERSTITIAL").putExtra("placementId", placementId));
        handler.post(() -> {
            if (listener != null && !destroyed) {
                listener.onInterstitialDisplayed(this);
            }
            if (listener != null && !destroyed) {
                listener.onLoggingImpression(this);
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (listener != null && !destroyed) {
                listener.onInterstitialDismissed(this);
            }
        }, MainThread.PLAY_MILLIS);
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loading = false;
        loaded = false;
        showing = false;
        handler.removeCallbacksAndMessages(null);
    }
}
