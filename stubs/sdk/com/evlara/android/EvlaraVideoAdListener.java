/** Stand-in for the Evlara SDK's EvlaraVideoAdListener (the SDK is not served here): only what this project implements. */
package com.evlara.android;

public interface EvlaraVideoAdListener {
    void onVideoLoaded(EvlaraVideoAd videoAd);

    void onVideoLoadFailed(EvlaraVideoAd videoAd, AdError error);

    void onVideoShow(EvlaraVideoAd videoAd);

    void onVideoStarted(EvlaraVideoAd videoAd);

    void onVideoClick(EvlaraVideoAd videoAd);

    void onVideoRewarded(EvlaraVideoAd videoAd, VideoReward videoReward);

    void onVideoClosed(EvlaraVideoAd videoAd);
}
