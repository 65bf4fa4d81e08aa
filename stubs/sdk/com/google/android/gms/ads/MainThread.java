/** Stand-in helper for Google Mobile Ads (the SDK is not served here): posts this package's callbacks to the main looper. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

final class MainThread {
    /** How long a shown ad plays, on the looper clock. */
    static final long PLAY_MILLIS = 15_000L;
    /** The error code a load reports when its ad unit id is null or empty. */
    static final int ERROR_INVALID_REQUEST = 1;

    private MainThread() {
    }

    /** One handler per ad object, so destroy() can drop that object's pending callbacks. */
    static Handler newHandler() {
        return new Handler(Looper.getMainLooper());
    }

    static boolean isMissing(String adUnitId) {
        return TextUtils.isEmpty(adUnitId);
    }
}
