/*
 * Robolectric runs these methods in place of those of LDJniHelper in tests. Callbacks pass their
 * name and arguments to NativeGame.called, and getters answer from NativeGame under the method's
 * own name.
 */
package com.belvirex.nativegame;

import com.belvirex.cakelegend.LDJniHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The native game's side of LDJniHelper (see NativeGame).
 */
@Implements(LDJniHelper.class)
public class ShadowLDJniHelper
{
    @Resetter
    public static void reset()
    {
        NativeGame.reset();
    }

    @Implementation
    protected static String getLocalizedString(String key, String defaultValue)
    {
        return NativeGame.settings.getProperty("localized." + key, defaultValue);
    }

    @Implementation
    protected static void didUpdateAllLocalizedPrice(String[] productIds, String[] localePrices)
    {
        NativeGame.called("didUpdateAllLocalizedPrice", productIds, localePrices);
    }

    @Implementation
    protected static void updateAllLocalizedPriceFailed(String message)
    {
        NativeGame.called("updateAllLocalizedPriceFailed", message);
    }

    @Implementation
    protected static void purchaseProductFailed(String productId, String message, int error)
    {
        NativeGame.called("purchaseProductFailed", productId, message, error);
    }

    @Implementation
    protected static void didPurchaseProduct(String productId, String receipt)
    {
        NativeGame.called("didPurchaseProduct", productId, receipt);
    }

    @Implementation
    protected static boolean isConsumableProduct(String productId)
    {
        return NativeGame.listed("consumableProducts", productId);
    }

    @Implementation
    protected static void videoAdsCompleted(int adType)
    {
        NativeGame.called("videoAdsCompleted", adType);
    }

    @Implementation
    protected static void videoAdsDidDismiss(int adType)
    {
        NativeGame.called("videoAdsDidDismiss", adType);
    }

    @Implementation
    protected static void videoAdsDidShow(int adType)
    {
        NativeGame.called("videoAdsDidShow", adType);
    }

    @Implementation
    protected static void videoAdsDidCache(int adType)
    {
        NativeGame.called("videoAdsDidCache", adType);
    }

    @Implementation
    protected static int getCurrentLanguage()
    {
        return NativeGame.number("getCurrentLanguage");
    }

    @Implementation
    protected static String getVungleAppID()
    {
        return NativeGame.text("getVungleAppID");
    }

    @Implementation
    protected static String getUnityAdAppID()
    {
        return NativeGame.text("getUnityAdAppID");
    }

    @Implementation
    protected static String getFacebookAdRewardVideoID()
    {
        return NativeGame.text("getFacebookAdRewardVideoID");
    }

    @Implementation
    protected static String getEvlaraVideoSlotID()
    {
        return NativeGame.text("getEvlaraVideoSlotID");
    }

    @Implementation
    protected static String getDefaultAdmobInterstitialID()
    {
        return NativeGame.text("getDefaultAdmobInterstitialID");
    }

    @Implementation
    protected static String getHighAdmobInterstitialID()
    {
        return NativeGame.text("getHighAdmobInterstitialID");
    }

    @Implementation
    protected static String getDefaultAdmobBannerID()
    {
        return NativeGame.text("getDefaultAdmobBannerID");
    }

    @Implementation
    protected static String getFacebookAdInterstitialID()
    {
        return NativeGame.text("getFacebookAdInterstitialID");
    }

    @Implementation
    protected static String getDefaultAdmobVideoID()
    {
        return NativeGame.text("getDefaultAdmobVideoID");
    }

    @Implementation
    protected static String getDefaultAdmobAppID()
    {
        return NativeGame.text("getDefaultAdmobAppID");
    }

    @Implementation
    protected static String getChartboostAppID()
    {
        return NativeGame.text("getChartboostAppID");
    }

    @Implementation
    protected static String getChartboostAppSecret()
    {
        return NativeGame.text("getChartboostAppSecret");
    }

    @Implementation
    protected static boolean isChartboostEnable()
    {
        return NativeGame.flag("isChartboostEnable");
    }

    @Implementation
    protected static String getEvlaraAppID()
    {
        return NativeGame.text("getEvlaraAppID");
    }

    @Implementation
    protected static String getEvlaraAppSecret()
    {
        return NativeGame.text("getEvlaraAppSecret");
    }

    @Implementation
    protected static String getMobvistaAppID()
    {
        return NativeGame.text("getMobvistaAppID");
    }

    @Implementation
    protected static String getMobvistaApiKey()
    {
        return NativeGame.text("getMobvistaApiKey");
    }

    @Implementation
    protected static String getMobvistaVideoUnitID()
    {
        return NativeGame.text("getMobvistaVideoUnitID");
    }

    @Implementation
    protected static int getInterstitialPriority()
    {
        return NativeGame.number("getInterstitialPriority");
    }

    @Implementation
    protected static boolean isIAPUseSystemUI()
    {
        return NativeGame.flag("isIAPUseSystemUI");
    }

    @Implementation
    protected static String getGooglePlayIABPaySecretKey()
    {
        return NativeGame.text("getGooglePlayIABPaySecretKey");
    }

    @Implementation
    protected static String getGooglePlayIABBase64Key()
    {
        return NativeGame.text("getGooglePlayIABBase64Key");
    }

    @Implementation
    protected static void postWillDismissBannerAdNotification()
    {
        NativeGame.called("postWillDismissBannerAdNotification");
    }

    @Implementation
    protected static void postWillShowBannerAdNotification()
    {
        NativeGame.called("postWillShowBannerAdNotification");
    }

    @Implementation
    protected static void didSaveImageToAlbum()
    {
        NativeGame.called("didSaveImageToAlbum");
    }

    @Implementation
    protected static void setBannerAdHeightInternal(float y, float height)
    {
        NativeGame.called("setBannerAdHeightInternal", y, height);
    }

    @Implementation
    protected static void didPressRateButton()
    {
        NativeGame.called("didPressRateButton");
    }

    @Implementation
    protected static void didPressRateLaterButton()
    {
        NativeGame.called("didPressRateLaterButton");
    }
}
