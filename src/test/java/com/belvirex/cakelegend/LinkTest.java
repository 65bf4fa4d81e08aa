/*
 * Each test starts CakeLegend and checks which activity, if any, LDJniHelper's link, mail and exit
 * calls start. viewed() runs a call, drains the looper and returns the address of the ACTION_VIEW
 * it started. mailed() does the same for openSupportMail and unwraps the mail from its chooser.
 * Tests that call checkActivities(true) make Robolectric refuse intents that no registered
 * activity handles, which is how the missing-app cases are built.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The ways out of the game: web and store links, the support mail, and exit.
 */
@RunWith(AppTestRunner.class)
public class LinkTest
{
    /**
     * This app's store page, in market form.
     */
    private static final String THIS_APP = "market://details?id=com.belvirex.cakelegend";
    /**
     * The publisher's store page in web form, where the more-games and in-house ad calls lead.
     */
    private static final String PUBLISHER = "https://play.google.com/store/apps/developer?id=Belvirex";

    private CakeLegend activity;

    @Before
    public void start()
    {
        activity = Game.start().get();
    }

    @Test
    public void eachLinkViewsItsAddress()
    {
        assertEquals("https://www.belvirex.com/cakelegend",
                viewed(() -> LDJniHelper.openUrl("https://www.belvirex.com/cakelegend")));
        assertEquals("market://details?id=com.belvirex.cakepuzzle",
                viewed(() -> LDJniHelper.openAppStore("com.belvirex.cakepuzzle")));
        // The store, rate and update calls all lead to this app's own store page.
        assertEquals(THIS_APP, viewed(LDJniHelper::openGooglePlay));
        assertEquals(THIS_APP, viewed(LDJniHelper::openRateUrl));
        assertEquals(THIS_APP, viewed(LDJniHelper::checkUpdate));
        assertEquals(PUBLISHER, viewed(LDJniHelper::showMoreGamesPage));
        assertEquals(PUBLISHER, viewed(LDJniHelper::showInHouseAd));
    }

    @Test
    public void withoutAStoreAppTheStorePageOpensInTheBrowser()
    {
        // From here on, startActivity fails for any intent that no registered activity resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        // Only a browser for https is installed, so the market address finds no handler.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);

        // openAppStore falls back to the web form of the same store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.belvirex.cakepuzzle",
                viewed(() -> LDJniHelper.openAppStore("com.belvirex.cakepuzzle")));
    }

    @Test
    public void withNoAppToOpenThemLinksAndMailLeaveTheGameRunning()
    {
        // With nothing registered, no store, browser or mail app can take the intents.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        LDJniHelper.openAppStore("com.belvirex.cakepuzzle");
        LDJniHelper.openSupportMail("support@belvirex.com", "Cake Legend support", "My cakes are gone", "");
        Game.run();

        assertNull(shadowOf(activity).getNextStartedActivity());
        // The failed starts leave no started activity and don't end the game.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void supportMailAttachesTheFileWhenItExists() throws Exception
    {
        File log = new File(activity.getFilesDir(), "game.log");
        assertTrue(log.createNewFile());

        // The file exists, so the mail carries it as a stream.
        Intent mail = mailed(log.getPath());

        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] { "support@belvirex.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Cake Legend support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("My cakes are gone", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The attachment is the file's own file: Uri.
        assertEquals(Uri.fromFile(log), mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
    }

    @Test
    public void supportMailGoesWithoutTheAttachmentWhenTheFileIsMissing()
    {
        Intent mail = mailed(new File(activity.getFilesDir(), "game.log").getPath());

        assertEquals("My cakes are gone", mail.getStringExtra(Intent.EXTRA_TEXT));
        // A missing file leaves the text intact and adds no stream extra.
        assertFalse(mail.hasExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gameExitFinishesTheActivity()
    {
        LDJniHelper.gameExit();
        Game.run();

        assertTrue(activity.isFinishing());
    }

    private String viewed(Runnable link)
    {
        link.run();
        Game.run();
        // Fails the test unless the call started a view of some address.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getDataString();
    }

    /**
     * The mail inside the chooser that openSupportMail starts.
     */
    private Intent mailed(String attachment)
    {
        LDJniHelper.openSupportMail("support@belvirex.com", "Cake Legend support", "My cakes are gone", attachment);
        Game.run();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail is the EXTRA_INTENT inside the chooser.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
