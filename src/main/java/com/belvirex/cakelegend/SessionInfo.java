/*
 * Caches the activity's game info string on first use. getGameInfo returns an empty string when
 * the info is unavailable, and initGameInfo overwrites the cache directly.
 */
package com.belvirex.cakelegend;

public class SessionInfo
{
    private static String gameInfo = null;

    public static String getGameInfo()
    {
        try
        {
            if (gameInfo == null)
            {
                gameInfo = CakeLegend.getInstance().getGameInfo();
            }
        }
        catch (Exception ex)
        {
        }

        return (gameInfo == null ? "" : gameInfo);
    }

    public static void initGameInfo(CakeLegend context)
    {
        gameInfo = context.getGameInfo();
    }
}
