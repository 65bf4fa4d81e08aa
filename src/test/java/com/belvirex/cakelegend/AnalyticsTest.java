/*
 * Makes native-style Umeng calls on a separate thread, calls Game.run, and then compares the calls
 * UmengRecorder saw with the expected strings. The first test also expects start, init and
 * onResume from the activity's creation to come first. The other two tests clear those calls
 * before making their own.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * Umeng is recorded by UmengRecorder; the game's calls are made from a thread of their own, as the
 * native game makes them from its GL thread.
 */
@RunWith(AppTestRunner.class)
@Config(shadows = {UmengRecorder.Mobclick.class, UmengRecorder.GameAgent.class})
public class AnalyticsTest
{
    @Test
    public void reportsTheGamesAnalyticsToUmengOnTheUiThreadWithQuantityBeforePrice() throws Exception
    {
        Game.start();

        fromGameThread(() -> {
            LDJniHelper.umengReportEvent("open_shop");
            // buy is called with the price before the amount, and is expected as buy(gem, 3, 2.5),
            // with the amount moved in front of the price.
            LDJniUmengHelper.buy("gem", 2.5f, 3);
            LDJniUmengHelper.use("hammer", 0.5f, 2);
            LDJniUmengHelper.bonusItem("star", 1.5f, 4, 2);
            LDJniUmengHelper.payItem(4.5f, "coins_100", 0.25f, 100);
            // pay with a price and an amount is expected with the amount as 500.0 and a trailing
            // 1.
            LDJniUmengHelper.pay(4.5f, 500);
            LDJniUmengHelper.bonus(20, 3);
            LDJniUmengHelper.setUserLevel(7);
            LDJniUmengHelper.startLevel("L1");
            LDJniUmengHelper.failLevel("L1");
            LDJniUmengHelper.beginLogPageView("shop");
            LDJniUmengHelper.endLogPageView("shop");
            LDJniUmengHelper.event("share", "facebook");
            LDJniUmengHelper.event("boost", new String[] { "kind" }, new String[] { "bomb" }, 30);
        });
        Game.run();

        assertEquals(Arrays.asList(
                "start(5700000000000000000000a1, English, E_UM_GAME)", "init()", "onResume()",
                "onEvent(open_shop)",
                "buy(gem, 3, 2.5)",
                "use(hammer, 2, 0.5)",
                "bonus(star, 4, 1.5, 2)",
                "pay(4.5, coins_100, 100, 0.25, 1)",
                "pay(4.5, 500.0, 1)",
                "bonus(20.0, 3)",
                "setPlayerLevel(7)",
                "startLevel(L1)", "failLevel(L1)",
                "onPageStart(shop)", "onPageEnd(shop)",
                "onEvent(share, facebook)",
                "onEventValue(boost, {kind=bomb}, 30)"), UmengRecorder.calls);
    }

    @Test
    public void finishLevelClampsTheStarsAndExitLevelUsesTheNativeExitLevel() throws Exception
    {
        Game.start();
        // Drops the calls made while starting, so only this test's calls are compared.
        UmengRecorder.calls.clear();

        fromGameThread(() -> {
            // Stars of 0 and 5 come out as Stars_1 and Stars_3, so the count is expected to be
            // clamped to 1 to 3. Each level also sends a {level=...} event.
            LDJniUmengHelper.finishLevel("L1", 0);
            LDJniUmengHelper.finishLevel("L2", 5);
            // exitLevel is expected to start the level named level_exit and then send an exit
            // event with the page name.
            LDJniUmengHelper.exitLevel("shop");
        });
        Game.run();

        assertEquals(Arrays.asList(
                "finishLevel(L1)", "onEvent(level, {level=L1})", "onEvent(level, {Stars_1=L1})",
                "finishLevel(L2)", "onEvent(level, {level=L2})", "onEvent(level, {Stars_3=L2})",
                "startLevel(level_exit)", "onEvent(level, {exit=shop})"), UmengRecorder.calls);
    }

    @Test
    public void anEventPairsKeysWithValuesUpToTheShorterListAndDropsAMissingList() throws Exception
    {
        Game.start();
        UmengRecorder.calls.clear();

        fromGameThread(() -> {
            LDJniUmengHelper.event("combo", new String[] { "a", "b", "c" }, new String[] { "1", "2" });
            // A null key list gives no event at all. Only the first call is recorded, with its
            // third key dropped because it has no value.
            LDJniUmengHelper.event("combo", null, new String[] { "1" });
        });
        Game.run();

        assertEquals(Arrays.asList("onEvent(combo, {a=1, b=2})"), UmengRecorder.calls);
    }

    /** Makes the calls on a thread other than the UI thread and waits for it. */
    private static void fromGameThread(Runnable calls) throws InterruptedException
    {
        Thread game = new Thread(calls, "GLThread");
        // join makes every call finish on the GLThread before Game.run and the assertion.
        game.start();
        game.join();
    }
}
