/** Stand-in for Facebook Audience Network's RewardedVideoAdListener (the SDK is not served here): only what this project implements. */
package com.facebook.ads;

public interface RewardedVideoAdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoClosed();

    void onRewardedVideoCompleted();
}
