/*
 * Stands in for LDJniShareKitHelper, passing each share result to NativeGame.called by name.
 */
package com.belvirex.nativegame;

import com.belvirex.cakelegend.LDJniShareKitHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side of LDJniShareKitHelper (see NativeGame).
 */
@Implements(LDJniShareKitHelper.class)
public class ShadowLDJniShareKitHelper
{
    @Implementation
    protected static void didShareFailed(int requestId, String message)
    {
        NativeGame.called("didShareFailed", requestId, message);
    }

    @Implementation
    protected static void didShare(int requestId)
    {
        NativeGame.called("didShare", requestId);
    }

    @Implementation
    protected static void didShowShareUI()
    {
        NativeGame.called("didShowShareUI");
    }
}
