/*
 * Forwards Google Mobile Ads listener callbacks to an AdManager and tags each one with the ad type
 * given at construction, so one manager can tell banner, interstitial and high interstitial events
 * apart. Load results update the manager's flags, and closing an interstitial reloads that slot.
 * Each callback is dropped when the manager is null.
 */
package com.belvirex.cakelegend.ads;

import com.google.android.gms.ads.AdListener;

public class AdEventListener
    extends AdListener
{
    static int TYPE_BANNER    = 0;
    static int TYPE_INTERSTITIAL = 1;
    static int TYPE_HIGH_INTERSTITIAL = 2;
    private AdManager manager = null;
    private int adType        = TYPE_BANNER;
    
    /**
     * AdManager creates one listener per ad object and passes the matching TYPE_ constant, which
     * every callback hands back unchanged.
     */
    public AdEventListener(AdManager manager, int adType)
    {
        this.manager = manager;
        this.adType  = adType;
    }
    
    @Override
    public void onAdClosed()
    {
        if (manager != null)
            manager.reloadAfterClose(adType);
    }
    
    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        if (manager != null)
            manager.onAdFailed(adType, errorCode);
    }
    
    @Override
    public void onAdLeftApplication()
    {
        if (manager != null)
            manager.onAdLeftApp(adType);
    }
    
    @Override
    public void onAdLoaded()
    {
        if (manager != null)
            manager.onAdLoaded(adType);
    }
    
    @Override
    public void onAdOpened()
    {
        if (manager != null)
            manager.onAdOpened(adType);
    }
}
