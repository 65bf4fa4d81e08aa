/*
 * Checks the banner ad calls that the native game makes on LDJniHelper. After each Game.run()
 * drains the main looper, it reads back the callbacks the game received through Game.calls().
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class BannerAdTest
{
    @Test
    public void theBannerShowsAtTheBottomThenHides()
    {
        Game.start();
        LDJniHelper.initBannerAd();
        LDJniHelper.showBannerAdOnBottom();
        Game.run();

        // The bottom position is the screen height less the banner's 50-pixel height, so a screen
        // 800 pixels tall would give setBannerAdHeightInternal(750.0, 50.0).
        int screenHeight = LDDeviceHelper.getScreenHeightInPixel();
        assertEquals(Arrays.asList("setBannerAdHeightInternal(" + (screenHeight - 50f) + ", 50.0)",
                "postWillShowBannerAdNotification()"), Game.calls());
        assertTrue(LDJniHelper.isDisplayingBannerAd());

        LDJniHelper.dismissBannerAd();
        Game.run();

        // The list still holds the two show callbacks, so the dismiss notice lands at index 2.
        assertEquals("postWillDismissBannerAdNotification()", Game.calls().get(2));
        assertFalse(LDJniHelper.isDisplayingBannerAd());
    }

    @Test
    public void aLoadedBannerMovesAndReportsOnlyANewPosition()
    {
        CakeLegend activity = Game.start().get();
        LDJniHelper.initBannerAd();
        LDJniHelper.showBannerAd();
        Game.run();
        // Clearing drops the first show's callbacks, so only the moves below are counted.
        Game.calls().clear();

        LDJniHelper.showBannerAd(0f, 120f);
        LDJniHelper.showBannerAd(0f, 120f);
        Game.run();

        // Two shows at the same spot give one height report but a show notice for each.
        assertEquals(Arrays.asList("setBannerAdHeightInternal(120.0, 50.0)", "postWillShowBannerAdNotification()",
                "postWillShowBannerAdNotification()"), Game.calls());
        assertEquals(120, activity.findViewById(1000).getPaddingTop());
    }
}
