// Stand-in for the Facebook SDK's FacebookException (the SDK is not served here): only what this project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
