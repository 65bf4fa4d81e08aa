/*
 * Turns one Graph API profile response into a single GL-thread task: a success carrying name and
 * picture URL, or one of three failure runnables that all report the same id and request index.
 * Each outcome goes through CakeLegend.runOnGLThread, so LDFacebookHelper's static handlers run on
 * the GL thread.
 */
package com.belvirex.cakelegend;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class ProfileRequestCallback implements GraphRequest.Callback {
    final LDFacebookHelper helper;
    final String fbId;
    final int requestIndex;

    ProfileRequestCallback(LDFacebookHelper helper, String id, int requestIndex) {
        this.helper = helper;
        this.fbId = id;
        this.requestIndex = requestIndex;
    }

    public void onCompleted(GraphResponse response) {
        // A null response or any Graph error goes straight to the response-error path.
        if (response != null && response.getError() == null) {
            try {
                JSONObject json = response.getJSONObject();
                String name = null;
                String pictureUrl = null;

                // Each field lookup fails on its own; a missing key, or a null body, leaves that
                // value null instead of aborting.
                try {
                    name = json.getString("name");
                } catch (Exception ignored) {
                }

                try {
                    pictureUrl = json.getJSONObject("picture").getJSONObject("data").getString("url");
                } catch (Exception ignored) {
                }

                // Both fields are required; for example, a name with no picture.data.url still
                // counts as missing data.
                if (name != null && pictureUrl != null) {
                    CakeLegend.getInstance().runOnGLThread(new ProfileSuccessRunnable(this, name, pictureUrl));
                } else {
                    CakeLegend.getInstance().runOnGLThread(new ProfileMissingDataRunnable(this));
                }
            } catch (Exception ignored) {
                CakeLegend.getInstance().runOnGLThread(new ProfileParseErrorRunnable(this));
            }
        } else {
            CakeLegend.getInstance().runOnGLThread(new ProfileResponseErrorRunnable(this));
        }
    }
}
