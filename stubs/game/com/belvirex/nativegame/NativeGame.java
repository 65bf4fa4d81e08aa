package com.belvirex.nativegame;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the native game (its C++ library is not part of this project). The shadows beside
 * this class implement the Java side's native methods: getters answer from native-game.properties
 * (stubs/data), callbacks are recorded in order and printed as "native: name(args)".
 */
public final class NativeGame
{
    /** The getters' answers; a test may change them, they are read anew after each test. */
    public static final Properties settings = new Properties();
    /** The callbacks the game got, oldest first, as "name(args)". */
    public static final List<String> calls = new ArrayList<>();

    static
    {
        reset();
    }

    private NativeGame()
    {
    }

    public static void reset()
    {
        calls.clear();
        settings.clear();
        try (InputStream in = NativeGame.class.getClassLoader().getResourceAsStream("native-game.properties"))
        {
            settings.load(in);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("native-game.properties can't be read", ex);
        }
    }

    static String text(String key)
    {
        return settings.getProperty(key, "");
    }

    static int number(String key)
    {
        return Integer.parseInt(text(key).trim());
    }

    static boolean flag(String key)
    {
        return Boolean.parseBoolean(text(key).trim());
    }

    static boolean listed(String key, String value)
    {
        return Arrays.asList(text(key).split("\\s*,\\s*")).contains(value);
    }

    static void called(String name, Object... args)
    {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
        {
            line.append(i > 0 ? ", " : "").append(format(args[i]));
        }
        calls.add(line.append(')').toString());
        System.out.println("native: " + line);
    }

    static String format(Object value)
    {
        if (value instanceof String)
        {
            return "\"" + value + "\"";
        }
        if (value instanceof String[])
        {
            StringBuilder list = new StringBuilder("[");
            for (String item : (String[]) value)
            {
                list.append(list.length() > 1 ? ", " : "").append(format(item));
            }
            return list.append(']').toString();
        }
        return String.valueOf(value);
    }
}
