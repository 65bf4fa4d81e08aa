/** Stand-in helper for Facebook Audience Network (the SDK is not served here): posts this package's callbacks to the main looper. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class MainThread {
    /** How long a shown ad plays, on the looper clock. */
    static final long PLAY_MILLIS = 15_000L;

    private MainThread() {
    }

    /** One handler per ad object, so destroy() can drop that object's pending callbacks. */
    static Handler newHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /** The error a load reports when its placement id is null or empty. */
    static AdError missingPlacement() {
        return new AdError(1001, "No fill: the placement id is empty");
    }
}
