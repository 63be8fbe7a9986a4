package com.symevex.xiche.activity;

import android.os.Looper;

class HelpFinishTask implements Runnable {
    public void run() {
        // Prepares a Looper for this worker thread, quit before loop(), so the thread ends.
        Looper.prepare();
        listener.activity.finish();
        Looper.myLooper().quit();
        Looper.loop();
    }

    HelpFinishTask(HelpClickListener helpclicklistener) {
        listener = helpclicklistener;
    }

    final HelpClickListener listener;
}
