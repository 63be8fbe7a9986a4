/*
 * Timer task that, on each tick of the Timer's background thread, posts message 16 to the
 * animator's handler.
 */
package com.symevex.xiche.utils;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    final ProgressAnimator animator;

    ProgressTask(final ProgressAnimator animator) {
        super();
        this.animator = animator;
    }

    @Override
    public void run() {
        this.animator.handler.obtainMessage(16).sendToTarget();
    }
}
