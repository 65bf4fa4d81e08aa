/*
 * Robolectric runs these static methods in place of those of LDFacebookHelper in tests. Callbacks
 * pass their name and arguments to NativeGame.called, and getters answer from NativeGame under the
 * method's own name.
 */
package com.belvirex.nativegame;

import com.belvirex.cakelegend.LDFacebookHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side of LDFacebookHelper (see NativeGame).
 */
@Implements(LDFacebookHelper.class)
public class ShadowLDFacebookHelper
{
    @Implementation
    protected static void facebookLoginSuccess(String userId)
    {
        NativeGame.called("facebookLoginSuccess", userId);
    }

    @Implementation
    protected static void facebookLoginFailed(boolean cancelled)
    {
        NativeGame.called("facebookLoginFailed", cancelled);
    }

    @Implementation
    protected static int getFacebookPhotoSize()
    {
        return NativeGame.number("getFacebookPhotoSize");
    }

    @Implementation
    protected static String getFacebookAppUrl()
    {
        return NativeGame.text("getFacebookAppUrl");
    }

    @Implementation
    protected static void facebookRequestProfileSuccess(String userId, String userName, String pictureUrl, int callbackId)
    {
        NativeGame.called("facebookRequestProfileSuccess", userId, userName, pictureUrl, callbackId);
    }

    @Implementation
    protected static void facebookRequestProfileFailed(String userId, int callbackId)
    {
        NativeGame.called("facebookRequestProfileFailed", userId, callbackId);
    }

    @Implementation
    protected static void facebookLoadFriendListSuccess(String[] ids, String[] names, String[] avatarUrls)
    {
        NativeGame.called("facebookLoadFriendListSuccess", ids, names, avatarUrls);
    }

    @Implementation
    protected static void facebookLoadFriendListFailed()
    {
        NativeGame.called("facebookLoadFriendListFailed");
    }

    @Implementation
    protected static void facebookProfilesLoadFinished(int callbackId)
    {
        NativeGame.called("facebookProfilesLoadFinished", callbackId);
    }

    @Implementation
    protected static float getRequestTimeoutInterval()
    {
        // Float.parseFloat throws NumberFormatException when the text is not a number; for
        // example, "2.5" gives 2.5f.
        return Float.parseFloat(NativeGame.text("getRequestTimeoutInterval"));
    }

    @Implementation
    protected static void facebookInviteSuccess()
    {
        NativeGame.called("facebookInviteSuccess");
    }

    @Implementation
    protected static void facebookInviteFailed(boolean cancelled)
    {
        NativeGame.called("facebookInviteFailed", cancelled);
    }
}
