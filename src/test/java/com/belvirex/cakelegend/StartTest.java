/*
 * Starts the game and checks what startup configures: the singleton activity, the game info taken
 * from the native settings, and whether Chartboost accepts a rewarded video request.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StartTest
{
    @Test
    public void startsTheGameWithTheSdksSetUpFromTheNativeSettings()
    {
        CakeLegend activity = Game.start().get();

        assertSame(activity, CakeLegend.getInstance());
        assertEquals("1.0", SessionInfo.getGameInfo());
        // Chartboost was started with the native app id and key, so a cache request goes out.
        assertTrue(ChartboostManager.getInstance().requestRewardedVideo());
        Game.run();
        // The accepted request is expected to yield one cache callback, numbered 2, once Game.run
        // has been called.
        assertEquals("[videoAdsDidCache(2)]", Game.calls().toString());
    }

    @Test
    public void chartboostStaysOffWhenTheGameDisablesIt()
    {
        // This is set before Game.start, so startup sees Chartboost disabled and later requests
        // are refused.
        Game.set("isChartboostEnable", "false");
        Game.start();

        assertFalse(ChartboostManager.getInstance().requestRewardedVideo());
    }
}
