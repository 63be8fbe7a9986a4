/*
 * Main-thread handler for the payment screen's websocket traffic. For what 2, a reply with m 6 and
 * s 1 carries the pay order: the loading dialog is dismissed and the reply's Type picks the path.
 * refundStatuses[0] calls payWithOrder with payValue. refundStatuses[1] builds a prepay URL
 * fetched through NetworkRequester, whose two listeners close the dialog opened here. what 3 logs,
 * stops pollTimer and dismisses the dialog; what 1 is only logged.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.symevex.xiche.R;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.wechat.PayRequestBuilder;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.NetworkRequester;
import com.symevex.xiche.utils.SystemUtils;

import java.util.Map;

class PayOrderHandler extends Handler {
    final PayInterfaceDialogActivity activity;

    PayOrderHandler(PayInterfaceDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String Action = SystemUtils.getTopActivity(activity.context);
            switch (msg.what) {
                case 1:/** 发送消息返回 **/
                    Log.e("TAG 1_Login", msg.obj + "   d");
                    break;
                // Unlike case 3, this case handles replies whichever screen is on top.
                case 2: {
                    Log.e("TAG 2_Login", msg.obj + "   dd");
                    WebScoketSendInfo sendInfo = JsonUtils.parseWebSocketSendInfo(msg.obj.toString());
                    if (sendInfo.m == 6 && sendInfo.s == 1) {

                        ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                        Map<String, Object> mapData = (Map<String, Object>) sendInfo.d;
                        String payOrderId = (String) mapData.get("PayOrderId");
                        String payType = (String) mapData.get("Type");
                        // A missing or empty PayOrderId only shows a toast; the screen stays open
                        // and payButton is left as it is.
                        if (payOrderId == null || payOrderId.equals("")) {
                            Toast.makeText(activity.context, "商户订单号为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (payType.equals(ConstantValues.refundStatuses[0])) {
                                activity.payWithOrder("91洗车充值","91洗车充值" , activity.payValue, payOrderId);
                            } else if (payType.equals(ConstantValues.refundStatuses[1])) {
                                // payValue is scaled by 100 as a whole number, e.g. "30" gives
                                // "3000". Text that is not a whole number makes parseInt throw,
                                // which the catch below takes.
                                String nowMoney=String.valueOf(Integer.parseInt(activity.payValue)*100);
                                String payment = PayRequestBuilder.getInstance().buildPayUrl("91洗车充值", nowMoney, payOrderId);
                                Log.d(PayInterfaceDialogActivity.className,""+payment);
                                // Stored in activity.loadingDialog so PrepayResponseListener and
                                // PrepayErrorListener, reaching it through owner.activity, dismiss
                                // this dialog.
                                activity.loadingDialog = ProgressDialogHelper.showProgressDialog(activity.context, R.string.app_name, R.string.apploadtext, null);
                                NetworkRequester.getRequest(activity.context, payment, new PrepayResponseListener(this), new PrepayErrorListener(this));
                            }
                            // Runs right after the request is started, and also for a Type
                            // matching neither value. The Volley callbacks come later and still
                            // read the activity's context and loadingDialog.
                            activity.finish();
                            activity.payButton.setEnabled(true);
                        }
                    }
                    break;
                }
                case 3:
                    String string = PayInterfaceDialogActivity.className + "请您联系服务人员，错误信息：61-[" + msg.obj.toString() + "]";
                    if (!PayInterfaceDialogActivity.className.equals(Action)) {
                        Logger.debug("当前activity不是这个页面，不处理此消息");

                        break;
                    }
                    Logger.debug(string);

                    // PayInterfaceTimerTask also cancels and clears pollTimer when a send returns
                    // 2; both sides check for null first.
                    if (activity.pollTimer != null) {
                        activity.pollTimer.cancel();
                        activity.pollTimer = null;
                    }
                    ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
