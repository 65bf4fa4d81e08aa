/*
 * Plain holder for the priorities AdBootstrap sorts its three providers by.
 */
package com.belvirex.cakelegend.ads;

public class AdSettings {
    public int primaryPriority = 0;
    public int videoPriority = 0;
    public int secondaryPriority = 0;
    public int unusedValue = 0;
}
