package com.belvirex.nativegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Button;

import com.belvirex.cakelegend.CakeLegend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The start of the app here: launches CakeLegend with the native game stand-in, then runs the
 * script named by -Dscript (stubs/sample.script by default) one line at a time:
 * "Class.method args" calls a static entry point of com.belvirex.cakelegend and prints what it
 * returns (ints, floats, booleans, strings, "quoted strings", comma lists for String[]);
 * "wait N" advances the clock N seconds; "press positive|negative" presses a button of the latest
 * dialog; "result ok|cancel" ends the last activity started for a result; "back", "pause" and
 * "resume" act on the activity; "set key value" changes what the native game answers (see
 * stubs/data/native-game.properties; an empty ad id makes that network's loads fail). After each line the main looper runs and what a person would see
 * is printed: dialogs, started activities, alarms and notifications.
 * Run with: mvn -q test -Dtest=ScriptRunner [-Dscript=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptRunner
{
    private ActivityController<CakeLegend> controller;
    private CakeLegend activity;
    private ShadowActivity.IntentForResult lastForResult = null;
    private final Map<Dialog, Boolean> dialogs = new IdentityHashMap<>();
    private List<String> alarms = new ArrayList<>();
    private List<String> notifications = new ArrayList<>();
    private boolean finishing = false;

    @Test
    public void run() throws Exception
    {
        String script = System.getProperty("script", "stubs/sample.script");
        ShadowAlarmManager.setAutoSchedule(true);

        System.out.println("start: CakeLegend");
        controller = Robolectric.buildActivity(CakeLegend.class).setup();
        activity = controller.get();
        report();

        for (String line : Files.readAllLines(Paths.get(script)))
        {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
            {
                continue;
            }
            System.out.println("> " + line);
            try
            {
                execute(split(line));
                shadowOf(Looper.getMainLooper()).idle();
            }
            catch (Exception ex)
            {
                System.out.println("error: " + ex);
            }
            report();
        }
    }

    private void execute(List<String> words) throws Exception
    {
        String command = words.get(0);
        if (command.equals("wait"))
        {
            long millis = (long) (Double.parseDouble(words.get(1)) * 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        else if (command.equals("press"))
        {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(words.get(1).equals("positive")
                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        else if (command.equals("result"))
        {
            if (lastForResult == null)
            {
                throw new IllegalStateException("no activity was started for a result");
            }
            shadowOf(activity).receiveResult(lastForResult.intent,
                    words.get(1).equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, new Intent());
            lastForResult = null;
        }
        else if (command.equals("back"))
        {
            activity.onBackPressed();
        }
        else if (command.equals("set"))
        {
            NativeGame.settings.setProperty(words.get(1), words.size() > 2 ? words.get(2) : "");
        }
        else if (command.equals("pause"))
        {
            controller.pause();
        }
        else if (command.equals("resume"))
        {
            controller.resume();
        }
        else
        {
            call(command, words.subList(1, words.size()));
        }
    }

    /**
     * Picks the static method of that name and argument count whose parameters the arguments
     * fit; a String[] parameter fits a comma list best.
     */
    private void call(String target, List<String> args) throws Exception
    {
        int dot = target.lastIndexOf('.');
        Class<?> owner = Class.forName("com.belvirex.cakelegend." + target.substring(0, dot));
        Method best = null;
        Object[] bestValues = null;
        int bestScore = Integer.MAX_VALUE;
        for (Method method : owner.getMethods())
        {
            if (!method.getName().equals(target.substring(dot + 1))
                    || !Modifier.isStatic(method.getModifiers())
                    || method.getParameterCount() != args.size())
            {
                continue;
            }
            Object[] values = new Object[args.size()];
            int score = 0;
            try
            {
                for (int i = 0; i < values.length; i++)
                {
                    Class<?> type = method.getParameterTypes()[i];
                    String arg = args.get(i);
                    values[i] = convert(type, arg);
                    if (type == String[].class && !arg.contains(","))
                    {
                        score++;
                    }
                }
            }
            catch (IllegalArgumentException ex)
            {
                continue;
            }
            if (score < bestScore)
            {
                best = method;
                bestValues = values;
                bestScore = score;
            }
        }
        if (best == null)
        {
            throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        }
        Object result = best.invoke(null, bestValues);
        if (best.getReturnType() != void.class)
        {
            System.out.println("= " + NativeGame.format(result));
        }
    }

    private static Object convert(Class<?> type, String arg)
    {
        if (type == int.class)
        {
            return Integer.parseInt(arg);
        }
        if (type == float.class)
        {
            return Float.parseFloat(arg);
        }
        if (type == double.class)
        {
            return Double.parseDouble(arg);
        }
        if (type == boolean.class)
        {
            if (!arg.equals("true") && !arg.equals("false"))
            {
                throw new IllegalArgumentException(arg);
            }
            return Boolean.parseBoolean(arg);
        }
        if (type == String[].class)
        {
            return arg.isEmpty() ? new String[0] : arg.split(",");
        }
        if (type == String.class)
        {
            return arg;
        }
        throw new IllegalArgumentException(type.getName());
    }

    /**
     * Words are split at spaces; a "quoted string" is one word.
     */
    private static List<String> split(String line)
    {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length())
        {
            if (line.charAt(i) == ' ')
            {
                i++;
            }
            else if (line.charAt(i) == '"')
            {
                int end = line.indexOf('"', i + 1);
                words.add(line.substring(i + 1, end));
                i = end + 1;
            }
            else
            {
                int end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    private void report()
    {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
        {
            boolean showing = dialog.isShowing();
            Boolean before = dialogs.put(dialog, showing);
            if (showing && !Boolean.TRUE.equals(before))
            {
                System.out.println("  shows " + describe(dialog));
            }
            else if (!showing && Boolean.TRUE.equals(before))
            {
                System.out.println("  closes " + describe(dialog));
            }
        }

        // Robolectric logs every start in both lists (a plain start with request code -1) and
        // hands them back newest first, so each start is printed once, in the order made, as
        // "for result" only when it asked for one.
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(activity).getNextStartedActivityForResult()) != null)
        {
            starts.add(0, forResult);
        }
        for (ShadowActivity.IntentForResult start : starts)
        {
            if (start.requestCode >= 0)
            {
                lastForResult = start;
            }
            System.out.println((start.requestCode >= 0 ? "  starts for result " : "  starts activity ")
                    + describe(start.intent));
        }
        while (shadowOf(activity).getNextStartedActivity() != null)
        {
        }

        List<String> nowAlarms = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms())
        {
            nowAlarms.add("in " + (alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 1000.0 + " s");
        }
        if (!nowAlarms.equals(alarms))
        {
            System.out.println("  alarms pending: " + nowAlarms);
        }
        alarms = nowAlarms;

        List<String> nowNotifications = new ArrayList<>();
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notificationManager).getAllNotifications())
        {
            Bundle extras = notification.extras;
            nowNotifications.add(extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + (notification.contentIntent != null ? " (tap opens "
                    + describe(shadowOf(notification.contentIntent).getSavedIntent()) + ")" : ""));
        }
        if (!nowNotifications.equals(notifications))
        {
            System.out.println("  notifications shown: " + nowNotifications);
        }
        notifications = nowNotifications;

        if (activity.isFinishing() && !finishing)
        {
            System.out.println("  the activity finishes");
        }
        finishing = activity.isFinishing();
    }

    private static String describe(Dialog dialog)
    {
        if (dialog instanceof ProgressDialog)
        {
            return "waiting screen: " + shadowOf((ProgressDialog) dialog).getMessage();
        }
        if (dialog instanceof AlertDialog)
        {
            AlertDialog alert = (AlertDialog) dialog;
            return "dialog: title=" + shadowOf(alert).getTitle() + ", message=" + shadowOf(alert).getMessage()
                    + buttonText(" negative=", alert.getButton(DialogInterface.BUTTON_NEGATIVE))
                    + buttonText(" positive=", alert.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        return "dialog " + dialog;
    }

    private static String buttonText(String label, Button button)
    {
        return button != null && button.getVisibility() == Button.VISIBLE ? label + button.getText() : "";
    }

    static String describe(Intent intent)
    {
        StringBuilder text = new StringBuilder("{");
        if (intent.getAction() != null)
        {
            text.append("action=").append(intent.getAction());
        }
        if (intent.getComponent() != null)
        {
            text.append(" component=").append(intent.getComponent().getShortClassName());
        }
        if (intent.getData() != null)
        {
            text.append(" data=").append(intent.getData());
        }
        if (intent.getType() != null)
        {
            text.append(" type=").append(intent.getType());
        }
        Bundle extras = intent.getExtras();
        if (extras != null)
        {
            for (String key : extras.keySet())
            {
                Object value = extras.get(key);
                text.append(' ').append(key).append('=').append(value instanceof Intent
                        ? describe((Intent) value) : NativeGame.format(value));
            }
        }
        return text.append('}').toString();
    }
}
