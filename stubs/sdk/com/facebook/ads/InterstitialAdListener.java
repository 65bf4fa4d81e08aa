/** Stand-in for Facebook Audience Network's InterstitialAdListener (the SDK is not served here): only what this project implements. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDismissed(Ad ad);

    void onInterstitialDisplayed(Ad ad);
}
