/** Stand-in for Facebook Audience Network's Ad (the SDK is not served here): what its ad objects share. */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
