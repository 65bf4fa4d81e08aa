// Stand-in for the Facebook SDK's GraphRequest (the SDK is not served here): only what this project calls.
// Requests are answered from stubs/data/facebook-users.json when their GraphRequestBatch runs.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final String graphPath;
    private final Callback callback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, String graphPath, Callback callback, GraphJSONArrayCallback arrayCallback) {
        this.token = token;
        this.graphPath = graphPath;
        this.callback = callback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, "/me/friends", null, callback);
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(token, graphPath, callback, null);
    }

    /** Stored only; the "fields" are not interpreted. */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers the request and calls its callback; GraphRequestBatch calls this from a posted task. */
    void run() {
        if (arrayCallback != null) {
            JSONArray friends = null;
            GraphResponse response;
            try {
                friends = friendsOf(signedInUser());
                response = new GraphResponse(null, null);
            } catch (FacebookException | JSONException e) {
                response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
            }
            arrayCallback.onCompleted(friends, response);
        } else if (callback != null) {
            GraphResponse response;
            try {
                response = new GraphResponse(pathUser(), null);
            } catch (FacebookException | JSONException e) {
                response = new GraphResponse(null, new FacebookRequestError(e.getMessage()));
            }
            callback.onCompleted(response);
        }
    }

    /** The token's user, if that token is still the signed-in one. */
    private JSONObject signedInUser() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // Unlike the real SDK, which sends the request's own token to the server, this stub errors
        // whenever that token is not the currently signed-in one, so a request built before a
        // log-out fails once its batch runs.
        if (token == null || current == null || !current.getUserId().equals(token.getUserId())) {
            throw new FacebookException("no valid access token for " + graphPath);
        }
        JSONObject me = FacebookData.user(token.getUserId());
        if (me == null) {
            throw new FacebookException("unknown user " + token.getUserId());
        }
        return me;
    }

    private JSONArray friendsOf(JSONObject me) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray ids = me.optJSONArray("friends");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject friend = FacebookData.user(ids.getString(i));
            if (friend != null) {
                result.put(FacebookData.graphUser(friend));
            }
        }
        return result;
    }

    private JSONObject pathUser() throws JSONException {
        JSONObject me = signedInUser();
        // Unlike the Graph API, this stub reads any path only as a user id from the file, so a
        // path to any other object or edge gives an error response.
        String id = graphPath == null ? "" : graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        JSONObject user = id.equals("me") ? me : FacebookData.user(id);
        if (user == null) {
            throw new FacebookException("unknown object " + graphPath);
        }
        return FacebookData.graphUser(user);
    }
}
