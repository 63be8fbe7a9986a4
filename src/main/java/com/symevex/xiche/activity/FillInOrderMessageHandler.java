/*
 * Handles socket replies for the order form. With m 0x04, s 0x09 carries the user's car list,
 * which is stored in App.userCars and shown in the order pager with an extra blank page. s 0x01
 * carries the order submission result, which closes the dialog and then either finishes the form
 * with RESULT_OK or shows the server's message. What 3 stops the resend timer only while this form
 * is on top. An exception from parsing or casting is caught and printed, and the message is
 * dropped.
 */
package com.symevex.xiche.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symevex.xiche.App;
import com.symevex.xiche.adapter.CarPagerAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.fragments.MainMapFragment;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.ConstantValues;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FillInOrderMessageHandler extends Handler {
    final FillInOrderFormActivity activity;

    FillInOrderMessageHandler(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            String topActivity = SystemUtils
                    .getTopActivity(activity.context);
            switch (msg.what) {
            case 1:
                Log.e("TAG 1_Login", msg.obj + "   d");
                break;
            case 2:
                Log.e("提交订单界面==接收：", msg.obj + "   end");
                WebScoketSendInfo wsInfo = JsonUtils
                        .parseWebSocketSendInfo(msg.obj.toString());
                if (wsInfo.m == 0x04
                        && wsInfo.s == 0x09) {
                    // App.userCars is reset before parsing, so a "nil" reply leaves an empty list
                    // instead of the previous cars.
                    App.userCars = new ArrayList<UserCar>();
                    // Any occurrence of "nil" anywhere in the d text counts as no cars.
                    if (wsInfo.d.toString().indexOf("nil") == -1) {
                        App.userCars = JsonUtils
                                .parseCarWebSocketSendInfo(msg.obj
                                        .toString()).d;
                    }
                    /* 添加加号模块 */
                    final UserCar userCar = new UserCar();
                    // A null parse result becomes an empty list, so the copy below works and the
                    // click listeners' size checks see 0.
                    if (App.userCars == null) {
                        App.userCars = new ArrayList<UserCar>();
                    }
                    // Pager size is real cars plus one. For example, two cars from the server give
                    // three pages, and the last holds a blank UserCar that App.userCars never gets.
                    List<UserCar> userCarList = new ArrayList<UserCar>(App.userCars);
                    userCarList.add(userCar);

                    activity.orderPager.setAdapter(new CarPagerAdapter(
                            activity.context, userCarList,
                            activity.orderPager));
                    // 默认当前在0页
                    activity.orderPager.setCurrentItem(0);
                    activity.currentCarIndex = 1;
                } else if (wsInfo.m == 0x04
                        && wsInfo.s == 0x01) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) wsInfo.d;
                    String result = (String) map.get("result");
                    // The dialog is closed before the result is checked, so it is dismissed in
                    // both outcomes.
                    ProgressDialogHelper
                            .dismissProgressDialog(activity.progressDialog);
                    if (result != null
                            && result
                                    .equals(ConstantValues.binaryValues[0])) {
                        ToastUtils.showToastShort(activity.context,
                                "提交订单成功");
                        // On success the global readyFlag and MainMapFragment.mapMode are both
                        // reset to 0, and the caller receives way = 1 in the result intent before
                        // the form finishes.
                        App.readyFlag = 0;
                        Intent intent = new Intent();
                        intent.putExtra("way", "1");
                        activity.setResult(Activity.RESULT_OK, intent);
                        MainMapFragment.mapMode = 0;
                        activity.finish();
                    } else {
                        String failReason = (String) map.get("msg");
                        ToastUtils.showToastShort(activity.context,
                                failReason);
                    }

                }
                break;
            case 3:
                String errorInfo = FillInOrderFormActivity.className + "，请您联系服务人员，错误信息：41-["
                        + msg.obj.toString() + "]";
                // Unlike what 2, this branch checks the top activity. When another screen is on
                // top it only logs that the message is ignored, and the timer keeps running.
                if (!FillInOrderFormActivity.className.equals(topActivity)) {
                    Logger.debug("当前activity不是这个页面，不处理此消息");
                } else {
                    Logger.debug(errorInfo);
                    if (activity.timer != null) {
                        activity.timer.cancel();
                        activity.timer = null;
                    }
                    ProgressDialogHelper
                            .dismissProgressDialog(activity.progressDialog);
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
