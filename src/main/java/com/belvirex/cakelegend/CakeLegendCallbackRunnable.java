/*
 * Forwards each run to runDeferredTask on the CakeLegend singleton.
 */
package com.belvirex.cakelegend;

final class CakeLegendCallbackRunnable implements Runnable {
    CakeLegendCallbackRunnable() {
    }

    public void run() {
        CakeLegend.getInstance().runDeferredTask();
    }
}
