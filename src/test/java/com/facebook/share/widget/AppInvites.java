package com.facebook.share.widget;

/**
 * Lets a test make the invite dialog stand-in unable to show, as on a device that can't show it.
 * Only tests do this.
 */
public final class AppInvites
{
    private AppInvites()
    {
    }

    public static void makeUnavailable()
    {
        AppInviteDialog.showable = false;
    }
}
