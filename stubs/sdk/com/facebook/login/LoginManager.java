// Stand-in for the Facebook SDK's LoginManager (the SDK is not served here): only what this project calls.
// A login starts an activity for a result; RESULT_OK signs in as "me" of stubs/data/facebook-users.json.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookData;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

public final class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final int REQUEST_CODE_LOGIN = 64301;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE_LOGIN, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            String id;
            JSONObject me;
            try {
                id = FacebookData.meId();
                me = id == null ? null : FacebookData.user(id);
            } catch (FacebookException e) {
                callback.onError(e);
                return;
            }
            if (me == null) {
                callback.onError(new FacebookException("facebook-users.json has no user for \"me\""));
                return;
            }
            AccessToken token = new AccessToken(id);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(id, me.optString("name", null)));
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        // Unlike the real SDK, which throws when a publish permission is passed to a read login,
        // this stub passes the permissions on without checking them.
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
