/** Stand-in helper for Facebook Audience Network (the SDK is not served here): what its full-screen ads share. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A load fills (onAdLoaded posted) unless the placement id is null or empty (onError posted).
 * Callbacks are posted to the main looper; destroy() stops all of them.
 */
abstract class FullScreenAd<L extends AdListener> implements Ad {
    /** How long a shown ad plays, on the looper clock. */
    static final long PLAY_MILLIS = 15_000L;

    /** One handler per ad object, so destroy() can drop that object's pending callbacks. */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    L listener;
    private boolean loading;
    private boolean loaded;
    boolean showing;
    private boolean destroyed;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(L listener) {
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
            if (!canCallBack()) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(1001, "No fill: the placement id is empty"));
            }
        });
    }

    /** Puts a loaded ad on screen; false, changing nothing, unless an ad is loaded and none is on screen. */
    boolean startShowing() {
        if (destroyed || !loaded || showing) {
            return false;
        }
        loaded = false;
        showing = true;
        return true;
    }

    boolean canCallBack() {
        return listener != null && !destroyed;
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
