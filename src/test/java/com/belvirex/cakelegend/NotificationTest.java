/*
 * Schedules local notifications through LDJniHelper, then advances the main looper's clock to
 * check when they appear and what they open. pendingAlarms() counts the alarms still held by the
 * AlarmManager shadow. shown() renders each posted notification as its title, its text and the
 * activity its content intent starts.
 */
package com.belvirex.cakelegend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class NotificationTest
{
    @Before
    public void alarmsFireWhenDue()
    {
        // With auto-scheduling, an alarm fires as soon as the clock passes its time, so
        // Game.runFor alone delivers the notifications.
        ShadowAlarmManager.setAutoSchedule(true);
    }

    @Test
    public void twoPendingNotificationsEachShowWhenDueAndOpenTheApp()
    {
        Game.start();
        LDJniHelper.scheduleLocalNotification(60, "Your cakes are ready!");
        LDJniHelper.scheduleLocalNotification(120, "Free lives are waiting");
        Game.run();
        assertEquals(2, pendingAlarms());

        Game.runFor(59);
        assertEquals("[]", shown().toString());
        // The first notification comes at exactly 60 seconds: after 59 nothing is shown, and one
        // more second brings it; the second follows at 120.
        Game.runFor(1);
        assertEquals("[Cake Legend: Your cakes are ready! opens CakeLegend]", shown().toString());
        Game.runFor(60);
        assertEquals("[Cake Legend: Your cakes are ready! opens CakeLegend,"
                + " Cake Legend: Free lives are waiting opens CakeLegend]", shown().toString());
    }

    /**
     * The game cancels on its next launch, so the alarms of the last run must be found again.
     */
    @Test
    public void cancelOnTheNextLaunchEndsBothPendingAlarmsAndClearsShownNotifications()
    {
        ActivityController<CakeLegend> lastRun = Game.start();
        LDJniHelper.scheduleLocalNotification(10, "Your cakes are ready!");
        LDJniHelper.scheduleLocalNotification(60, "Free lives are waiting");
        LDJniHelper.scheduleLocalNotification(3600, "Come back!");
        Game.runFor(10);
        // Ends the last run's activity after the 10-second alarm has fired, leaving the alarms at
        // 60 and 3600 pending.
        lastRun.pause().stop().destroy();

        Game.start();
        assertEquals(2, pendingAlarms());
        // The notification shown in the last run is still posted.
        assertEquals(1, shown().size());
        LDJniHelper.cancelAllLocalNotifications();
        Game.run();

        assertEquals(0, pendingAlarms());
        assertEquals(0, shown().size());
        Game.runFor(3600);
        // Running past the hour shows nothing, so the cancelled alarms don't fire later.
        assertEquals(0, shown().size());
    }

    private static int pendingAlarms()
    {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        return shadowOf(alarms).getScheduledAlarms().size();
    }

    private static List<String> shown()
    {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<String> shown = new ArrayList<>();
        for (Notification notification : shadowOf(manager).getAllNotifications())
        {
            // A content intent to .CakeLegend reads as "opens CakeLegend" once the dot is removed.
            shown.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT) + " opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getShortClassName()
                            .replace(".", ""));
        }
        return shown;
    }
}
