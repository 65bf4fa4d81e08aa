package com.belvirex.cakelegend;

/**
 * Priorities and daily priority-play limits of the video ad types, set by
 * VideoAdPlayLimiter.configure. A limit of 0 gives a type no priority plays.
 */
public class AdLimitConfig {
    public int rewardedPriority = 0;
    public int rewardedLimit = 0;

    public int interstitialPriority = 0;
    public int interstitialLimit = 0;

    public int bannerPriority = 0;
    public int bannerLimit = 0;

    public int splashPriority = 0;
    public int splashLimit = 0;

    public int videoPriority = 0;
    public int videoLimit = 0;
}
