/*
 * Stands in for LDJniUmengHelper; each getter answers with NativeGame.text under its own name.
 */
package com.belvirex.nativegame;

import com.belvirex.cakelegend.LDJniUmengHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side of LDJniUmengHelper (see NativeGame).
 */
@Implements(LDJniUmengHelper.class)
public class ShadowLDJniUmengHelper
{
    @Implementation
    protected static String getUmengAppID()
    {
        return NativeGame.text("getUmengAppID");
    }

    @Implementation
    protected static String getLevelExitID()
    {
        return NativeGame.text("getLevelExitID");
    }

    @Implementation
    protected static String getLevelExitKey()
    {
        return NativeGame.text("getLevelExitKey");
    }

    @Implementation
    protected static String getLevelEventName()
    {
        return NativeGame.text("getLevelEventName");
    }
}
