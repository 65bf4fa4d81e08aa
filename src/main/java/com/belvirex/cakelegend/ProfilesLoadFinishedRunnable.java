/*
 * Notifies LDFacebookHelper that the profile batch identified by the batch callback's index has
 * finished loading.
 */
package com.belvirex.cakelegend;

class ProfilesLoadFinishedRunnable implements Runnable {
    final ProfilesBatchCallback batchCallback;

    ProfilesLoadFinishedRunnable(ProfilesBatchCallback callback) {
        this.batchCallback = callback;
    }

    public void run() {
        LDFacebookHelper.facebookProfilesLoadFinished(batchCallback.index);
    }
}
