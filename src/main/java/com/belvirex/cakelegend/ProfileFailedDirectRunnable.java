/*
 * Reports a failed profile request for the stored user id and request index through
 * LDFacebookHelper's static failure handler when run.
 */
package com.belvirex.cakelegend;

class ProfileFailedDirectRunnable implements Runnable {
    final LDFacebookHelper helper;
    final String userId;
    final int requestIndex;

    ProfileFailedDirectRunnable(LDFacebookHelper helper, String userId, int requestIndex) {
        this.helper = helper;
        this.userId = userId;
        this.requestIndex = requestIndex;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileFailed(userId, requestIndex);
    }
}
