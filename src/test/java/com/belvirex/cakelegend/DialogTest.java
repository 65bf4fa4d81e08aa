/*
 * Drives the alert, rate and waiting dialogs that LDJniHelper opens, and checks them through
 * Robolectric's dialog shadows. Each call is followed by Game.run(), because the dialogs are shown
 * on the main looper. A button press also needs a run before its effect and any game callback
 * appear. describe() flattens an alert into its title, message and negative and positive button
 * labels. showRateDialog() uses it to check the rate prompt before a test presses one of its
 * buttons.
 */
package com.belvirex.cakelegend;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class DialogTest
{
    @Test
    public void alertIsTitledWithTheAppNameAndEitherButtonClosesIt()
    {
        Game.start();
        LDJniHelper.showAlert("Not enough coins", "Cancel", "OK");
        Game.run();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is the app's name; Cancel sits on the negative button and OK on the positive
        // one.
        assertEquals("Cake Legend: Not enough coins [Cancel|OK]", describe(alert));
        alert.getButton(BUTTON_POSITIVE).performClick();
        Game.run();
        assertFalse(alert.isShowing());
        // A plain alert's buttons only close it, and the game hears nothing.
        assertEquals("[]", Game.calls().toString());
    }

    /**
     * As LDJniHelper.showAlertRate wires it: the negative button is the one that rates.
     */
    @Test
    public void rateButtonTellsTheGameAndOpensThisAppsStorePage()
    {
        CakeLegend activity = Game.start().get();
        AlertDialog rate = showRateDialog();

        rate.getButton(BUTTON_NEGATIVE).performClick();
        Game.run();

        assertFalse(rate.isShowing());
        assertEquals("[didPressRateButton()]", Game.calls().toString());
        // Rating leaves this app's store page as the started activity.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.belvirex.cakelegend", store.getDataString());
    }

    @Test
    public void laterButtonOnlyTellsTheGame()
    {
        CakeLegend activity = Game.start().get();
        AlertDialog rate = showRateDialog();

        rate.getButton(BUTTON_POSITIVE).performClick();
        Game.run();

        assertFalse(rate.isShowing());
        assertEquals("[didPressRateLaterButton()]", Game.calls().toString());
        // Putting off the rating starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void waitingScreenShowsUntilDismissedAndBackDoesNotCloseIt()
    {
        Game.start();
        LDJniHelper.showWaitingScreen("Connecting...");
        Game.run();

        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        assertEquals("Connecting...", shadowOf(waiting).getMessage().toString());
        // The waiting screen can't be cancelled, so Back leaves it on screen until
        // dismissWaitingScreen runs.
        assertFalse(shadowOf(waiting).isCancelable());

        LDJniHelper.dismissWaitingScreen();
        Game.run();
        assertFalse(waiting.isShowing());
    }

    /**
     * A second dialog would stay on screen after the one dismiss.
     */
    @Test
    public void purchaseLoadingOverTheWaitingScreenReusesItSoOneDismissHidesAll()
    {
        Game.start();
        LDJniHelper.showWaitingScreen("Connecting...");
        LDJniHelper.IAPHelperShowLoading("Purchasing...");
        Game.run();
        assertEquals("Purchasing...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        LDJniHelper.IAPHelperDismissLoading();
        Game.run();
        // Every dialog shown in this test must be hidden by the single IAPHelperDismissLoading
        // call.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void dismissingWithNoWaitingScreenIsHarmless()
    {
        Game.start();
        LDJniHelper.dismissWaitingScreen();
        Game.run();

        // Dismissing with nothing open neither throws nor creates a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static AlertDialog showRateDialog()
    {
        LDJniHelper.showAlertRate("Enjoying Cake Legend?", "Rate now", "Later");
        Game.run();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cake Legend: Enjoying Cake Legend? [Rate now|Later]", describe(rate));
        return rate;
    }

    private static String describe(AlertDialog alert)
    {
        // Gives "title: message [negative|positive]"; for the rate prompt that is its question
        // followed by [Rate now|Later].
        return shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage()
                + " [" + alert.getButton(BUTTON_NEGATIVE).getText() + "|" + alert.getButton(BUTTON_POSITIVE).getText() + "]";
    }
}
