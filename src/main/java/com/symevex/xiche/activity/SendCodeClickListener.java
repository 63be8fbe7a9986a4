/*
 * Handles the send-code button. It checks that the phone field is non-empty and well formed and
 * that a network is available. It then asks LoginActivity to request an SMS code and starts a
 * countdown driven by CountdownTask. Until later messages re-enable them, the login button is
 * greyed out and disabled, and the send-code button is disabled. Each failed check shows its own
 * toast and changes nothing.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.Toast;

import com.symevex.xiche.R;
import com.symevex.xiche.utils.NetworkUtils;
import com.symevex.xiche.utils.StringHelper;

import java.util.Timer;

class SendCodeClickListener implements View.OnClickListener {
    public void onClick(android.view.View v) {
        activity.phone = activity.phoneEditText.getText().toString();

        if (activity.phone.equals("")) {
            Toast.makeText(activity.context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringHelper.isInvalidPhone(activity.phone)) {
            if (NetworkUtils.isNetworkAvailable(activity.context)) {
                    // 发送
                    activity.requestCode();
                    activity.loginButton.setEnabled(false);
                    activity.loginButton.setBackgroundResource(R.drawable.login_gray);
                    activity.sendCodeButton.setEnabled(false);
                    // The timer has a 1 ms delay and a 1000 ms period. The ticks show 60, 59, ...
                    // down to 0, which is 61 ticks over about 60 seconds.
                    activity.countdown = 60;
                    activity.countdownTimer = new Timer();
                    activity.countdownTimer.scheduleAtFixedRate(new CountdownTask(
                            SendCodeClickListener.this), 1L, 1000L);
            } else {
                Toast.makeText(activity.context, "网络连接失败，请您检查网络！", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Toast.makeText(activity.context, "请您检查手机号格式,方便我们的工作人员联系您！", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    SendCodeClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    final LoginActivity activity;
}
