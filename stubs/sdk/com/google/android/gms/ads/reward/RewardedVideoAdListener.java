/** Stand-in for Google Mobile Ads' RewardedVideoAdListener (the SDK is not served here): only what this project implements. */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    /** Default body: AdMobManager does not implement it, ads.AdManager overrides it. */
    default void onRewardedVideoCompleted() {
    }
}
