/*
 * Passes the parsed name and picture URL, with the originating callback's Facebook id and request
 * index, to LDFacebookHelper's static success handler.
 */
package com.belvirex.cakelegend;

class ProfileSuccessRunnable implements Runnable {
    final ProfileRequestCallback callback;
    final String name;
    final String pictureUrl;

    ProfileSuccessRunnable(ProfileRequestCallback callback, String name, String pictureUrl) {
        this.callback = callback;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public void run() {
        LDFacebookHelper.facebookRequestProfileSuccess(callback.fbId, name, pictureUrl, callback.requestIndex);
    }
}
