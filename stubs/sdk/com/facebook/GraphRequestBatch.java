// Stand-in for the Facebook SDK's GraphRequestBatch (the SDK is not served here): only what this project calls.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GraphRequestBatch {

    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests = new ArrayList<>();
    private final List<Callback> callbacks = new ArrayList<>();
    private int timeoutMillis;

    public GraphRequestBatch() {
    }

    public void add(GraphRequest request) {
        requests.add(request);
    }

    /** Stored only; answers come from a local file and never time out. */
    public void setTimeout(int timeoutInMilliseconds) {
        this.timeoutMillis = timeoutInMilliseconds;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** Later, on the main looper: each request's callback in order, then the batch callbacks. */
    public void executeAsync() {
        List<GraphRequest> toRun = new ArrayList<>(requests);
        List<Callback> toCall = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (GraphRequest request : toRun) {
                request.run();
            }
            for (Callback callback : toCall) {
                callback.onBatchCompleted(this);
            }
        });
    }
}
