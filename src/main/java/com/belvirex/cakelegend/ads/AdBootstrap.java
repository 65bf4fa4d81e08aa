package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.CakeLegend;

/**
 * This orders interstitial providers by priority and tries them in that order; it is independent
 * of AdScheduler's ad type ids.
 */
public class AdBootstrap {
    /* Provider IDs */
    private static int primaryId = 1;
    /**
     * These ids exist only within this class and do not match AdScheduler's constants.
     */
    private static int secondaryId = 2;
    private static int videoId = 3;

    private static AdSettings settings = new AdSettings();
    private static int[] order = new int[3];
    private static boolean initialized = false;

    /**
     * Initialize priority ordering and ad modules.
     * <p>
     * Sorts the provider IDs by priority (high first), initializes
     * AdManager and asks the providers to load.
     *
     * @param primary   Priority for AdManager's high interstitial.
     * @param secondary Priority for AdManager's interstitial.
     * @param video     Priority for FacebookAdManager.
     */
    public static void init(int primary, int secondary, int video) {
        settings.primaryPriority = primary;
        settings.videoPriority = video;
        settings.secondaryPriority = secondary;

        order[0] = primaryId;
        order[1] = videoId;
        order[2] = secondaryId;

        int count = order.length;
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                // The sort is descending, and equal priorities keep the starting order. init(0, 0,
                // 0) leaves primary, video, secondary.
                if (getPriorityOf(order[i]) < getPriorityOf(order[j])) {
                    int tmp = order[i];
                    order[i] = order[j];
                    order[j] = tmp;
                }
            }
        }

        // Failures here are ignored, and initialized is still set, so init is not retried
        // automatically.
        try {
            AdManager.init(CakeLegend.getInstance());
        } catch (Exception ignored) {}

        try {
            loadAllInterstitials();
        } catch (Exception ignored) {}

        initialized = true;
    }

    /**
     * Ask each provider to load its interstitials.
     */
    public static void loadAllInterstitials() {
        // AdManager
        try {
            AdManager.getInstance().loadInterstitials();
        } catch (Exception ignored) {}

        // FacebookAdManager
        try {
            FacebookAdManager.getInstance().loadInterstitial();
        } catch (Exception ignored) {}

    }

    /**
     * Try the providers in config-priority order (highest first).
     * Stops at the first provider that accepts.
     *
     * @return {@code true} if any provider accepted,
     *         {@code false} if every provider said no.
     */
    public static boolean showAnyInterstitial() {
        // The first call without init uses zero priorities; a later init call replaces that order.
        if (!initialized) init(0, 0, 0);
        boolean shown = false;
        for (int i = 0; i < order.length; i++) {
            shown = showProviderInterstitial(order[i]);
            // The first provider that returns true stops the loop; later providers are not called.
            if (shown) break;
        }
        return shown;
    }

    /**
     * Try a specific provider's interstitial.
     *
     * @param id Provider ID.
     * @return {@code true} if the provider accepted.
     */
    private static boolean showProviderInterstitial(int id) {
        if (id == primaryId) return AdManager.getInstance().showHighInterstitial();
        else if (id == secondaryId) return AdManager.getInstance().showInterstitial();
        else if (id == videoId) return FacebookAdManager.getInstance().showInterstitial();
        return false;
    }

    /**
     * Check if any provider has an interstitial available.
     */
    public static boolean hasAnyAd() {
        try {
            // Only AdManager and FacebookAdManager are checked, and any exception is reported as
            // no ad.
            if (AdManager.getInstance().isInterstitialLoaded()) return true;
            if (FacebookAdManager.getInstance().isInterstitialReady()) return true;
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Get the configured priority for a provider ID.
     *
     * @param id Provider ID.
     * @return Priority value (higher = tried first), or 0 if not found.
     */
    private static int getPriorityOf(int id) {
        if (settings == null) return 0;
        if (id == primaryId) return settings.primaryPriority;
        else if (id == secondaryId) return settings.secondaryPriority;
        else if (id == videoId) return settings.videoPriority;
        return 0;
    }
}
