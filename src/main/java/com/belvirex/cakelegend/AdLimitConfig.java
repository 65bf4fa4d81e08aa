package com.belvirex.cakelegend;

/**
 * Priorities and daily priority-play limits of the video ad types, set by
 * VideoAdPlayLimiter.configure. A limit of 0 gives a type no priority plays.
 */
public class AdLimitConfig {
    public int adMobPriority = 0;
    public int adMobLimit = 0;

    public int chartboostPriority = 0;
    public int chartboostLimit = 0;

    public int bannerPriority = 0;
    public int bannerLimit = 0;

    public int evlaraPriority = 0;
    public int evlaraLimit = 0;

    public int unityPriority = 0;
    public int unityLimit = 0;
}
