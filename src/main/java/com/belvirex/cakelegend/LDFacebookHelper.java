/*
 * Connects the game's native code to the Facebook SDK for login, app invites, game requests that
 * ask friends for lives, and loading the friend list and user profiles. Static entry points such
 * as login, inviteFriends, askLives and requestProfiles post the matching do-method of the
 * singleton to the UI thread, where the SDK dialogs and Graph requests are started. Results go
 * back to native code through the native callback methods, always posted with runOnGLThread. The
 * singleton holds one busy flag and one CallbackManager per dialog kind. Dialog results reach
 * those managers only if the activity forwards its results to onActivityResult here.
 */
package com.belvirex.cakelegend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LDFacebookHelper {

    /**
     * Created on the first sharedInstance call and reused afterwards, so the busy flags and
     * callback managers persist across calls.
     */
    static LDFacebookHelper __sharedFacebookHelperInstance = null;

    /**
     * Permission codes that getPermissionStr turns into Facebook scope strings.
     */
    public static int kLDFacebookPermissionPublicProfile = 0;
    public static int kLDFacebookPermissionEmail = 1;
    public static int kLDFacebookPermissionUserFriends = 2;

    /**
     * Set by doLogin and cleared by every login callback and by an unclaimed activity result.
     * While it is true, further doLogin calls are ignored and onActivityResult forwards results to
     * the login manager.
     */
    private boolean m_isLoggingIn = false;
    /**
     * Created and registered with LoginManager only once, on the first doLogin. Later logins reuse
     * it, so the LoginManager callback is registered a single time.
     */
    private CallbackManager m_loginCallbackManager = null;

    /**
     * Guards the invite dialog in the same way that m_isLoggingIn guards login, and also decides
     * whether onActivityResult forwards to m_inviteCallbackManager.
     */
    private boolean m_isInvitingFriends = false;
    private CallbackManager m_inviteCallbackManager = null;

    /**
     * Guards the game request dialog. Its callbacks only clear this flag and report nothing to
     * native code.
     */
    private boolean m_isAskingFriends = false;
    private CallbackManager m_askLivesCallbackManager = null;

    /**
     * Cached result of AppInviteDialog.canShow. It is filled by onCreate and refreshed by
     * canInviteFriends while it is false.
     */
    private static boolean m_canBeInvited = false;

    public boolean isDoingLogin() {
        return m_isLoggingIn;
    }

    //
    // Native methods
    //
    public static native void facebookLoginSuccess(String userID);
    /**
     * These methods are implemented in native code. Every success, failed and finished
     * notification in this class is posted through runOnGLThread. The getters are called directly
     * from the do-methods.
     */
    public static native void facebookLoginFailed(boolean cancelled);
    public static native int getFacebookPhotoSize();
    public static native String getFacebookAppUrl();

    public static native void facebookRequestProfileSuccess(String userId, String userName, String pictureUrl, int callbackId);
    public static native void facebookRequestProfileFailed(String userId, int callbackId);
    public static native void facebookLoadFriendListSuccess(String[] ids, String[] names, String[] avatarUrls);
    public static native void facebookLoadFriendListFailed();
    public static native void facebookProfilesLoadFinished(int callbackId);
    /**
     * Returns a value in seconds. The callers multiply it by 1000 for setTimeout, so 2.5 becomes a
     * timeout of 2500 ms.
     */
    public static native float getRequestTimeoutInterval();

    public static native void facebookInviteSuccess();
    public static native void facebookInviteFailed(boolean cancelled);

    /**
     * Primes the invite capability cache. Any exception from the SDK is swallowed, which leaves
     * the cache false.
     */
    public static void onCreate(Context context)
    {
        try {
            m_canBeInvited = AppInviteDialog.canShow();
        }
        catch (Exception e) {}
    }

    public static void onPause(Context context)
    {

    }

    public static void onResume(Context context)
    {

    }

    /**
     * Returns the scope string for a permission code, or an empty string for any other code: 2
     * gives "user_friends" and 7 gives "".
     */
    public static String getPermissionStr(int permission)
    {
        if (permission == kLDFacebookPermissionPublicProfile)
        {
            return "public_profile";
        }
        else
        if (permission == kLDFacebookPermissionEmail)
        {
            return "email";
        }
        else
        if (permission == kLDFacebookPermissionUserFriends)
        {
            return "user_friends";
        }

        return "";
    }

    /**
     * Lazily creates the instance. Every caller in this class reaches it from a runnable posted to
     * the UI thread.
     */
    public static LDFacebookHelper sharedInstance()
    {
        if (__sharedFacebookHelperInstance == null)
        {
            __sharedFacebookHelperInstance = new LDFacebookHelper();
        }

        return __sharedFacebookHelperInstance;
    }

    /**
     * Moves the invite success report from the calling thread to the GL thread before native code
     * is notified.
     */
    public static void inviteSuccessCallback() {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookInviteSuccess();
            }
        });
    }

    /**
     * Reports a failed invite on the GL thread. canceled is true only when the user dismissed the
     * dialog.
     */
    public static void inviteFailedCallback(final boolean canceled) {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookInviteFailed(canceled);
            }
        });
    }

    public void doInviteFriends() {
        // Only one invite dialog may be open at a time. A repeated request is dropped without any
        // report to native code.
        if (m_isInvitingFriends) {
            return;
        }

        try {
            // When the dialog cannot be shown, the invite fails at once and the busy flag stays
            // false.
            if (AppInviteDialog.canShow()) {

                // Set before the dialog is shown so that onActivityResult forwards the dialog's
                // result to the invite manager.
                m_isInvitingFriends = true;

                if (m_inviteCallbackManager == null) {
                    m_inviteCallbackManager = CallbackManager.Factory.create();
                }

                // The app link URL placed in the invite comes from native code.
                String appLinkUrl = getFacebookAppUrl();
                AppInviteContent content = new AppInviteContent.Builder().setApplinkUrl(appLinkUrl).build();
                AppInviteDialog dialog = new AppInviteDialog(CakeLegend.getActivity());
                // Each outcome clears the busy flag before reporting, so a new invite can start as
                // soon as native code hears the result.
                dialog.registerCallback(m_inviteCallbackManager, new FacebookCallback<AppInviteDialog.Result>() {
                    @Override
                    public void onSuccess(AppInviteDialog.Result result) {
                        m_isInvitingFriends = false;

                        inviteSuccessCallback();
                    }

                    @Override
                    public void onCancel() {
                        m_isInvitingFriends = false;

                        inviteFailedCallback(true);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        m_isInvitingFriends = false;

                        inviteFailedCallback(false);
                    }
                });
                dialog.show(content);
            } else {
                inviteFailedCallback(false);
            }
        } catch (Exception e) {
            // The exception may occur after the flag was set, so the flag is reset here to keep
            // later invites possible.
            m_isInvitingFriends = false;
            inviteFailedCallback(false);
        }
    }

    /**
     * Returns the cached capability at once. When that value is false, a canShow check is also
     * queued on the UI thread, so a first call can return false while a later call returns true.
     * Once the cache is true it is returned without another check.
     */
    public static boolean canInviteFriends() {
        try {
            if (!m_canBeInvited) {
                CakeLegend.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            m_canBeInvited = AppInviteDialog.canShow();
                        } catch (Exception e) {

                        }
                    }
                });
            }

            return m_canBeInvited;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Only schedules the invite and always returns true. The real outcome arrives later through
     * facebookInviteSuccess or facebookInviteFailed.
     */
    public static boolean inviteFriends() {

        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doInviteFriends();
            }
        });

        return true;
    }

    /**
     * Opens a game request dialog addressed to the given user IDs. No outcome is reported to
     * native code, and nothing happens when GameRequestDialog.canShow is false.
     */
    public void doAskLives(String title, String message, String[] userIDs) {
        try {
            if (m_isAskingFriends) {
                return;
            }

            if (GameRequestDialog.canShow())
            {
                // Set before the dialog is shown so that onActivityResult forwards results to
                // m_askLivesCallbackManager.
                m_isAskingFriends = true;

                if (m_askLivesCallbackManager == null) {
                    m_askLivesCallbackManager = CallbackManager.Factory.create();
                }

                GameRequestDialog requestDialog = new GameRequestDialog(CakeLegend.getActivity());
                requestDialog.registerCallback(m_askLivesCallbackManager,
                        new FacebookCallback<GameRequestDialog.Result>() {
                            public void onSuccess(GameRequestDialog.Result result) {
                                m_isAskingFriends= false;
                            }

                            public void onCancel() {
                                m_isAskingFriends= false;
                            }

                            public void onError(FacebookException error) {
                                m_isAskingFriends= false;
                            }
                        });

                List<String> recipientIds = new ArrayList<String>();

                // A null userIDs array throws here. The catch below then clears the busy flag, and
                // the dialog is never shown.
                for (int i = 0; i < userIDs.length; ++i) {
                    recipientIds.add(userIDs[i]);
                }

                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(message)
                        .setTitle(title)
                        .setRecipients(recipientIds)
                        .build();

                requestDialog.show(content);
            }

        } catch (Exception e) {
            m_isAskingFriends = false;
        }
    }

    /**
     * Posts doAskLives to the UI thread, where the SDK dialog has to be created.
     */
    public static void askLives(final String title, final String message, final String[] recipientIds) {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doAskLives(title, message, recipientIds);
            }
        });
    }

    /**
     * Loads the logged-in user's friends and reports them to native code as three arrays in the
     * same order. Without an access token it fails at once.
     */
    public void doLoadFriendList()
    {
        try {
            if (AccessToken.getCurrentAccessToken() == null) {
                loadFriendListFailedCallback();
                return;
            }

            GraphRequest request = GraphRequest.newMyFriendsRequest(
                    AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
                        @Override
                        public void onCompleted(JSONArray jsonArray, GraphResponse response) {

                            // A missing response or an error response counts as failure, and no
                            // partial list is sent.
                            if (response == null || response.getError() != null) {
                                loadFriendListFailedCallback();
                                return;
                            }

                            // These three lists stay parallel, so index i in each list describes
                            // the same friend.
                            List<String> userIDList = new ArrayList<String>();
                            List<String> userNameList = new ArrayList<String>();
                            List<String> userPictureUrlList = new ArrayList<String>();

                            try {

                                int length = jsonArray.length();
                                for (int i = 0; i < length; ++i)
                                {
                                    JSONObject userObject = jsonArray.getJSONObject(i);

                                    String userId = null;
                                    String userName = null;
                                    String userPicture = null;

                                    // A missing id, name or picture becomes an empty string below.
                                    // The friend is still added, so the three lists keep equal
                                    // length.
                                    try {
                                        userId = userObject.getString("id");
                                    } catch (Exception e) {

                                    }

                                    try {
                                        userName = userObject.getString("name");
                                    } catch (Exception e) {

                                    }

                                    try {
                                        // The picture URL is nested as picture.data.url in each
                                        // friend object.
                                        userPicture = userObject.getJSONObject("picture").getJSONObject("data").getString("url");
                                    } catch (Exception e) {

                                    }

                                    userIDList.add(userId != null ? userId : "");
                                    userNameList.add(userName != null ? userName : "");
                                    userPictureUrlList.add(userPicture != null ? userPicture : "");
                                }

                            } catch (Exception e) {

                            }

                            // All three lists have the same size, because each loop pass adds to
                            // all three.
                            String[] ids = new String[userIDList.size()];
                            String[] names = new String[userNameList.size()];
                            String[] avatarUrls = new String[userPictureUrlList.size()];

                            userIDList.toArray(ids);
                            userNameList.toArray(names);
                            userPictureUrlList.toArray(avatarUrls);

                            loadFriendListSuccessCallback(ids, names, avatarUrls);
                        }
                    });

            int photosize = getFacebookPhotoSize();
            Bundle publicParams = new Bundle();
            // Asks for the picture at the native square size, so a size of 100 gives "id, name,
            // picture.width(100).height(100){url}".
            String fields = "id, name, picture.width(" + photosize + ").height(" + photosize + "){url}";
            publicParams.putString("fields", fields);
            request.setParameters(publicParams);

            // The single request is wrapped in a batch so that the native timeout can be applied
            // to it.
            GraphRequestBatch batch = new GraphRequestBatch();
            batch.add(request);
            batch.setTimeout((int) (getRequestTimeoutInterval() * 1000));
            batch.executeAsync();

        } catch (Exception e) {
            // Failures that occur while the request is being built or started are reported as a
            // failed load.
            loadFriendListFailedCallback();
        }
    }

    /**
     * Reports a failed friend list load to native code on the GL thread.
     */
    public static void loadFriendListFailedCallback() {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookLoadFriendListFailed();
            }
        });
    }

    /**
     * Hands the three parallel arrays to native code on the GL thread.
     */
    public static void loadFriendListSuccessCallback(final String[] ids, final String[] names, final String[] avatarUrls) {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookLoadFriendListSuccess(ids, names, avatarUrls);
            }
        });
    }

    /**
     * Posts doLoadFriendList to the UI thread, where the request is built and started.
     */
    public static void loadFriendList() {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doLoadFriendList();
            }
        });
    }

    /**
     * Fetches the name and picture of one user. Success or failure is reported per user, and the
     * batch callback posts facebookProfilesLoadFinished with the same callbackId. Without an
     * access token only the finished signal is sent.
     */
    public void doRequestProfile(final String userId, final int callbackId)
    {
        if (AccessToken.getCurrentAccessToken() == null) {
            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    facebookProfilesLoadFinished(callbackId);
                }
            });
            return;
        }

        GraphRequestBatch batch = new GraphRequestBatch();
        GraphRequest request = GraphRequest.newGraphPathRequest(
                AccessToken.getCurrentAccessToken(), "/" + userId, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response == null || response.getError() != null) {
                            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    facebookRequestProfileFailed(userId, callbackId);
                                }
                            });
                            return;
                        }

                        try {
                            JSONObject responseObject = response.getJSONObject();

                            String userName = null;
                            String userPicture = null;
                            try {
                                userName = responseObject.getString("name");
                            } catch (Exception e) {

                            }

                            try {
                                userPicture = responseObject.getJSONObject("picture").getJSONObject("data").getString("url");
                            } catch (Exception e) {

                            }

                            // A profile counts as successful only when both the name and the
                            // picture URL are present. An empty name still passes, because only
                            // null is rejected.
                            if (userName == null || userPicture == null) {
                                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        facebookRequestProfileFailed(userId, callbackId);
                                    }
                                });
                                return;
                            }

                            final String finalUserName = userName;
                            final String finalUserPicture = userPicture;
                            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    facebookRequestProfileSuccess(userId,
                                            finalUserName,
                                            finalUserPicture,
                                            callbackId);
                                }
                            });

                        } catch (Exception e) {
                            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    facebookRequestProfileFailed(userId, callbackId);
                                }
                            });
                        }
                    }
                });

        // The picture size is requested the same way as in doLoadFriendList.
        int photosize = getFacebookPhotoSize();
        Bundle publicParams = new Bundle();
        publicParams.putString("fields", "name, picture.width(" + photosize + ").height(" + photosize + "){url}");
        request.setParameters(publicParams);

        batch.add(request);
        batch.setTimeout((int) (getRequestTimeoutInterval() * 1000));
        // Fires once the batch has completed, with or without a successful response, so native
        // code always gets the finished signal for a batch that ran.
        batch.addCallback(new GraphRequestBatch.Callback() {
            public void onBatchCompleted(GraphRequestBatch batch) {
                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        facebookProfilesLoadFinished(callbackId);
                    }
                });
            }
        });

        try {
            // If starting the batch throws, only the per-user failure is reported. The finished
            // signal is not sent on this path.
            batch.executeAsync();
        } catch (Exception e) {
            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    facebookRequestProfileFailed(userId, callbackId);
                }
            });
        }
    }

    /**
     * Same as doRequestProfile, but one batch carries a request for each ID. Each user gets their
     * own success or failure, and a single finished signal follows the batch.
     */
    public void doRequestProfiles(final String[] userIds, final int callbackId)
    {
        if (AccessToken.getCurrentAccessToken() == null) {
            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    facebookProfilesLoadFinished(callbackId);
                }
            });
            return;
        }

        GraphRequestBatch batch = new GraphRequestBatch();

        for (int i = 0; i < userIds.length; ++i)
        {
            // Copied into a final local so each request's callback reports its own user ID.
            final String userId = userIds[i];

            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(), "/" + userId, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response == null || response.getError() != null) {
                                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        facebookRequestProfileFailed(userId, callbackId);
                                    }
                                });
                                return;
                            }

                            try {
                                JSONObject responseObject = response.getJSONObject();

                                String userName = null;
                                String userPicture = null;
                                try {
                                    userName = responseObject.getString("name");
                                } catch (Exception e) {

                                }

                                try {
                                    userPicture = responseObject.getJSONObject("picture").getJSONObject("data").getString("url");
                                } catch (Exception e) {

                                }

                                if (userName == null || userPicture == null) {
                                    CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            facebookRequestProfileFailed(userId, callbackId);
                                        }
                                    });
                                    return;
                                }

                                final String finalUserName = userName;
                                final String finalUserPicture = userPicture;
                                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        facebookRequestProfileSuccess(userId,
                                                finalUserName,
                                                finalUserPicture,
                                                callbackId);
                                    }
                                });

                            } catch (Exception e) {
                                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        facebookRequestProfileFailed(userId, callbackId);
                                    }
                                });
                            }
                        }
                    });

            // Fetched again for each user. All requests ask for the same fields and picture size.
            int photosize = getFacebookPhotoSize();
            Bundle publicParams = new Bundle();
            publicParams.putString("fields", "name, picture.width(" + photosize + ").height(" + photosize + "){url}");
            request.setParameters(publicParams);

            batch.add(request);
        }

        // The timeout applies to the whole batch, not to each request separately.
        batch.setTimeout((int) (getRequestTimeoutInterval() * 1000));
        batch.addCallback(new GraphRequestBatch.Callback() {
            public void onBatchCompleted(GraphRequestBatch batch) {
                CakeLegend.getActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        facebookProfilesLoadFinished(callbackId);
                    }
                });
            }
        });

        try {
            batch.executeAsync();
        } catch (Exception e) {
            // Unlike doRequestProfile, a failure to start reports only the finished signal, with
            // no per-user failure.
            CakeLegend.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    facebookProfilesLoadFinished(callbackId);
                }
            });
        }
    }

    /**
     * Starts a login that asks for public_profile and user_friends. The email permission is not
     * requested here.
     */
    public void doLogin() {
        if (m_isLoggingIn) {
            return;
        }

        m_isLoggingIn = true;

        // Registration happens only when the manager is first created. That prevents a second
        // LoginManager callback from being stacked on later logins.
        if (m_loginCallbackManager == null) {
            m_loginCallbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(m_loginCallbackManager,
                    new FacebookCallback<LoginResult>() {
                        public void onSuccess(LoginResult loginResult) {
                            m_isLoggingIn = false;

                            // Reports an empty user ID when the result or its token is missing.
                            loginSuccessCallback(loginResult != null && loginResult.getAccessToken() != null ? loginResult.getAccessToken().getUserId() : "");
                        }

                        public void onCancel() {
                            m_isLoggingIn = false;

                            // The cancel and error paths each record an event through
                            // LDJniUmengHelper with a different reason string before reporting
                            // failure.
                            LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_Cancelled");
                            loginFailedCallback(true);
                        }

                        public void onError(FacebookException e) {
                            m_isLoggingIn = false;

                            LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_Unknow");
                            loginFailedCallback(false);
                        }
                    });
        }

        String permissionPublicProfile = getPermissionStr(kLDFacebookPermissionPublicProfile);
        String permissionUserFriends = getPermissionStr(kLDFacebookPermissionUserFriends);
        LoginManager.getInstance().logInWithReadPermissions(CakeLegend.getActivity(), Arrays.asList(permissionPublicProfile, permissionUserFriends));
    }

    public static void login() {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doLogin();
            }
        });
    }

    /**
     * Forwards activity results to each callback manager whose dialog is still pending. When a
     * manager does not claim a result, that pending operation ends: login and invite report
     * failure, and ask lives only clears its flag.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (m_loginCallbackManager != null && m_isLoggingIn) {
            // Any result this manager does not claim while a login is pending, including one for
            // an unrelated request code, ends the login as a failure.
            if (!m_loginCallbackManager.onActivityResult( requestCode, resultCode, data )) {
                m_isLoggingIn = false;

                LDJniUmengHelper.event("FacebookError", "LoginFailed", "Error_ActivityFailed");
                loginFailedCallback(false);
            }
        }

        if (m_inviteCallbackManager != null && m_isInvitingFriends) {
            if (!m_inviteCallbackManager.onActivityResult( requestCode, resultCode, data )) {
                m_isInvitingFriends = false;

                inviteFailedCallback(false);
            }
        }

        // A game request that the manager does not claim is abandoned without any report to native
        // code.
        if (m_askLivesCallbackManager != null && m_isAskingFriends) {
            if (!m_askLivesCallbackManager.onActivityResult( requestCode, resultCode, data )) {
                m_isAskingFriends = false;
            }
        }
    }

    /**
     * Clears the SDK login state. Exceptions are ignored, so a failed logout is reported nowhere.
     */
    public void doLogout() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {}
    }

    public static void logout() {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doLogout();
            }
        });
    }

    /**
     * Only checks that a current access token exists. Any exception counts as not logged in.
     */
    public static boolean isLogin() {
        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                return true;
            }
        }
        catch (Exception e) {}

        return false;
    }

    /**
     * Reports whether the singleton has a login in progress, which is the value of m_isLoggingIn.
     */
    public static boolean isLoginning()
    {
        return sharedInstance().isDoingLogin();
    }

    /**
     * mkdirs also creates missing parent folders. Its result is ignored, so a folder that already
     * exists or cannot be created gives no error.
     */
    public static void createFolderIfNotExist(String folder)
    {
        try {
            File file = new File(folder);
            file.mkdirs();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached profile name only for the requested user. If there is no cached profile
     * or its ID differs, the result is an empty string.
     */
    public static String getCurrentProfileName(String userID)
    {
        Profile profile = Profile.getCurrentProfile();

        if (profile == null) {
            return "";
        }

        if (profile.getId() == null || !profile.getId().equals(userID)) {
            return "";
        }

        return profile.getName() != null ? profile.getName() : "";
    }

    /**
     * Gives an empty string rather than null when there is no token, the token has no user ID, or
     * the SDK throws.
     */
    public static String getLoginUserID() {

        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                String userId = AccessToken.getCurrentAccessToken().getUserId();
                return userId != null ? userId : "";
            }
            else {
                return "";
            }
        }
        catch (Exception e) {}

        return "";
    }

    /**
     * Passes the user ID of the new login to native code on the GL thread.
     */
    public static void loginSuccessCallback(final String userID)
    {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookLoginSuccess(userID);
            }
        });
    }

    /**
     * Reports a failed login on the GL thread. canceled is true only for the user-cancel path.
     */
    public static void loginFailedCallback(final boolean canceled)
    {
        CakeLegend.getActivity().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                facebookLoginFailed(canceled);
            }
        });
    }

    /**
     * Posts doRequestProfile to the UI thread. The callbackId is echoed in every report for this
     * request.
     */
    public static void requestProfile(final String userId, final int callbackId) {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doRequestProfile(userId, callbackId);
            }
        });
    }

    /**
     * Posts doRequestProfiles to the UI thread. All users in the array share one callbackId.
     */
    public static void requestProfiles(final String[] userIds, final int callbackId) {
        CakeLegend.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sharedInstance().doRequestProfiles(userIds, callbackId);
            }
        });
    }
}
