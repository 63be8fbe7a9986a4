/*
 * Handles socket replies for the evaluation screen. What 2 is acted on only while the evaluation
 * activity is on top, and a reply with m 0x04 and s 0x0f closes the progress dialog. It then
 * either finishes the screen after an optional WeChat share or shows the server's failure message.
 * What 3 stops the resend timer and closes the dialog only when another screen is on top. Every
 * branch runs inside one try block, so a bad payload or cast prints a stack trace and the message
 * is dropped.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.wechat.WeChatShare;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.Map;

class EvaluationMessageHandler extends Handler {
    final EvaluationActivity activity;

    EvaluationMessageHandler(EvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // This is looked up once from the context and used by what 2. What 3 looks it up again
            // from the activity itself.
            String topActivity = SystemUtils
                    .getTopActivity(activity.context);
            switch (msg.what) {
            case 1:
                Log.e("TAG 1_Login", msg.obj + "   d");
                break;
            case 2:
                Log.e("TAG evaluation", msg.obj + "   dd");
                if (!EvaluationActivity.className.equals(topActivity)) {
                    Logger.debug("当前activity不是这个页面，不处理此消息");
                } else {
                    if (msg.obj.toString() != null
                            && msg.obj.toString().length() > 0) {
                        WebScoketSendInfo wsInfo = JsonUtils
                                .parseWebSocketSendInfo(msg.obj
                                        .toString());
                        // Other m or s values are ignored and leave the progress dialog open.
                        if (wsInfo.m == 0x04
                                && wsInfo.s == 0x0f) {
                            ProgressDialogHelper
                                    .dismissProgressDialog(activity.progressDialog);
                            @SuppressWarnings("unchecked")
                            Map<String, Object> map = (Map<String, Object>) wsInfo.d;
                            // Success means a result equal to ConstantValues.binaryValues[0]. Any
                            // other value, including a missing result, takes the failure branch.
                            String result = (String) map.get("result");
                            if (result != null
                                    && result
                                            .equals(ConstantValues.binaryValues[0])) {
                                /** 微信分享 */
                                Logger.debug("微信分享");
                                // Sharing happens only while shareToWeChat is on. The page finishes
                                // after success either way.
                                if (activity.shareToWeChat) {
                                    boolean isInstall = WeChatShare
                                            .isInstalled();
                                    if (isInstall) {
                                        String url = "http://download.example/dl/";
                                        WeChatShare
                                                .shareWebpage(url);
                                    } else {
                                        Toast.makeText(
                                                activity.context,
                                                "您还没有安装微信客户端哦",
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                }
                                activity.finish();
                            } else {
                                // The server's msg entry is shown unchanged as the toast text.
                                String failReason = (String) map
                                        .get("msg");
                                ToastUtils.showToastShort(
                                        activity.context,
                                        failReason);
                            }
                        }
                    }
                }
                break;
            case 3:
                topActivity = SystemUtils
                        .getTopActivity(activity);
                // 当前页面在前台时不处理
                if (topActivity != null
                        && topActivity.equals(EvaluationActivity.className)) {
                    break;
                }
                // This is reached only when the evaluation screen is not on top. The timer is also
                // set to null, so EvaluationSendTask and later checks see no timer.
                Logger.debug(EvaluationActivity.className
                        + "请您联系服务人员，错误信息：415-["
                        + msg.obj.toString() + "]");
                if (activity.timer != null) {
                    activity.timer.cancel();
                    activity.timer = null;
                }
                ProgressDialogHelper
                        .dismissProgressDialog(activity.progressDialog);
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
