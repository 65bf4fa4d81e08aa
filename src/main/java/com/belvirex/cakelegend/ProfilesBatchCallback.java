/*
 * Signals the end of a batch of profile requests: on completion it posts a GL-thread task that
 * reports this callback's index.
 */
package com.belvirex.cakelegend;

import com.facebook.GraphRequestBatch;

class ProfilesBatchCallback implements GraphRequestBatch.Callback {
    final LDFacebookHelper helper;
    final int index;

    ProfilesBatchCallback(LDFacebookHelper helper, int index) {
        this.helper = helper;
        this.index = index;
    }

    public void onBatchCompleted(GraphRequestBatch requests) {
        CakeLegend.getInstance().runOnGLThread(new ProfilesLoadFinishedRunnable(this));
    }
}
