/*
 * Reports a failed profile request with the originating callback's id and index, posted when the
 * name or picture URL is absent.
 */
package com.belvirex.cakelegend;

class ProfileMissingDataRunnable implements Runnable {
    final ProfileRequestCallback callback;

    ProfileMissingDataRunnable(ProfileRequestCallback callback) {
        this.callback = callback;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileFailed(callback.fbId, callback.requestIndex);
    }
}
