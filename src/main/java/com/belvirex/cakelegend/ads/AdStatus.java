/*
 * Lazily created shared instance whose isReady and isShown report its private flags, while
 * isMuted, isSkippable and isCached return false. Every query reads state only, and no shown
 * method changes it.
 */
package com.belvirex.cakelegend.ads;

public class AdStatus 
{
    static AdStatus instance = null;
    private boolean ready    = false;
    private boolean shown    = false;
    private boolean paused   = false;
    private boolean enabled  = false;
    private long    lastTime = 0;
    
    public static AdStatus getInstance()
    {
        if (instance == null)
            instance = new AdStatus();
        
        return instance;
    }
    
    public boolean isReady()
    {
        return ready;
    }
    
    public boolean isMuted()
    {
        return false;
    }
    
    public boolean isShown()
    {
        return shown;
    }
    
    public boolean isSkippable()
    {
        return false;
    }
    
    public boolean isCached()
    {
        return false;
    }
}
