/*
 * Main-thread handler for the add/edit car screen. For what 2, a websocket reply with m 4 and s 7
 * adds activity.userCar to the shared App.userCars list, s 10 replaces the entry with the same
 * UserCarId, and s 8 removes it. On success each returns RESULT_OK with resulttype and UserCarId
 * and finishes; on failure it shows a toast and the screen stays open. what 3 stops the three
 * resend timers, what 1 is only logged, and any exception is caught and printed.
 */
package com.symevex.xiche.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.App;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("HandlerLeak")
class AddCarHandler extends Handler {
    final AddCarActivity activity;

    AddCarHandler(AddCarActivity activity) {
        // super() binds the handler to the Looper of the thread that builds it, so it must be
        // created on a thread that has one.
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        try {
            // Read once per message. Cases 2 and 3 drop the message when another screen is on top,
            // so a late reply changes neither App.userCars nor the result.
            String Action = SystemUtils.getTopActivity(activity.context);
            switch (msg.what) {
                case 1:/** 发送消息返回 **/
                    Log.e("TAG 1_Login", msg.obj + "   d");
                    break;
                case 2:
                    if (!AddCarActivity.className.equals(Action)) {
                        Logger.debug("当前activity不是这个页面，不处理此消息");

                        break;
                    }
                    Log.e("TAG 2_Login", msg.obj + "   dd");

                    // Only m 4 with s 7, 10 or 8 is handled; any other pair does nothing and
                    // leaves the loading dialog showing.
                    WebScoketSendInfo sendInfo = JsonUtils.parseWebSocketSendInfo(msg.obj.toString());
                    if (sendInfo.m == 4 && sendInfo.s == 7) {
                        /** 添加车辆 **/
                        Map<String, Object> mapData = (Map<String, Object>) sendInfo.d;
                        // A missing result is null and takes the failure branch, the same as any
                        // value other than binaryValues[0].
                        String result = (String) mapData.get("result");
                        if (result != null && result.equals(ConstantValues.binaryValues[0])) {
                            String userCarId = (String) mapData.get("UserCarId");/**车辆ID**/
                            // Created on demand so the first car can be added when App.userCars
                            // was never set.
                            if (App.userCars == null) {
                                App.userCars = new ArrayList<UserCar>();
                            }
                            // The id from the reply is set on activity.userCar before the add, so
                            // the stored object carries it.
                            activity.userCar.UserCarId = userCarId;
                            App.userCars.add(activity.userCar);
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            Intent i = new Intent();
                            i.putExtra("resulttype", "1");
                            // Appending an empty string turns a missing id into the text "null"
                            // rather than a null extra.
                            i.putExtra("UserCarId", userCarId + "");
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        } else {
                            // On failure the activity stays open; the loading dialog is dismissed.
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            ToastUtils.showToastShort(activity.context,
                                    "增加车辆失败");
                        }
                    } else if (sendInfo.m == 4 && sendInfo.s == 10) {
                        /** 修改车辆 **/
                        Map<String, Object> mapData = (Map<String, Object>) sendInfo.d;
                        String result = (String) mapData.get("result");
                        if (result != null && result.equals(ConstantValues.binaryValues[0])) {
                            String userCarId = (String) mapData.get("UserCarId");/**车辆ID**/
                            // Only the first entry with a matching UserCarId is replaced. When
                            // none matches or the list is null, the list is unchanged but the
                            // result is still RESULT_OK.
                            if (App.userCars != null) {
                                for (int i = 0; i < App.userCars.size(); i++) {
                                    if (App.userCars.get(i).UserCarId.equals(userCarId)) {

                                        App.userCars.set(i, activity.userCar);
                                        break;
                                    }
                                }

                            }
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            Intent i = new Intent();
                            i.putExtra("resulttype", "2");
                            i.putExtra("UserCarId", userCarId + "");
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();
                        } else {
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            ToastUtils.showToastShort(activity.context,
                                    "修改车辆失败");
                        }
                    } else if (sendInfo.m == 4 && sendInfo.s == 8) {
                        /** 删除车辆 **/
                        Map<String, Object> mapData = (Map<String, Object>) sendInfo.d;
                        String result = (String) mapData.get("result");
                        if (result != null && result.equals(ConstantValues.binaryValues[0])) {
                            String userCarId = (String) mapData.get("UserCarId");/**车辆ID**/

                            if (App.userCars != null) {
                                for (UserCar temUserCar : App.userCars) {
                                    if (temUserCar.UserCarId.equals(userCarId)) {
                                        // The break right after remove ends the for-each before
                                        // its iterator advances over the changed list, which would
                                        // throw ConcurrentModificationException.
                                        App.userCars.remove(temUserCar);
                                        break;
                                    }
                                }
                            }
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            Intent i = new Intent();
                            i.putExtra("resulttype", "3");
                            i.putExtra("UserCarId", userCarId + "");
                            activity.setResult(Activity.RESULT_OK, i);
                            activity.finish();

                        } else {
                            ProgressDialogHelper.dismissProgressDialog(activity.loadingDialog);
                            ToastUtils.showToastShort(activity.context,
                                    "删除车辆失败");
                        }
                    }

                    break;
                case 3:
                    // Built before the screen check but used only for the debug log.
                    String string = AddCarActivity.className + "请您联系服务人员，错误信息：47-[" + msg.obj.toString() + "]";
                    if (!AddCarActivity.className.equals(Action)) {
                        Logger.debug("当前activity不是这个页面，不处理此消息");

                        break;
                    }
                    Logger.debug(string);
                    // Cancelling stops further scheduled sends. Setting each field to null lets a
                    // later error skip the timer that is already cancelled.
                    if (activity.sendTimer != null) {
                        activity.sendTimer.cancel();
                        activity.sendTimer = null;
                    }
                    if (activity.deleteTimer != null) {
                        activity.deleteTimer.cancel();
                        activity.deleteTimer = null;
                    }
                    if (activity.updateTimer != null) {
                        activity.updateTimer.cancel();
                        activity.updateTimer = null;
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
