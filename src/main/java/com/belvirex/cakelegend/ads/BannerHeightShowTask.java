/*
 * Runnable that passes the provider's banner y position and the given height to LDJniHelper, then
 * posts the will-show banner notification.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class BannerHeightShowTask implements Runnable {
    final AdManager provider;
    final float height;

    BannerHeightShowTask(AdManager provider, float height) {
        this.provider = provider;
        this.height = height;
    }

    @Override
    public void run() {
        // The y position is read from provider when run, not when the task is built.
        LDJniHelper.setBannerAdHeightInternal(provider.bannerPosition.y, height);
        LDJniHelper.postWillShowBannerAdNotification();
    }
}
