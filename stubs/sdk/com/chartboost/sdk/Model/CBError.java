/** Stand-in for the Chartboost SDK's CBError (the SDK is not served here): only the impression errors its stand-in reports. */
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        /** startWithAppId was not called, or was given an empty app id. */
        SESSION_NOT_STARTED,
        /** The location is null or empty. */
        INVALID_LOCATION,
        /** Nothing is cached at the location being shown. */
        NO_AD_FOUND,
        /** Another ad is already on screen. */
        IMPRESSION_ALREADY_VISIBLE
    }
}
