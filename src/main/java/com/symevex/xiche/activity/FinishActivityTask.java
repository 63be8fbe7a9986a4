package com.symevex.xiche.activity;

import android.os.Looper;

class FinishActivityTask implements Runnable {
    final AboutWebClickListener owner;

    FinishActivityTask(AboutWebClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Gives this worker thread a Looper, quit before loop(), so the thread ends.
        Looper.prepare();
        owner.activity.finish();
        Looper.myLooper().quit();
        Looper.loop();
    }
}
