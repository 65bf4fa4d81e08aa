/** Stand-in for Google Mobile Ads' AdSize (the SDK is not served here): only what this project calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    /** Full screen width; its height follows the screen height (see getHeightInPixels). */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /** Smart banner height: 32 dp up to 400 dp of screen height, 50 dp up to 720 dp, else 90 dp. */
    public int getHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int bannerDp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(bannerDp * metrics.density);
    }
}
