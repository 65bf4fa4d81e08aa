package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(AppTestRunner.class)
public class ShareTest
{
    @Test
    public void sharingOpensTheChooserAndTellsTheGame()
    {
        CakeLegend activity = Game.start().get();
        LDJniShareKitHelper.initShareKit();

        LDJniShareKitHelper.shareContent(7, "Cake Legend", "I baked 120 cakes!", "/no/such/image.png",
                "https://example.com/cakelegend");
        Game.run();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual send intent in its EXTRA_INTENT extra, as Android's
        // chooser does.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("I baked 120 cakes! https://example.com/cakelegend", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM));
        assertEquals("[didShowShareUI(), didShare(7)]", Game.calls().toString());
    }

    @Test
    public void anExistingImageIsAttached() throws Exception
    {
        CakeLegend activity = Game.start().get();
        File image = File.createTempFile("cake", ".png");

        // With an empty link, the expected text is the message alone, with no trailing space.
        LDJniShareKitHelper.shareContent(8, "Cake Legend", "Look!", image.getPath(), "");
        Game.run();

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("Look!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void whenNoChooserCanOpenTheGameHearsTheShareFailed()
    {
        Game.start();
        // Makes Robolectric throw ActivityNotFoundException for any start that no activity
        // resolves, so the chooser cannot open.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);

        LDJniShareKitHelper.shareContent(9, "Cake Legend", "Hi", null, null);
        Game.run();

        assertEquals("didShowShareUI()", Game.calls().get(0));
        // Only the prefix is fixed by the test; if it differs, the assertion message shows the
        // whole recorded call.
        assertTrue(Game.calls().get(1), Game.calls().get(1).startsWith("didShareFailed(9, "));
    }
}
