/*
 * Background thread that sleeps for the given number of milliseconds and then sends an empty
 * message with what 0 to the activity's handler.
 */
package com.symevex.xiche.activity;

class CleanCardDelayThread extends Thread {
    private final int delayMillis;
    final CleanCardActivity activity;

    CleanCardDelayThread(CleanCardActivity activity, int millis) {
        this.activity = activity;
        this.delayMillis = millis;
    }

    @Override
    public void run() {
        try {
            sleep(this.delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(0);
    }
}
