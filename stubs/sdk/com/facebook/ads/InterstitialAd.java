/** Stand-in for Facebook Audience Network's InterstitialAd (the SDK is not served here): only what this project calls. */
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;

/**
 * Loads as FullScreenAd tells. show() on a loaded ad opens the ad's screen (an activity) and posts
 * onInterstitialDisplayed and onLoggingImpression, then onInterstitialDismissed 15 s later on the looper clock.
 */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {
    private final Context context;

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    /** Returns false, showing nothing, unless an ad is loaded and none is on screen. */
    public boolean show() {
        if (!startShowing()) {
            return false;
        }
        context.startActivity(new Intent("com.facebook.ads.INTERSTITIAL").putExtra("placementId", getPlacementId()));
        handler.post(() -> {
            if (canCallBack()) {
                listener.onInterstitialDisplayed(this);
            }
            if (canCallBack()) {
                listener.onLoggingImpression(this);
            }
        });
        handler.postDelayed(() -> {
            showing = false;
            if (canCallBack()) {
                listener.onInterstitialDismissed(this);
            }
        }, PLAY_MILLIS);
        return true;
    }
}
