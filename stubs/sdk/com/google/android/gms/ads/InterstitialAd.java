/** Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * A load fills (onAdLoaded posted) unless the ad unit id is null or empty. show() on a loaded ad
 * opens the ad's screen (an activity) and posts onAdOpened, then onAdClosed 15 s later on the
 * looper clock.
 */
public final class InterstitialAd {
    private final Handler handler = MainThread.newHandler();
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;
    private boolean showing;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A load while one is in flight is answered by that one. */
    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        final String unit = adUnitId;
        handler.post(() -> {
            loading = false;
            loaded = !MainThread.isMissing(unit);
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(MainThread.ERROR_INVALID_REQUEST);
            }
        });
    }

    /** Does nothing unless an ad is loaded and none is on screen. */
    public void show() {
        if (!loaded || showing) {
            return;
        }
        loaded = false;
        showing = true;
        context.startActivity(new Intent("com.google.android.gms.ads.INTERSTITIAL").putExtra("adUnitId", adUnitId));
        handler.post(() -> {
            if (listener != null) {
                listener.onAdOpened();
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }, MainThread.PLAY_MILLIS);
    }
}
