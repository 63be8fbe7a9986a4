/*
 * Turns each message 16 from ProgressTask into one animation step on the handler's looper thread:
 * add 1 to currentProgress, push its integer part to the view, record the time, and stop once it
 * reaches the view's strokeWidth.
 */
package com.symevex.xiche.utils;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final ProgressAnimator animator;

    ProgressHandler(final ProgressAnimator animator) {
        super();
        this.animator = animator;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 16: {
                // Messages still queued after stopAnimation are dropped here because running is
                // already false.
                if (this.animator.running) {
                    this.animator.currentProgress += 1.0f;
                    this.animator.progressView.setMainProgress((int)this.animator.currentProgress);
                    this.animator.lastUpdateTime = System.currentTimeMillis();
                    if (this.animator.currentProgress >= this.animator.progressView.strokeWidth) {
                        this.animator.stopAnimation();
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
}
