/** Stand-in for Google Mobile Ads' MobileAds (the SDK is not served here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private static SharedRewardedVideoAd rewardedVideoAd;

    private MobileAds() {
    }

    /** Nothing to start: the stand-in's ads fill from their ad unit ids alone. */
    public static void initialize(Context context, String appId) {
    }

    /** One shared instance per process. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new SharedRewardedVideoAd();
        }
        return rewardedVideoAd;
    }
}
