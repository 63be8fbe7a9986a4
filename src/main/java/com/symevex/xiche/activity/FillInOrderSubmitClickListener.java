/*
 * Runs the same validation as the next button, then builds an OrderInfo from the current car, the
 * chosen wash type, address, remark and location. It opens AdvanceOrderActivity with that
 * OrderInfo and does not submit directly. Both submit buttons are disabled right after the launch,
 * so a second tap cannot open another one.
 */
package com.symevex.xiche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

class FillInOrderSubmitClickListener implements View.OnClickListener {
    final FillInOrderFormActivity activity;

    FillInOrderSubmitClickListener(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This refuses an empty car list and the blank last pager page, for example page 2 when
        // there are two cars, with the same messages as the next button.
        if (App.userCars == null || App.userCars.size() == 0
                || App.userCars.size() <= activity.orderPager.getCurrentItem()) {
            ToastUtils.showToastWithDuration(activity.context,
                    "请先添加车辆信息", 0);
        } else if (activity.cleanCarTypeId == null
                || activity.cleanCarTypeId.equals("")) {
            ToastUtils.showToastWithDuration(activity.context,
                    "请选择洗车方式", 0);
        } else {
            // Safe to index because the check above guarantees the current page is a real car.
            UserCar car = App.userCars.get(activity.orderPager.getCurrentItem());
            String strs = PreferenceUtils.getUserString(
                    activity.context, "order_info");
            activity.orderInfos = (ArrayList<OrderInfo>) JsonUtils
                    .parseOrderList(strs);
            if (activity.orderInfos == null) {
                activity.orderInfos = new ArrayList<OrderInfo>();
            }
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.UserID = App.userId;
            orderInfo.OrderCarId = car.UserCarId;
            orderInfo.CleanCarTypeId = activity.cleanCarTypeId;
            // Address and remark are read from the views as typed, and an empty field gives an
            // empty string.
            orderInfo.OrderAddress = activity.addressText.getText().toString();
            orderInfo.OrderRemark = activity.remarkEditText.getText().toString();
            orderInfo.LocationX = activity.locationX;
            orderInfo.LocationY = activity.locationY;
            // The pay type is always "0" for orders built here.
            orderInfo.OrderPayType = "0";
            Intent intent = new Intent(activity.context,
                    AdvanceOrderActivity.class);
            Bundle bundles = new Bundle();
            bundles.putSerializable("orderInfo", orderInfo);
            intent.putExtras(bundles);
            // Request code 25 tags the reply from AdvanceOrderActivity in the form activity's
            // result callback. The two buttons stay disabled until other code enables them again.
            activity.startActivityForResult(intent,
                    25);
            activity.submitButton.setEnabled(false);
            activity.advanceSubmitButton.setEnabled(false);
        }
    }
}
