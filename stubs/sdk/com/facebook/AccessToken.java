// Stand-in for the Facebook SDK's AccessToken (the SDK is not served here): only what this project calls.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Used by the stand-in LoginManager on sign-in (token) and sign-out (null). */
    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }
}
