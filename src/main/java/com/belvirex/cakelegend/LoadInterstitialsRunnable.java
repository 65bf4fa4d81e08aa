package com.belvirex.cakelegend;

import com.belvirex.cakelegend.ads.AdBootstrap;

final class LoadInterstitialsRunnable implements Runnable {
    /**
     * Delegates to AdBootstrap.loadAllInterstitials when run; holds no state.
     */
    public void run() {
        AdBootstrap.loadAllInterstitials();
    }
}
