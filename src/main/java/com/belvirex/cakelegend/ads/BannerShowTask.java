package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

/**
 * Passes the banner height and y position to native code, then posts the will-show notification.
 */
class BannerShowTask implements Runnable {
    final AdManager owner;
    final float height, yPosition;

    BannerShowTask(AdManager owner, float height, float yPosition) {
        this.owner = owner;
        this.height = height;
        this.yPosition = yPosition;
    }

    @Override
    public void run() {
        // The height is set before the will-show notification is posted.
        LDJniHelper.setBannerAdHeightInternal(height, yPosition);
        LDJniHelper.postWillShowBannerAdNotification();
    }
}
