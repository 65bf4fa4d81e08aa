/*
 * Invokes runScheduledTask on the CakeLegend singleton each time it runs.
 */
package com.belvirex.cakelegend;

final class ScheduledTaskRunnable implements Runnable {
    ScheduledTaskRunnable() {
    }

    public void run() {
        CakeLegend.getInstance().runScheduledTask();
    }
}
