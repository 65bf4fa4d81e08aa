/** Stand-in for the Evlara SDK's entry point (the SDK is not served here): only what this project calls. */
package com.evlara.android;

import android.content.Context;

public final class EvlaraSdk {
    private EvlaraSdk() {
    }

    /** Nothing to start: the stand-in's video ads fill from their slot ids alone. */
    public static void init(Context context, String appId, String appSecret) {
    }
}
