package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

/**
 * Passes the banner y position and height to native code, then posts the will-show notification.
 */
class BannerShowTask implements Runnable {
    final AdManager owner;
    final float yPosition, height;

    BannerShowTask(AdManager owner, float yPosition, float height) {
        this.owner = owner;
        this.yPosition = yPosition;
        this.height = height;
    }

    @Override
    public void run() {
        // The height is set before the will-show notification is posted.
        LDJniHelper.setBannerAdHeightInternal(yPosition, height);
        LDJniHelper.postWillShowBannerAdNotification();
    }
}
