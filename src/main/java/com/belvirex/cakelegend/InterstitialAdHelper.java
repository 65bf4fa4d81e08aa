/*
 * Picks which interstitial ad network to show and in what order. setAdPriorities stores one
 * priority per network and sorts the four network type codes into the shared static adOrder,
 * highest priority first. showAvailableAd then walks that order and stops at the first network
 * whose show call returns true. If no priorities were set before the first show, all four are
 * taken as zero, which keeps the default order. preloadAds and isAdReady talk to the same three
 * managers and drop any exception those managers throw.
 */
package com.belvirex.cakelegend;

public class InterstitialAdHelper {
	
	// Ad type
	private static int adMobHighType = 1;
	private static int adMobType = 2;
	private static int facebookType = 3;
	private static int chartboostType = 4;
	// Ad slot
	private static int minSlot = 1;
	private static int slotTwo = 2;
	private static int slotThree = 3;
	private static int maxSlot = 4;
	// Ad priority, higher is first
	private static int adMobHighPriority = 0;
	private static int adMobPriority = 0;
	private static int facebookPriority = 0;
	private static int chartboostPriority = 0;
	
	/**
	 * Type codes in display order, with index 0 tried first; filled and sorted by setAdPriorities
	 * and read through getOrderedType.
	 */
	private static int[] adOrder = new int[4];
	private static boolean orderSorted = false;
	
	// Arrange ad order
	public static void setAdPriorities(int priority1, int priority2, int priority3, int priority4)
	{
		adMobHighPriority = priority1;
		adMobPriority = priority2;
		facebookPriority = priority3;
		chartboostPriority = priority4;
		
		// This starting order is also the tie order, because the bubble sort below swaps only on a
		// strictly higher priority, so equal priorities stay as listed. Example: priorities (1, 2,
		// 0, 2) give AdMob high 1, AdMob 2, Facebook 0 and Chartboost 2, which sort to AdMob,
		// Chartboost, AdMob high, Facebook.
		adOrder[0] = adMobHighType;
		adOrder[1] = facebookType;
		adOrder[2] = adMobType;
		adOrder[3] = chartboostType;
		
		// sort ads by priority
		{
		    int length = adOrder.length;
		    for (int i=0; i<length-1; ++i) {
		        for (int j=0; j<length-1-i; ++j) {
		        	if (getPriorityOf(adOrder[j+1]) > getPriorityOf(adOrder[j])) {
		        		int t = adOrder[j+1];
		        		adOrder[j+1] = adOrder[j];
		        		adOrder[j] = t;
		        	}
		        }
		    }
		}
		// Marks the order as set, so showAvailableAd no longer falls back to all-zero priorities.
		orderSorted = true;
	}

	// Check if any ad is ready
	public static boolean isAdReady()
	{
		try {
			// True if any of the three managers reports a loaded interstitial; an exception from
			// any of them makes the answer false.
			if (AdMobManager.getInstance().hasInterstitial() || ChartboostManager.getInstance().hasInterstitial() || FacebookInterstitialManager.getInstance().isLoaded())  {
				return true;
			}
		}
		catch (Exception e) {
			
		}
		return false;
	}

	private static boolean showAdOfType(int type)
	{
		boolean result = false;
		if (type == adMobHighType)
		{
			result = AdMobManager.getInstance().showHighInterstitial();
		}
		else if (type == adMobType)
		{
			result = AdMobManager.getInstance().showInterstitial();
		}
		else if (type == chartboostType)
		{
			result = ChartboostManager.getInstance().showInterstitial();
		}
		else if (type == facebookType)
		{
			result = FacebookInterstitialManager.getInstance().showAd();
		}
		return result;
	}
	
	private static int getPriorityOf(int type)
	{
		if (type == adMobHighType)
		{
			return adMobHighPriority;
		}
		else if (type == adMobType)
		{
			return adMobPriority;
		}
		else if (type == chartboostType)
		{
			return chartboostPriority;
		}
		else if (type == facebookType)
		{
			return facebookPriority;
		}
		// Unknown type codes rank as priority 0.
		return 0;
	}
	
	public static void preloadAds()
	{
		try {
			AdMobManager.getInstance().loadInterstitial();
		}
		catch (Exception e) {
			
		}
		try {
			FacebookInterstitialManager.getInstance().loadAd();
		}
		catch (Exception e) {
			
		}
		try {
			ChartboostManager.getInstance().cacheInterstitial();
		}
		catch (Exception e) {
			
		}
	}
	
	private static int getOrderedType(int slot)
	{
		int result = slot;
		// Clamps the slot into 1..4 before turning it into a zero-based index, so slot 0 reads
		// adOrder[0] and slot 9 reads adOrder[3].
		if (result < minSlot)
		{
			result = minSlot;
		}
		if (result > maxSlot)
		{
			result = maxSlot;
		}
		return adOrder[result - 1];
	}
	
	public static boolean showAvailableAd()
	{
		boolean result = false;
		
		// With no prior setAdPriorities, all priorities are 0 and the order is AdMob high,
		// Facebook, AdMob, Chartboost.
		if (orderSorted == false)
		{
			// order is not set
			setAdPriorities(0, 0, 0, 0);
		}
		for (int i = minSlot; i <= maxSlot; i++)
		{
			result = showAdOfType(getOrderedType(i));
			// Stops at the first network that reports a shown ad; if all four return false, the
			// method returns false.
			if (result)
			{
				break;
			}
		}
		return result;
	}
	
}
