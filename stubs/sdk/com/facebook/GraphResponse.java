// Stand-in for the Facebook SDK's GraphResponse (the SDK is not served here): only what this project calls.
package com.facebook;

import org.json.JSONObject;

public final class GraphResponse {
    private final JSONObject json;
    private final FacebookRequestError error;

    GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    /** Null when the request failed or answered an array. */
    public JSONObject getJSONObject() {
        return json;
    }
}
