/*
 * Reports a failed profile request with the originating callback's id and index, posted after
 * reading the response threw.
 */
package com.belvirex.cakelegend;

class ProfileParseErrorRunnable implements Runnable {
    final ProfileRequestCallback callback;

    ProfileParseErrorRunnable(ProfileRequestCallback callback) {
        this.callback = callback;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileFailed(callback.fbId, callback.requestIndex);
    }
}
