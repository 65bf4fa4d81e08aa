// Stand-in for the Facebook SDK's AppInviteDialog (the SDK is not served here): only what this project calls.
// show() starts an activity for a result; RESULT_OK is a sent invite, anything else a cancel.
// canShow() answers true, unless a test has made the dialog unavailable.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    public static final String ACTION_APP_INVITE = "com.facebook.stub.APP_INVITE";
    public static final String EXTRA_APPLINK_URL = "applink_url";
    public static final int REQUEST_CODE_APP_INVITE = 64302;

    public static final class Result {
        Result() {
        }
    }

    static boolean showable = true;

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return showable;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE_APP_INVITE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(AppInviteContent content) {
        Intent intent = new Intent(ACTION_APP_INVITE);
        intent.putExtra(EXTRA_APPLINK_URL, content.getApplinkUrl());
        activity.startActivityForResult(intent, REQUEST_CODE_APP_INVITE);
    }
}
