package com.belvirex.cakelegend;

public class InterstitialAdHelper {
	
	// Ad type
	private static int typeOne = 1;
	private static int typeTwo = 2;
	private static int typeThree = 3;
	private static int typeFour = 4;
	// Ad slot
	private static int minSlot = 1;
	private static int slotTwo = 2;
	private static int slotThree = 3;
	private static int maxSlot = 4;
	// Ad priority, higher is first
	private static int priorityOne = 0;
	private static int priorityTwo = 0;
	private static int priorityThree = 0;
	private static int priorityFour = 0;
	
	/**
	 * Ad types in show order, highest priority first; filled by setAdPriorities.
	 */
	private static int[] adOrder = new int[4];
	private static boolean orderSorted = false;
	
	// Arrange ad order
	public static void setAdPriorities(int priority1, int priority2, int priority3, int priority4)
	{
		priorityOne = priority1;
		priorityTwo = priority2;
		priorityThree = priority3;
		priorityFour = priority4;
		
		adOrder[0] = typeOne;
		adOrder[1] = typeThree;
		adOrder[2] = typeTwo;
		adOrder[3] = typeFour;
		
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
		orderSorted = true;
	}

	// Check if any ad is ready
	public static boolean isAdReady()
	{
		// Checks only these three managers; an exception counts as not ready.
		try {
			if (AdMobManager.getInstance().hasInterstitial() || ChartboostManager.getInstance().hasInterstitial() || FacebookInterstitialManager.getInstance().isLoaded())  {
				return true;
			}
		}
		catch (Exception e) {
			
		}
		return false;
	}

	/**
	 * Asks the manager for this type to show its interstitial and returns that call's result. An
	 * unknown type gives false.
	 */
	private static boolean isAdTypeReady(int type)
	{
		boolean result = false;
		if (type == typeOne)
		{
			result = AdMobManager.getInstance().showHighInterstitial();
		}
		else if (type == typeTwo)
		{
			result = AdMobManager.getInstance().showInterstitial();
		}
		else if (type == typeFour)
		{
			result = ChartboostManager.getInstance().showInterstitial();
		}
		else if (type == typeThree)
		{
			result = FacebookInterstitialManager.getInstance().showAd();
		}
		return result;
	}
	
	private static int getPriorityOf(int type)
	{
		if (type == typeOne)
		{
			return priorityOne;
		}
		else if (type == typeTwo)
		{
			return priorityTwo;
		}
		else if (type == typeFour)
		{
			return priorityFour;
		}
		else if (type == typeThree)
		{
			return priorityThree;
		}
		return 0;
	}
	
	/**
	 * Each load has its own try, so one failing manager does not stop the others.
	 */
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
	
	/**
	 * Clamps a 1-based slot to 1..4 and reads adOrder at slot - 1. Slot 0 reads index 0, and slot
	 * 9 reads index 3.
	 */
	private static int getOrderedType(int slot)
	{
		int result = slot;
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
		
		// With no prior setAdPriorities, all priorities are 0 and the order is 1, 3, 2, 4.
		if (orderSorted == false)
		{
			// order is not set
			setAdPriorities(0, 0, 0, 0);
		}
		// Stops at the first type whose show call returns true; returns false if none does.
		for (int i = minSlot; i <= maxSlot; i++)
		{
			result = isAdTypeReady(getOrderedType(i));
			if (result)
			{
				break;
			}
		}
		return result;
	}
	
}
