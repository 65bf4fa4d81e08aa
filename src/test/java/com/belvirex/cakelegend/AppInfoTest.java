/*
 * Checks the app, package, version, channel, install and language answers LDJniHelper gives once
 * the activity has started. It also checks how the default Locale picks the language channel, the
 * Traditional Chinese check and the country.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(AppTestRunner.class)
public class AppInfoTest
{
    /**
     * Locale.setDefault is JVM-wide, so the locale from before the test is kept here and put back
     * after each test.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @After
    public void restoreLocale()
    {
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void answersTheAppAndDeviceInfoTheGameAsksFor()
    {
        CakeLegend activity = Game.start().get();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Robolectric's package manager knows only the packages installed in it. This makes the
        // Facebook package present, while com.example.absent stays missing.
        shadowOf(activity.getPackageManager()).installPackage(facebook);

        assertEquals("Cake Legend", LDJniHelper.getAppName());
        assertEquals("com.belvirex.cakelegend", LDJniHelper.getAppPackageName());
        assertEquals("1.0", LDJniHelper.getAppVersion());
        assertEquals(21, LDJniHelper.getChannel());
        assertTrue(LDJniHelper.isInstalledApp("com.facebook.katana"));
        assertFalse(LDJniHelper.isInstalledApp("com.example.absent"));
        assertFalse(LDJniHelper.isChinese());
        // With the game's getCurrentLanguage answer set to 2, isChinese turns true.
        Game.set("getCurrentLanguage", "2");
        assertTrue(LDJniHelper.isChinese());
    }

    @Test
    public void theLanguageChannelAndTheChineseAndCountryChecksFollowTheLocale()
    {
        List<String> answers = new ArrayList<>();
        // Each tag changes the default locale before the three reads. en-IN, hi-IN and ta-IN give
        // three different India channels, and zh-TW and zh-HK share Chinese_TW. Only en-ID gives a
        // country other than 1000.
        for (String tag : new String[] { "en-IN", "en-ID", "en-GB", "fr-IN", "hi-IN", "ta-IN", "zh-TW", "zh-HK",
                "zh-CN", "sv-SE" })
        {
            Locale.setDefault(Locale.forLanguageTag(tag));
            answers.add(tag + " " + LDJniUmengHelper.getLanguageChannel() + " "
                    + LDJniHelper.isTraditionalChineseLanguage() + " " + LDLocale.getCountry());
        }

        assertEquals(Arrays.asList(
                "en-IN India_En false 1000",
                "en-ID Indonesia_En false 1",
                "en-GB English false 1000",
                "fr-IN French false 1000",
                "hi-IN India_Hi false 1000",
                "ta-IN India false 1000",
                "zh-TW Chinese_TW true 1000",
                "zh-HK Chinese_TW true 1000",
                "zh-CN Chinese false 1000",
                "sv-SE Other false 1000"), answers);
    }
}
