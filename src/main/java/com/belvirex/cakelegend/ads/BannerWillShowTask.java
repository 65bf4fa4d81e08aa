/*
 * Runnable that only posts the will-show banner notification through LDJniHelper, passing no
 * position or height.
 */
package com.belvirex.cakelegend.ads;

import com.belvirex.cakelegend.LDJniHelper;

class BannerWillShowTask implements Runnable {
    final AdManager provider;

    BannerWillShowTask(AdManager provider) { this.provider = provider; }

    @Override
    public void run() {
        LDJniHelper.postWillShowBannerAdNotification();
    }
}
