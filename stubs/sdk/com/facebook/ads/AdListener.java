/** Stand-in for Facebook Audience Network's AdListener (the SDK is not served here): the callbacks its ad listeners share. */
package com.facebook.ads;

public interface AdListener {
    void onAdClicked(Ad ad);

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onLoggingImpression(Ad ad);
}
