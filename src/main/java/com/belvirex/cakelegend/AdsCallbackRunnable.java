package com.belvirex.cakelegend;

import com.belvirex.cakelegend.ads.AdBootstrap;

final class AdsCallbackRunnable implements Runnable {
    /**
     * Delegates to AdBootstrap.resetProviders when run; holds no state.
     */
    public void run() {
        AdBootstrap.resetProviders();
    }
}
