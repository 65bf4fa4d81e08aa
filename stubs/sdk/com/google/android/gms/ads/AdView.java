/** Stand-in for Google Mobile Ads' AdView (the SDK is not served here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/** A banner view. A load fills (onAdLoaded posted) unless the ad unit id is null or empty. */
public class AdView extends View {
    private final Handler handler = MainThread.newHandler();
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;
    private boolean loading;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /** A load while one is in flight is answered by that one. */
    public void loadAd(AdRequest request) {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        final String unit = adUnitId;
        handler.post(() -> {
            loading = false;
            if (listener == null) {
                return;
            }
            if (MainThread.isMissing(unit)) {
                listener.onAdFailedToLoad(MainThread.ERROR_INVALID_REQUEST);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    /** Drops pending callbacks; later loads do nothing. */
    public void destroy() {
        destroyed = true;
        loading = false;
        handler.removeCallbacksAndMessages(null);
    }
}
