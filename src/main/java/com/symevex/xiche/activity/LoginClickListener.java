/*
 * Checks the login form before calling LoginActivity.login(). It refuses while termsDeclined is
 * set. It then shows a toast for an empty phone, an empty code, or a phone that
 * StringHelper.isInvalidPhone rejects. The checks run in that order, so only the first failure is
 * reported.
 */
package com.symevex.xiche.activity;

import android.view.View;
import android.widget.Toast;

import com.symevex.xiche.utils.StringHelper;
import com.symevex.xiche.utils.ToastUtils;

class LoginClickListener implements View.OnClickListener {
    public void onClick(View v) {
        if(activity.termsDeclined){
            ToastUtils.showToastWithDuration(activity.context, "请您同意服务条款!", 3);
            return;
        }
        // Phone and code are copied into the activity's fields before validation. The fields are
        // therefore updated even when a later check fails.
        activity.phone = activity.phoneEditText.getText().toString();
        activity.code = activity.codeEditText.getText().toString();

        if (activity.phone.equals("")) {
            Toast.makeText(activity.context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.code.equals("")) {
            Toast.makeText(activity.context, "请您输入收到的短信验证码！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringHelper.isInvalidPhone(activity.phone)) {
            Toast.makeText(activity.context, "您的手机号有误，请查看手机号是否正确！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            activity.login();
            return;
        }
    }

    LoginClickListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    final LoginActivity activity;
}
