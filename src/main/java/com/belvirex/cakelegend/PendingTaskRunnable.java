/*
 * Invokes runPendingTask on the CakeLegend singleton each time it runs.
 */
package com.belvirex.cakelegend;

final class PendingTaskRunnable implements Runnable {
    PendingTaskRunnable() {
    }

    public void run() {
        CakeLegend.getInstance().runPendingTask();
    }
}
