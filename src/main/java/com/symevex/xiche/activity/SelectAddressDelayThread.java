/*
 * Background thread that waits the given number of milliseconds and then posts empty message 0 to
 * the handler of SelectAddress, so the delayed work runs on that handler's thread and not here.
 */
package com.symevex.xiche.activity;

class SelectAddressDelayThread extends Thread {
    private final int delayMillis;
    final SelectAddress address;

    SelectAddressDelayThread(SelectAddress address, int delayMillis) {
        this.address = address;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            sleep(delayMillis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Sends message 0 even if the sleep was interrupted, so the handler always receives it.
        address.handler.sendEmptyMessage(0);
    }
}
