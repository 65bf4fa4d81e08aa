/*
 * Each test starts CakeLegend, calls LDFacebookHelper as the native game would, and checks the
 * callbacks in Game.calls() and the Facebook screens started for a result. opened() takes the next
 * such screen, and finish() closes it with a result code and runs the looper so the callback is
 * delivered. openedActions() drains every remaining screen, and signIn() chains these steps to end
 * a login with RESULT_OK. Opened screens queue on the activity shadow, so a test must consume or
 * drain them before checking what a later call opened.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.AppInvites;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Facebook login, friends and profiles, invites and asking for lives, as the native game calls
 * them, through the Facebook stand-in (stubs/data/facebook-users.json: "me" is 100001).
 */
@RunWith(AppTestRunner.class)
public class FacebookTest
{
    /**
     * Set fresh before each test; the helpers read its shadow for started screens and to deliver
     * results.
     */
    private CakeLegend activity;

    @Before
    public void start()
    {
        activity = Game.start().get();
    }

    @Test
    public void loginReportsTheOutcomeAndLogoutSignsOut()
    {
        LDFacebookHelper.login();
        Game.run();
        // The login screen is open and unanswered, so the helper reports a login in progress.
        assertTrue(LDFacebookHelper.isLoginning());
        finish(opened(), Activity.RESULT_CANCELED);

        LDFacebookHelper.login();
        Game.run();
        finish(opened(), Activity.RESULT_OK);

        // A cancelled login is reported as a failure with true, and a completed one as a success
        // with the signed-in user's id.
        assertEquals("[facebookLoginFailed(true), facebookLoginSuccess(\"100001\")]", Game.calls().toString());
        assertFalse(LDFacebookHelper.isLoginning());
        assertTrue(LDFacebookHelper.isLogin());
        assertEquals("100001", LDFacebookHelper.getLoginUserID());
        assertEquals("Alex Baker", LDFacebookHelper.getCurrentProfileName("100001"));
        // Any id other than the signed-in user's gives an empty name.
        assertEquals("", LDFacebookHelper.getCurrentProfileName("100002"));

        LDFacebookHelper.logout();
        Game.run();
        assertFalse(LDFacebookHelper.isLogin());
        // After logout the user id reads as empty.
        assertEquals("", LDFacebookHelper.getLoginUserID());
    }

    @Test
    public void friendsAndProfilesLoadForTheSignedInUser()
    {
        LDFacebookHelper.loadFriendList();
        // Before sign-in, the friend list request fails.
        Game.run();
        signIn();

        LDFacebookHelper.loadFriendList();
        LDFacebookHelper.requestProfile("100005", 7);
        LDFacebookHelper.requestProfiles(new String[] { "100002", "999999" }, 9);
        Game.run();

        // A single profile request gets its success and then a finished notice with its tag. A
        // batch reports each id, success or failure, in the order given, then ends with one
        // finished notice.
        assertEquals(Arrays.asList(
                "facebookLoadFriendListFailed()",
                "facebookLoadFriendListSuccess([\"100002\", \"100003\", \"100004\"], "
                        + "[\"Bea Crumb\", \"Carl Dough\", \"Dana Eclair\"], "
                        + "[\"https://example.com/fb/100002.png\", \"https://example.com/fb/100003.png\", "
                        + "\"https://example.com/fb/100004.png\"])",
                "facebookRequestProfileSuccess(\"100005\", \"Eli Fondant\", \"https://example.com/fb/100005.png\", 7)",
                "facebookProfilesLoadFinished(7)",
                "facebookRequestProfileSuccess(\"100002\", \"Bea Crumb\", \"https://example.com/fb/100002.png\", 9)",
                "facebookRequestProfileFailed(\"999999\", 9)",
                "facebookProfilesLoadFinished(9)"), withoutLogin());
    }

    @Test
    public void invitesReportTheOutcomeAndAskingForLivesOpensOneDialog()
    {
        assertTrue(LDFacebookHelper.canInviteFriends());
        LDFacebookHelper.inviteFriends();
        Game.run();
        Intent invite = opened();
        // The invite carries the app link under the applink_url extra.
        assertEquals("https://fb.me/0000000000000001", invite.getStringExtra("applink_url"));
        finish(invite, Activity.RESULT_OK);
        LDFacebookHelper.inviteFriends();
        Game.run();
        finish(opened(), Activity.RESULT_CANCELED);
        // A completed invite reports success, and a cancelled one reports failure with true.
        assertEquals("[facebookInviteSuccess(), facebookInviteFailed(true)]", Game.calls().toString());

        LDFacebookHelper.askLives("Lives please", "Send me a life!", new String[] { "100002", "100003" });
        Game.run();
        Intent request = opened();
        assertEquals("com.facebook.stub.GAME_REQUEST", request.getAction());
        assertEquals(Arrays.asList("100002", "100003"), request.getStringArrayListExtra("recipients"));
        LDFacebookHelper.askLives("Lives please", "Send me a life!", new String[] { "100004" });
        Game.run();
        // The first game request was never closed, so the second askLives opens nothing.
        assertTrue(openedActions().isEmpty());
    }

    @Test
    public void anInviteThatCanNotBeShownFailsAtOnce()
    {
        AppInvites.makeUnavailable();
        LDFacebookHelper.inviteFriends();
        Game.run();

        // An invite that can't be shown fails with false and opens no screen.
        assertEquals("[facebookInviteFailed(false)]", Game.calls().toString());
        assertTrue(openedActions().isEmpty());
    }

    @Test
    public void aSecondLoginOrInviteWhileOneIsOpenOpensNothing()
    {
        LDFacebookHelper.login();
        LDFacebookHelper.login();
        LDFacebookHelper.inviteFriends();
        LDFacebookHelper.inviteFriends();
        Game.run();

        // The repeated login and invite open nothing while the first of each is still open.
        assertEquals("[com.facebook.stub.LOGIN, com.facebook.stub.APP_INVITE]", openedActions().toString());
    }

    @Test
    public void aResultNoFlowHandlesFailsTheOpenFlowsAndFreesThem()
    {
        LDFacebookHelper.login();
        LDFacebookHelper.inviteFriends();
        LDFacebookHelper.askLives("Lives please", "Send me a life!", new String[] { "100002" });
        Game.run();
        // Drains the three opened screens so that only later ones are counted.
        openedActions();

        // A result that none of the open flows takes ends all of them: login and invite report
        // failure with false, and the game request sends no callback.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent());
        Game.run();

        assertEquals("[facebookLoginFailed(false), facebookInviteFailed(false)]", Game.calls().toString());
        assertFalse(LDFacebookHelper.isLoginning());
        LDFacebookHelper.inviteFriends();
        LDFacebookHelper.askLives("Lives please", "Send me a life!", new String[] { "100002" });
        Game.run();
        // Both flows were freed, so the invite and game request screens open again.
        assertEquals("[com.facebook.stub.APP_INVITE, com.facebook.stub.GAME_REQUEST]", openedActions().toString());
    }

    @Test
    public void profileRequestsEndWithOneFinishedNoticeWhenTheyFail()
    {
        signIn();
        LDFacebookHelper.requestProfile("999999", 8);
        Game.run();
        LDFacebookHelper.logout();
        LDFacebookHelper.requestProfile("100002", 3);
        LDFacebookHelper.requestProfiles(new String[] { "100002" }, 4);
        Game.run();

        // A failed id gets its failure and then the finished notice; after logout, each request
        // gives only the finished notice with its tag.
        assertEquals("[facebookRequestProfileFailed(\"999999\", 8), facebookProfilesLoadFinished(8), "
                + "facebookProfilesLoadFinished(3), facebookProfilesLoadFinished(4)]", withoutLogin().toString());
    }

    private void signIn()
    {
        LDFacebookHelper.login();
        Game.run();
        finish(opened(), Activity.RESULT_OK);
    }

    /** The game's callbacks but the login's success. */
    private List<String> withoutLogin()
    {
        List<String> calls = new ArrayList<>(Game.calls());
        // List.remove(Object) drops only the first matching entry.
        calls.remove("facebookLoginSuccess(\"100001\")");
        return calls;
    }

    /** The next activity started for a result: the Facebook screen that opened. */
    private Intent opened()
    {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** The actions of every screen opened since last asked, in the order opened. */
    private List<String> openedActions()
    {
        List<String> actions = new ArrayList<>();
        ShadowActivity.IntentForResult screen;
        while ((screen = shadowOf(activity).getNextStartedActivityForResult()) != null)
        {
            // Inserting at the front reverses the order in which the shadow hands the screens
            // back.
            actions.add(0, screen.intent.getAction());
        }
        return actions;
    }

    /** The person closes that screen with resultCode. */
    private void finish(Intent screen, int resultCode)
    {
        // receiveResult routes the result to the activity's onActivityResult, and running the
        // looper then delivers the game callback.
        shadowOf(activity).receiveResult(screen, resultCode, new Intent());
        Game.run();
    }
}
