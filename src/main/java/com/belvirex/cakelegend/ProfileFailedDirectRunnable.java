package com.belvirex.cakelegend;

class ProfileFailedDirectRunnable implements Runnable {
    final LDFacebookHelper helper;
    final String userId;
    final int errorCode;

    /**
     * requestIndex is kept in errorCode and passed where the other failure runnables pass
     * requestIndex.
     */
    ProfileFailedDirectRunnable(LDFacebookHelper helper, String id, int requestIndex) {
        this.helper = helper;
        this.userId = id;
        this.errorCode = requestIndex;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileFailed(userId, errorCode);
    }
}
