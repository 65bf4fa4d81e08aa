package com.belvirex.cakelegend;

import android.util.DisplayMetrics;

public class LDDeviceHelper {
    /**
     * The height of the game window's display in pixels.
     */
    public static int getScreenHeightInPixel()
    {
        DisplayMetrics metrics = new DisplayMetrics();
        CakeLegend.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
