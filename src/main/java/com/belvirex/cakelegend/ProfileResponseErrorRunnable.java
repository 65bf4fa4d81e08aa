/*
 * Reports a failed profile request for the callback's id and index when the Graph response was
 * null or carried an error.
 */
package com.belvirex.cakelegend;

class ProfileResponseErrorRunnable implements Runnable {
    final ProfileRequestCallback callback;

    ProfileResponseErrorRunnable(ProfileRequestCallback callback) {
        this.callback = callback;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileFailed(callback.fbId, callback.requestIndex);
    }
}
