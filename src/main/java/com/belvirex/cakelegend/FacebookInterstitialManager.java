/*
 * Keeps one Facebook Audience Network interstitial, loading it on demand and replacing it after an
 * error or a dismissal. loadAd builds and loads a new ad only when none exists. The listener
 * callbacks set the loaded flag or destroy the ad, and showAd plays a loaded ad or starts a load
 * when there is none. Callbacks from any ad object other than the current one are ignored.
 */
package com.belvirex.cakelegend;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialManager implements InterstitialAdListener
{
    static FacebookInterstitialManager instance = null;
    private InterstitialAd ad = null;
    private boolean loaded = false;
    
    public static FacebookInterstitialManager getInstance()
    {
        if (instance == null)
        {
            instance = new FacebookInterstitialManager();
        }

        return instance;
    }
    
    public void loadAd()
    {
        try
        {
            if (ad == null)
            {
                ad = new InterstitialAd(CakeLegend.getInstance(),
                        LDJniHelper.getFacebookAdInterstitialID());
                
                ad.setAdListener(this);
                ad.loadAd();
            }
        }
        catch (Exception ex)
        {
        }
    }
    
    public boolean isLoaded()
    {
        return loaded;
    }

    public boolean showAd()
    {
        boolean result = false;

        try
        {
            // With no ad, this only starts a load and returns false; an existing ad that is still
            // loading also returns false without a new request.
            if (ad == null)
            {
                loadAd();
            }
            else if (ad.isAdLoaded())
            {
                loaded = false;
                ad.show();
                result = true;
            }
        }
        catch (Exception ex)
        {
        }
        
        return result;
    }

    public void destroyAd()
    {
        if (ad != null)
        {
            ad.destroy();
            ad = null;
            loaded = false;
        }
    }
    
    @Override
    public void onAdClicked(Ad eventAd)
    {
    }

    @Override
    public void onAdLoaded(Ad eventAd)
    {
        if (eventAd == ad)
        {
            loaded = true;
        }
    }

    @Override
    public void onError(Ad eventAd, AdError error)
    {
        if (eventAd == ad)
        {
            ad.destroy();
            ad = null;
            loaded = false;
        }
    }

    @Override
    public void onInterstitialDismissed(Ad eventAd)
    {
        // The shown ad is destroyed and a fresh one is loaded at once; loaded was already cleared
        // in showAd.
        if (eventAd == ad)
        {
            ad.destroy();
            ad = null;
            loadAd();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad eventAd)
    {
    }

    @Override
    public void onLoggingImpression(Ad eventAd)
    {
    }
}
