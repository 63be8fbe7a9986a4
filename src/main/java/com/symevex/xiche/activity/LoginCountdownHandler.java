/*
 * Ends the SMS-code countdown on any message, whatever its what value. It re-enables the send-code
 * button, restores its resend label and cancels countdownTimer.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;

import com.symevex.xiche.R;

class LoginCountdownHandler extends Handler {

    LoginCountdownHandler(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    public void handleMessage(Message msg) {
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText(R.string.login_againsend_btn);
        activity.countdownTimer.cancel();
    }
    final LoginActivity activity;
}
