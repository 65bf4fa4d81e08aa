/** Stand-in for the Evlara SDK's AdError (the SDK is not served here): why a video failed to load. */
package com.evlara.android;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
