package com.symevex.xiche.activity;

import android.os.Looper;

class FinishActivityTask implements Runnable {
    final AboutWebClickListener owner;

    FinishActivityTask(AboutWebClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        // Gives this worker thread a Looper; loop() then blocks it.
        Looper.prepare();
        owner.activity.finish();
        Looper.loop();
    }
}
