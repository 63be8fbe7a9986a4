/*
 * Validates the order form when the next button is clicked, then asks the activity to submit an
 * order for the car on the pager's current page. It first reloads the stored order list from
 * preferences into activity.orderInfos and falls back to an empty list.
 */
package com.symevex.xiche.activity;

import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.PreferenceUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

class FillInOrderNextClickListener implements View.OnClickListener {
    final FillInOrderFormActivity activity;

    FillInOrderNextClickListener(FillInOrderFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The pager has one blank page after the real cars, so that page's index equals
        // App.userCars.size(). With two cars, page 2 gives 2 <= 2 and is refused.
        if (App.userCars == null || App.userCars.size() == 0
                || App.userCars.size() <= activity.orderPager.getCurrentItem()) {
            ToastUtils.showToastWithDuration(activity.context,
                    "请先添加车辆信息", 0);
        } else if (activity.cleanCarTypeId == null
                || activity.cleanCarTypeId.equals("")) {
            ToastUtils.showToastWithDuration(activity.context,
                    "请选择洗车方式", 0);
        } else {
            // The page index maps straight into App.userCars because the check above rules out the
            // blank page.
            UserCar car = App.userCars.get(activity.orderPager.getCurrentItem());
            String strs = PreferenceUtils.getUserString(
                    activity.context, "order_info");
            activity.orderInfos = (ArrayList<OrderInfo>) JsonUtils
                    .parseOrderList(strs);
            if (activity.orderInfos == null) {
                activity.orderInfos = new ArrayList<OrderInfo>();
            }
            activity.submitOrder(car.UserCarId);
        }
    }
}
