/*
 * Schedules a local notification through the CakeLegend singleton, passing the numeric value and
 * message captured at construction.
 */
package com.belvirex.cakelegend;

final class ScheduleNotificationRunnable implements Runnable {
    final double value;
    final String message;

    ScheduleNotificationRunnable(double value, String message) {

        this.value = value;
        this.message = message;
    }

    public void run() {
        CakeLegend.getInstance().scheduleLocalNotification(value, message);
    }
}
