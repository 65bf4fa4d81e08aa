/*
 * Forwards each ad callback from the Google Mobile Ads SDK to an AdMobManager, tagged with the ad
 * type given at construction, so one manager can tell banner, interstitial and high interstitial
 * events apart; when the manager is null every callback is ignored.
 */
package com.belvirex.cakelegend;

import com.google.android.gms.ads.AdListener;

public class AdMobListener extends AdListener
{
	private AdMobManager manager = null;
	private int adType = bannerType;
	
	// Ad types
	static int bannerType = 0;
	static int interstitialType = 1;
	static int highInterstitialType = 2;
	
	public AdMobListener(AdMobManager manager, int adType)
	{
		this.manager = manager;
		this.adType = adType;
	}

	@Override
	public void onAdClosed()
	{
		if (manager != null)
		{
			manager.onAdClosed(adType);
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		if (manager != null)
		{
			manager.onAdFailedToLoad(adType, errorCode);
		}
	}

	@Override
	public void onAdLeftApplication()
	{
		if (manager != null)
		{
			manager.onAdLeftApplication(adType);
		}
	}

	@Override
	public void onAdLoaded()
	{
		if (manager != null)
		{
			manager.onAdLoaded(adType);
		}
	}

	@Override
	public void onAdOpened()
	{
		if (manager != null)
		{
			manager.onAdOpened(adType);
		}
	}
}
