/*
 * Checks which interstitial ad LDJniHelper.showInterstitialAd picks. It reads the action of the
 * activity each show starts, and that action tells the ad network.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class InterstitialAdTest
{
    @Test
    public void eachShowTakesTheReadyAdWithTheHighestPriority()
    {
        CakeLegend activity = Game.start().get();
        // AdMob high 1, AdMob 2, Facebook 3, Chartboost 4.
        LDJniHelper.initInterstitalAd(1, 2, 3, 4);
        Game.run();

        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 3; i++)
        {
            assertTrue(LDJniHelper.showInterstitialAd());
            Game.run();
            shown.append(shadowOf(activity).getNextStartedActivity().getAction()).append(' ');
        }

        // The shows follow the priorities 4, 3, 2, so the larger number wins, and the AdMob high
        // slot at 1 gets no turn in three shows.
        assertEquals("com.chartboost.sdk.INTERSTITIAL com.facebook.ads.INTERSTITIAL "
                + "com.google.android.gms.ads.INTERSTITIAL ", shown.toString());
    }

    @Test
    public void anAdThatIsNotLoadedStartsLoadingAndPassesTheTurn()
    {
        CakeLegend activity = Game.start().get();
        // AdMob's high slot first; only prepareInterstitialAd's loads (AdMob, Facebook, Chartboost) are ready.
        LDJniHelper.initInterstitalAd(4, 3, 2, 1);
        Game.run();

        LDJniHelper.showInterstitialAd();
        Game.run();
        // The high slot has priority 4 but isn't loaded yet, so the show starts its load and the
        // AdMob slot at 3 shows instead.
        assertEquals("com.google.android.gms.ads.INTERSTITIAL", shadowOf(activity).getNextStartedActivity().getAction());

        // The high slot loaded meanwhile and goes first now.
        LDJniHelper.showInterstitialAd();
        Game.run();
        // The two AdMob slots share an action, so the adUnitId extra tells them apart.
        assertEquals("ca-app-pub-0000000000000000/1000000003",
                shadowOf(activity).getNextStartedActivity().getStringExtra("adUnitId"));
    }
}
