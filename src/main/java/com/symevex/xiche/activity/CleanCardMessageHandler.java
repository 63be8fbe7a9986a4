/*
 * Handles socket messages for the clean-card ticket list and moves the activity between its
 * refreshing, list and click-to-update layouts. What 1 is only logged. What 2 carries a JSON
 * reply, and only m 0x04 with s 0x10 is treated as a ticket-list answer. What 3 reports an error.
 * The handler reads and writes the activity's ticketList, adapter, paging fields, timer and
 * progress dialog directly, so those fields are shared state with the activity and its other
 * listeners.
 */
package com.symevex.xiche.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.adapter.PayTicketAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.SystemUtils;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

class CleanCardMessageHandler extends Handler {
    final CleanCardActivity activity;

    CleanCardMessageHandler(CleanCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            Log.e("TAG 1_Login", msg.obj + "   d");
            break;
        case 2:
            Log.e("TAG 2_Login", msg.obj + "   dd");
            // A blank payload is dropped without touching the layouts or the progress dialog.
            if (msg.obj.toString() != null
                    && msg.obj.toString().length() > 0) {
                String jsonStr = msg.obj.toString();
                WebScoketSendInfo wssInfo = JsonUtils
                        .parseWebSocketSendInfo(jsonStr);
                // Replies with any other m or s value, or that parse to null, are ignored, and the
                // progress dialog then stays open.
                if (wssInfo != null
                        && wssInfo.m == 0x04
                        && wssInfo.s == 0x10) {

                    // A d of "nil" means no tickets came back. The held list is kept and rebound
                    // to a fresh adapter, and the empty image is shown only when no list was ever
                    // loaded.
                    if (wssInfo.d.toString() != null
                            && wssInfo.d.toString().equals(
                                    "nil")) {
                        activity.pullListLayout
                                .setVisibility(View.VISIBLE);
                        activity.refreshLayout
                                .setVisibility(View.GONE);
                        activity.clickUpdateLayout
                                .setVisibility(View.GONE);
                        if (activity.ticketList == null) {
                            activity.noneInfoImage
                                    .setVisibility(View.VISIBLE);
                        }
                        activity.adapter = new PayTicketAdapter(
                                activity.ticketList,
                                activity.pullListView, 1);
                        activity.pullListView
                                .setAdapter(activity.adapter);
                        activity.pullListView
                                .setOnItemClickListener(new CleanCardItemClickListener(
                                        activity));
                        activity.adapter.notifyDataSetChanged();
                        activity.loadTickets(0);
                    } else if (wssInfo.d.toString() != null) {
                        ArrayList<CleanCarTicket> tempList = JsonUtils
                                .parseCleanCarTicketWebSocketSendInfo(jsonStr).d.cleanCarTicket;

                        // An empty or missing page changes nothing here. The check below then
                        // decides the empty image from whatever list is already held.
                        if (null != tempList && tempList.size() > 0) {
                            // 加载更多时追加到现有列表，满页后页码加一
                            if (activity.loadType == 2
                                    && activity.ticketList != null
                                    && activity.ticketList.size() > 0) {
                                activity.ticketList
                                        .addAll(tempList);
                                // Worked example: with pageSize 10 and currentPage 1, a held list
                                // of 10 plus 10 new tickets gives 20 >= 10, so currentPage becomes
                                // 2. A short page that leaves the size under pageSize *
                                // currentPage keeps the page number.
                                if (activity.ticketList.size() >= activity.pageSize
                                        * activity.currentPage) {
                                    activity.currentPage++;
                                }
                            } else {
                                // Any load type other than 2, or an empty held list, replaces the
                                // list with just this page and binds a new adapter, so a refresh
                                // drops earlier pages.
                                activity.ticketList = new ArrayList<CleanCarTicket>();
                                activity.ticketList
                                        .addAll(tempList);
                                activity.adapter = new PayTicketAdapter(
                                        activity.ticketList,
                                        activity.pullListView, 1);
                                activity.pullListView
                                        .setAdapter(activity.adapter);
                                activity.pullListView
                                        .setOnItemClickListener(new CleanCardItemClickListener(
                                                activity));
                            }
                        }
                        // This leaves ticketList non-null before notifyDataSetChanged and picks
                        // the empty image from the final size.
                        if (activity.ticketList == null
                                || activity.ticketList.size() == 0) {
                            activity.ticketList = new ArrayList<CleanCarTicket>();
                            activity.noneInfoImage
                                    .setVisibility(View.VISIBLE);
                        } else {
                            activity.noneInfoImage.setVisibility(View.GONE);
                        }
                        activity.pullListLayout
                                .setVisibility(View.VISIBLE);
                        activity.refreshLayout
                                .setVisibility(View.GONE);
                        activity.clickUpdateLayout
                                .setVisibility(View.GONE);
                        activity.adapter.notifyDataSetChanged();
                        // 刷新完毕之后关闭刷新状态
                        activity.loadTickets(0);

                    } else {
                        ToastUtils.showToastShort(App.appContext, "服务器处理错误");
                    }
                    // The dialog is closed for every ticket-list reply, including the server-error
                    // toast branch, but not for other m or s values.
                    ProgressDialogHelper
                            .dismissProgressDialog(activity.progressDialog);
                }
            }
            break;
        case 3:
            String topActivity = SystemUtils
                    .getTopActivity(activity);
            // 当前页面在前台时不处理
            if (topActivity != null
                    && topActivity.equals(CleanCardActivity.TAG)) {
                break;
            }
            // This is reached only when another screen is on top. The error is logged, the timer
            // is cancelled and set to null so later sends stop, and the dialog is closed.
            Logger.debug(CleanCardActivity.TAG + "请您联系服务人员，错误信息：416-["
                    + msg.obj.toString() + "]");
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            ProgressDialogHelper
                    .dismissProgressDialog(activity.progressDialog);
            break;
        }
    }
}
