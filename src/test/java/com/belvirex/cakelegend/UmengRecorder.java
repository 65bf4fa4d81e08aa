/*
 * Both shadow classes forward each intercepted static call to record. It turns the name and
 * arguments into one string and appends it to the shared calls list, so a test reads the app's
 * analytics traffic as plain strings in call order. Context arguments are never passed on, so only
 * the remaining parameters show up. Nothing in this file clears calls, so entries stay across
 * tests unless a caller empties the list.
 */
package com.belvirex.cakelegend;

import android.content.Context;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test shadows of Umeng that record the calls the app makes, as "name(args)", instead of sending
 * them; a call made off the UI thread is marked so. Use with
 * {@code @Config(shadows = {UmengRecorder.Mobclick.class, UmengRecorder.GameAgent.class})}.
 */
final class UmengRecorder
{
    /**
     * Entries look like "onEvent(win, gold)"; String arguments appear unquoted.
     */
    static final List<String> calls = new ArrayList<>();

    private UmengRecorder()
    {
    }

    /**
     * Arguments are joined by ", " through their string form. For example, record("pay", 6.0,
     * "gem", 2, 3.0, 1) gives "pay(6.0, gem, 2, 3.0, 1)", and no arguments give "name()".
     */
    private static void record(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
        {
            // A Map is copied into a TreeMap so its entries print sorted by key. A map holding b=2
            // and a=1 prints as {a=1, b=2} whatever its own order. A null key would make this copy
            // throw.
            Object arg = args[i] instanceof Map ? new TreeMap<>((Map<?, ?>) args[i]) : args[i];
            call.append(i > 0 ? ", " : "").append(arg);
        }
        call.append(')');
        // The test is against the main looper's thread; a call from any other thread is recorded
        // as, for example, "onPause() off the UI thread".
        calls.add(Looper.getMainLooper().isCurrentThread() ? call.toString() : call + " off the UI thread");
    }

    @Implements(MobclickAgent.class)
    public static class Mobclick
    {
        @Implementation
        protected static void startWithConfigure(MobclickAgent.UMAnalyticsConfig config)
        {
            // Only the config's app key, channel id and type fields are recorded, in that order.
            record("start", config.mAppkey, config.mChannelId, config.mType);
        }

        @Implementation
        protected static void onResume(Context context)
        {
            record("onResume");
        }

        @Implementation
        protected static void onPause(Context context)
        {
            record("onPause");
        }

        @Implementation
        protected static void onPageStart(String page)
        {
            record("onPageStart", page);
        }

        @Implementation
        protected static void onPageEnd(String page)
        {
            record("onPageEnd", page);
        }

        @Implementation
        protected static void onEvent(Context context, String event)
        {
            record("onEvent", event);
        }

        @Implementation
        protected static void onEvent(Context context, String event, String label)
        {
            record("onEvent", event, label);
        }

        /**
         * The three onEvent overloads share one name and differ only in argument count, for
         * example onEvent(start), onEvent(start, easy) or onEvent(start, {mode=easy}).
         */
        @Implementation
        protected static void onEvent(Context context, String event, Map<String, String> data)
        {
            record("onEvent", event, data);
        }

        @Implementation
        protected static void onEventValue(Context context, String event, Map<String, String> data, int value)
        {
            // The value comes last, after the sorted map, for example onEventValue(level, {a=1},
            // 5).
            record("onEventValue", event, data, value);
        }
    }

    @Implements(UMGameAgent.class)
    public static class GameAgent
    {
        @Implementation
        protected static void init(Context context)
        {
            record("init");
        }

        @Implementation
        protected static void setPlayerLevel(int level)
        {
            record("setPlayerLevel", level);
        }

        @Implementation
        protected static void startLevel(String level)
        {
            record("startLevel", level);
        }

        @Implementation
        protected static void finishLevel(String level)
        {
            record("finishLevel", level);
        }

        @Implementation
        protected static void failLevel(String level)
        {
            record("failLevel", level);
        }

        @Implementation
        protected static void pay(double cash, double coin, int source)
        {
            record("pay", cash, coin, source);
        }

        /**
         * Both pay overloads record as "pay" and are told apart only by having three or five
         * arguments; the two bonus overloads below work the same way with two or four.
         */
        @Implementation
        protected static void pay(double cash, String item, int quantity, double price, int source)
        {
            record("pay", cash, item, quantity, price, source);
        }

        @Implementation
        protected static void buy(String item, int quantity, double price)
        {
            record("buy", item, quantity, price);
        }

        @Implementation
        protected static void use(String item, int quantity, double price)
        {
            record("use", item, quantity, price);
        }

        @Implementation
        protected static void bonus(double coin, int source)
        {
            record("bonus", coin, source);
        }

        @Implementation
        protected static void bonus(String item, int quantity, double price, int source)
        {
            record("bonus", item, quantity, price, source);
        }
    }
}
