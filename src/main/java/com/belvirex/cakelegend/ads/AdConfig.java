/*
 * Holds the scheduler's settings for five ad types, each with a priority, a daily priority-play
 * limit and an enabled flag, all public and set field by field.
 */
package com.belvirex.cakelegend.ads;

public class AdConfig {
    // Primary (AdManager)
    public int primaryPriority = 0;
    /**
     * A limit of zero or less gives the type no priority plays; it is then tried only by fewest
     * normal plays.
     */
    public int primaryLimit = 0;
    public boolean primaryEnabled = true;
    
    // Local
    public int localPriority = 0;
    public int localLimit = 0;
    public boolean localEnabled = true;
    
    // Secondary (AdStatus)
    public int secondaryPriority = 0;
    public int secondaryLimit = 0;
    public boolean secondaryEnabled = true;
    
    // Video (FacebookAdManager)
    public int videoPriority = 0;
    public int videoLimit = 0;
    public boolean videoEnabled = true;
    
    // Fallback (AdsManager)
    public int fallbackPriority = 0;
    public int fallbackLimit = 0; 
    public boolean fallbackEnabled = true;
}
