package com.symevex.xiche.activity;

class DelayedMessageThread2 extends Thread {
    private final int delayMillis;
    final SelectAddress address;

    DelayedMessageThread2(SelectAddress tmpPointHandler, int tmpValue) {
        this.address = tmpPointHandler;
        this.delayMillis = tmpValue;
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
