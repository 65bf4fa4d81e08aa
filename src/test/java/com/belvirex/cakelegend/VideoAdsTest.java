/*
 * Drives the static video-ad entry points of LDJniHelper as the native game would and checks the
 * callbacks in Game.calls. Their number names the network that acted: the tests expect 1 from
 * AdMob, 2 from Chartboost, 4 from Evlara and 7 from Unity Ads. initVideoAds takes five priority
 * and daily-limit pairs, which the tests' comments read as AdMob, Chartboost, a third pair no test
 * here sets, Evlara and Unity Ads. Game.runFor moves time on in seconds, and a shown video's
 * dismiss and completion are expected only after runFor(15). Play counts are expected in the
 * LDVideoAdsPlayTimes.xml preferences once the activity pauses.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(AppTestRunner.class)
public class VideoAdsTest
{
    @Test
    public void aLoadedVideoShowsAndRewardsTheGame()
    {
        Game.start();
        LDJniHelper.initVideoAds(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        LDJniHelper.prepareVideoAds();
        Game.run();
        // With every pair zero, the first cache is still expected from AdMob (1).
        assertEquals("[videoAdsDidCache(1)]", Game.calls().toString());
        assertTrue(LDJniHelper.isVideoAdAvailable());

        assertTrue(LDJniHelper.showVideoAd());
        Game.run();
        Game.runFor(15);

        // The dismiss is expected before the completion, each carrying the network's number.
        assertEquals(Arrays.asList("videoAdsDidCache(1)", "videoAdsDidShow(1)", "videoAdsDidDismiss(1)",
                "videoAdsCompleted(1)"), Game.calls().subList(0, 4));
    }

    @Test
    public void withNothingLoadedTheGameHearsThatNothingPlayed()
    {
        Game.start();

        // With nothing cached, showVideoAd returns false, yet the game is still told of a dismiss,
        // with 0 as the network.
        assertFalse(LDJniHelper.showVideoAd());
        Game.run();

        assertEquals("[videoAdsDidDismiss(0)]", Game.calls().toString());
    }

    @Test
    public void priorityPlaysGoFirstByPriorityThenTheLeastPlayed()
    {
        Game.start();
        // AdMob priority 3, Chartboost priority 5, one priority play each today.
        LDJniHelper.initVideoAds(3, 1, 5, 1, 0, 0, 0, 0, 0, 0);
        Game.run();

        StringBuilder shown = new StringBuilder();
        // Round one shows Chartboost (2) for its priority 5 and round two shows AdMob (1) for
        // priority 3, which uses up each network's one priority play. Only a round's first
        // callback, its show, is kept, and runFor(15) ends the video before the next round.
        for (int i = 0; i < 4; i++)
        {
            Game.calls().clear();
            LDJniHelper.showVideoAd();
            Game.run();
            shown.append(Game.calls().get(0)).append(' ');
            Game.runFor(15);
        }

        // Then AdMob again, the first of the equally played, then Unity Ads (reporting as 7), which
        // the queue loaded meanwhile and is now among the least played.
        assertEquals("videoAdsDidShow(2) videoAdsDidShow(1) videoAdsDidShow(1) videoAdsDidShow(7) ",
                shown.toString());
    }

    @Test
    public void evlaraAdsAreOrderedByTheirPriorityNotTheirLimit()
    {
        Game.start();
        // AdMob priority 3; Evlara priority 5 with a limit of 1.
        LDJniHelper.initVideoAds(3, 1, 0, 0, 0, 0, 5, 1, 0, 0);
        Game.run();

        // Evlara's priority 5 outranks AdMob's 3, so the first cache is Evlara's (4) even though
        // both have a limit of 1.
        assertEquals("[videoAdsDidCache(4)]", Game.calls().toString());
    }

    @Test
    public void aFailedLoadPassesTheTurnToTheNextProvider()
    {
        // Emptying AdMob's default id before start makes its load fail, so the next provider
        // caches in its place.
        Game.set("getDefaultAdmobVideoID", "");
        Game.start();
        LDJniHelper.initVideoAds(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        Game.run();

        // Unity Ads reports through the other ad version's type ids.
        assertEquals("[videoAdsDidCache(7)]", Game.calls().toString());
        assertTrue(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void aFailedUnityLoadPassesTheTurnToTheNextProvider()
    {
        // Unity Ads has the top priority 9 but no app id, so its load fails and AdMob (1), at
        // priority 3, caches instead.
        Game.set("getUnityAdAppID", "");
        Game.start();
        // Unity Ads priority 9, AdMob priority 3, one play each.
        LDJniHelper.initVideoAds(3, 1, 0, 0, 0, 0, 0, 0, 9, 1);
        Game.run();

        assertEquals("[videoAdsDidCache(1)]", Game.calls().toString());
        assertTrue(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void todaysPlaysAreSavedWhenTheGamePauses()
    {
        ActivityController<CakeLegend> game = Game.start();
        LDJniHelper.initVideoAds(0, 0, 5, 1, 0, 0, 0, 0, 0, 0);
        Game.run();
        LDJniHelper.showVideoAd();
        Game.run();

        game.pause();

        SharedPreferences saved = game.get().getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
        // The key's suffix is the network number, so one Chartboost (2) play gives
        // LDPriorityPlayTimes2 = 1, alongside a nonzero last-play date.
        assertEquals(1, saved.getInt("LDPriorityPlayTimes2", 0));
        assertTrue(saved.getLong("LDVideoLastPlayVideoDate", 0) > 0);
    }

    @Test
    public void aSaveKeepsNoCountOfAnEarlierDay()
    {
        ActivityController<CakeLegend> game = Game.start();
        SharedPreferences saved = game.get().getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Yesterday's record holds an AdMob (1) count. After today's Chartboost play and a pause,
        // only today's count is expected in the save.
        saved.edit().putLong("LDVideoLastPlayVideoDate", yesterday.getTimeInMillis())
                .putInt("LDPriorityPlayTimes1", 1).commit();

        LDJniHelper.initVideoAds(0, 0, 5, 1, 0, 0, 0, 0, 0, 0);
        Game.run();
        LDJniHelper.showVideoAd();
        Game.run();
        game.pause();

        assertEquals(1, saved.getInt("LDPriorityPlayTimes2", 0));
        // The test uses contains, not getInt, because a stored 0 and a removed key would read
        // alike.
        assertFalse(saved.contains("LDPriorityPlayTimes1"));
    }

    @Test
    public void dailyLimitsStartAgainWhenTheGameRunsPastMidnight()
    {
        Game.start();
        // AdMob priority 3, Chartboost priority 5, one priority play each a day.
        LDJniHelper.initVideoAds(3, 1, 5, 1, 0, 0, 0, 0, 0, 0);
        Game.run();
        LDJniHelper.showVideoAd();
        Game.run();
        // A whole day of simulated seconds crosses midnight whatever the start time. Chartboost's
        // used priority play is then available again, so it is picked before AdMob.
        Game.runFor(24 * 60 * 60);
        Game.calls().clear();

        LDJniHelper.showVideoAd();
        Game.run();

        assertEquals("videoAdsDidShow(2)", Game.calls().get(0));
    }

    @Test
    public void savedPlaysCountOnlyOnTheDayTheyWereMade()
    {
        CakeLegend activity = Game.start().get();
        SharedPreferences saved = activity.getSharedPreferences("LDVideoAdsPlayTimes.xml", Context.MODE_PRIVATE);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        saved.edit().putLong("LDVideoLastPlayVideoDate", yesterday.getTimeInMillis())
                .putInt("LDPriorityPlayTimes2", 1).commit();
        VideoAdPlayLimiter.getInstance().configure(0, 0, 5, 1, 0, 0, 0, 0, 0, 0);
        // Yesterday's saved Chartboost play does not count against today, so 1 of the limit of 1
        // remains.
        assertEquals(1, VideoAdPlayLimiter.getInstance().getRemainingTimes(VideoAdPlayLimiter.TYPE_CHARTBOOST));

        saved.edit().putLong("LDVideoLastPlayVideoDate", System.currentTimeMillis()).commit();
        // configure is called again after the date edit; with the play now dated today, 1 minus 1
        // leaves 0.
        VideoAdPlayLimiter.getInstance().configure(0, 0, 5, 1, 0, 0, 0, 0, 0, 0);
        assertEquals(0, VideoAdPlayLimiter.getInstance().getRemainingTimes(VideoAdPlayLimiter.TYPE_CHARTBOOST));
    }

    @Test
    public void aLoadCutShortWhenTheGameClosesStartsAgainOnTheNextStart()
    {
        ActivityController<CakeLegend> first = Game.start();
        LDJniHelper.initVideoAds(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The first activity is torn down before Game.run, so the load started by initVideoAds
        // does not finish there.
        first.pause().stop().destroy();

        Game.start();
        // On the new start, prepareVideoAds alone is expected to load again, without another
        // initVideoAds.
        LDJniHelper.prepareVideoAds();
        Game.run();

        assertTrue(LDJniHelper.isVideoAdAvailable());
    }

    @Test
    public void backClosesAChartboostVideoOnScreenOnly()
    {
        Game.start();
        // Back is not consumed while no video is on screen.
        assertFalse(LDJniHelper.videoAdBackPressed());

        LDJniHelper.initVideoAds(0, 0, 5, 1, 0, 0, 0, 0, 0, 0);
        Game.run();
        LDJniHelper.showVideoAd();
        Game.run();
        Game.calls().clear();

        // With a Chartboost video showing, back is consumed and the game hears a dismiss without a
        // completion; after that, the next back is not consumed.
        assertTrue(LDJniHelper.videoAdBackPressed());
        Game.run();
        Game.runFor(15);

        assertEquals("videoAdsDidDismiss(2)", Game.calls().get(0));
        assertFalse(Game.calls().contains("videoAdsCompleted(2)"));
        assertFalse(LDJniHelper.videoAdBackPressed());
    }
}
