/*
 * A Runnable, posted to the UI thread, that writes one countdown value onto LoginActivity's
 * send-code button.
 */
package com.symevex.xiche.activity;

class CountdownUpdater implements Runnable {
    private int count;

    public CountdownUpdater(LoginActivity loginactivity, int count) {
        activity = loginactivity;
        this.count = count;
    }

    public void run() {
        activity.sendCodeButton.setText(String.valueOf(count));
    }

    final LoginActivity activity;
}
