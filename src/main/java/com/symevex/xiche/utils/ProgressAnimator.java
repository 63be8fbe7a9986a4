/*
 * Runs a timed count-up on a CircleProgress view. startAnimation schedules a ProgressTask on the
 * Timer's background thread, each tick posts a message to the ProgressHandler, and the handler
 * applies the step on its own looper thread. running guards against double scheduling, and both
 * entry points are synchronized.
 */
package com.symevex.xiche.utils;

import android.os.Handler;

import java.util.Timer;

class ProgressAnimator {
    final CircleProgress progressView;
    long lastUpdateTime;
    public int baseProgress; public int maxProgress; public ProgressTask pendingTask;
    public float currentProgress;
    public Timer timer; public boolean running; public Handler handler;

    public ProgressAnimator(final CircleProgress progressView) {
        super();
        this.progressView = progressView;
        // The no-argument Handler binds to the looper of the constructing thread, so the animator
        // must be built on a looper thread such as the main one.
        this.handler = new ProgressHandler(this);
        this.running = false;
        this.timer = new Timer();
        this.baseProgress = 0;
        this.maxProgress = 100;
        this.currentProgress = 0.0f;
    }

    /**
     * Restores the view's maxProgress saved at start and cancels the pending task; the Timer is
     * kept so the animation can be started again.
     */
    public synchronized void stopAnimation() {
        if (this.running) {
            this.running = false;
            this.progressView.maxProgress = this.baseProgress;
            if (this.pendingTask != null) {
                this.pendingTask.cancel();
                this.pendingTask = null;
            }
        }
    }

    public synchronized void startAnimation(final int maxProgress, final float currentProgress) {
        // A non-positive maxProgress ignores the call; the value only gates the start and is not
        // stored.
        if (maxProgress > 0) {
            if (!this.running) {
                this.lastUpdateTime = 0L;
                this.running = true;
                this.baseProgress = this.progressView.maxProgress;
                this.currentProgress = currentProgress;
                // A cancelled TimerTask cannot be rescheduled, so each start needs a new task.
                this.pendingTask = new ProgressTask(this);
                // First tick after 5 ms, then one every 25 ms, about 40 per second; at +1 per
                // tick, a rise of 40 units takes about one second.
                this.timer.schedule(this.pendingTask, 5L, 25L);
            }
        }
    }
}
