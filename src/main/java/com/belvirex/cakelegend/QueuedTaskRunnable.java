/*
 * Runs CakeLegend's queued task on the singleton when executed.
 */
package com.belvirex.cakelegend;

final class QueuedTaskRunnable implements Runnable {
    QueuedTaskRunnable() {
    }

    public void run() {
        CakeLegend.getInstance().runQueuedTask();
    }
}
