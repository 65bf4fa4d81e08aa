package com.belvirex.cakelegend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvirex.nativegame.NativeGame;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/**
 * Drives the app as the native game does: starts CakeLegend, lets the UI and game threads (the
 * main looper) run, and reads the callbacks the game got.
 */
final class Game
{
    private Game()
    {
    }

    static ActivityController<CakeLegend> start()
    {
        return Robolectric.buildActivity(CakeLegend.class).setup();
    }

    static void run()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void runFor(int seconds)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static List<String> calls()
    {
        return NativeGame.calls;
    }

    static void set(String setting, String value)
    {
        NativeGame.settings.setProperty(setting, value);
    }
}
