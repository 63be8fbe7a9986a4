package com.symevex.xiche.activity;

import android.os.Looper;

class HelpFinishTask implements Runnable {
    public void run() {
        // Prepares a Looper for this worker thread; loop() then blocks it.
        Looper.prepare();
        listener.activity.finish();
        Looper.loop();
    }

    HelpFinishTask(HelpClickListener helpclicklistener) {
        listener = helpclicklistener;
    }

    final HelpClickListener listener;
}
