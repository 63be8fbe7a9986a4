/*
 * Receives messages for the ticket page in CleanCardFragment and updates its list, layouts and
 * timer. Message 1 is only logged. Message 2 carries a socket reply as JSON: it is acted on only
 * while App.currentTab is 3, the progress dialog is closed, and a reply with m 4 and s 16 either
 * rebinds the current list or merges parsed CleanCarTicket entries into page.tickets. Message 3,
 * under the same tab check, logs the error and stops page.timer. Both list branches end by showing
 * pullListLayout, hiding the refresh and update layouts, and calling loadAfterDelay(0).
 */
package com.symevex.xiche.fragments;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.MainActivity;
import com.symevex.xiche.adapter.PayTicketAdapter;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.dialog.ProgressDialogHelper;
import com.symevex.xiche.model.CleanCarTicket;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;
import com.symevex.xiche.utils.ToastUtils;

import java.util.ArrayList;

class CarTicketHandler extends Handler {
	final CleanCardFragment page;

    CarTicketHandler(CleanCardFragment page) {
		this.page = page;
	}

	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
            // Case 1 only writes the message to the log and changes nothing on the page.
            Log.e("TAG 1_Login", msg.obj + "   d");
			break;
		case 2:
            Log.e("TAG 2_Login", msg.obj + "   dd");
			// Replies that arrive while another tab is current are dropped before the dialog or
			// list is touched, so the page keeps its state.
			if (App.currentTab != 3) {
				Logger.debug("当前fragment不是这个页面，不处理此消息");
				return;
			}
            ProgressDialogHelper.dismissProgressDialog(page.progressDialog);

            if (msg.obj.toString() != null && msg.obj.toString().length() > 0) {
                String sJson = msg.obj.toString();
                WebScoketSendInfo webScoketSendInfo = JsonUtils
                        .parseWebSocketSendInfo(sJson);
                // Only a reply with m 4 and s 16 changes the list. Any other result, including a
                // null parse, leaves the list alone with the dialog already dismissed.
                if (webScoketSendInfo != null
                        && webScoketSendInfo.m == 4
                        && webScoketSendInfo.s == 16) {
                    // A payload that prints as "nil" means no new tickets. The current list, even
                    // if null, is bound to a fresh adapter, and the empty image is shown only when
                    // tickets is null.
                    if (webScoketSendInfo.d.toString() != null
                            && webScoketSendInfo.d.toString().equals("nil")) {
						page.pullListLayout.setVisibility(View.VISIBLE);
						page.refreshLayout.setVisibility(View.GONE);
						page.updateLayout.setVisibility(View.GONE);
                        if (page.tickets == null)
                            page.emptyImage.setVisibility(View.VISIBLE);
                        page.adapter = new PayTicketAdapter(page.tickets,
                                page.listView, 0);
                        page.listView.setAdapter(page.adapter);
                        page.listView
                                .setOnItemClickListener(new ItemClickListener(page));
						page.adapter.notifyDataSetChanged();
						page.loadAfterDelay(0);
                    } else if (webScoketSendInfo.d.toString() != null) {
                        // The same JSON is parsed again with the ticket-specific parser to get the
                        // typed ticket list from its d field.
                        ArrayList<CleanCarTicket> newTickets = JsonUtils
                                .parseCleanCarTicketWebSocketSendInfo(sJson).d.cleanCarTicket;
                        if (newTickets != null && newTickets.size() > 0) {
                            // Only loadMode 2 with a non-empty list appends. pageIndex then grows
                            // when the total reaches pageSize * pageIndex: with pageSize 10 and
                            // pageIndex 2, 10 old plus 10 new gives 20 and pageIndex becomes 3,
                            // but 10 plus 4 leaves it at 2. Every other case replaces the list and
                            // binds a new adapter.
                            if (page.loadMode == 2 && page.tickets != null
                                    && page.tickets.size() > 0) {
                                page.tickets.addAll(newTickets);
                                if (page.tickets.size() >= page.pageSize
                                        * page.pageIndex)
                                    page.pageIndex++;
                            } else {
                                page.tickets = new ArrayList<CleanCarTicket>();
                                page.tickets.addAll(newTickets);
                                page.adapter = new PayTicketAdapter(
                                        page.tickets, page.listView, 0);
                                page.listView.setAdapter(page.adapter);
                                page.listView
                                        .setOnItemClickListener(new ItemClickListener(page));
                            }
                        }// 如果没有数据不设置任何数据
                        // An empty or null list is replaced with an empty one, so later appends
                        // see a non-null list.
                        if (page.tickets == null
                                || page.tickets.size() == 0) {
                            page.tickets = new ArrayList<CleanCarTicket>();
                            page.emptyImage.setVisibility(View.VISIBLE);
                        } else
                            page.emptyImage.setVisibility(View.GONE);

						page.pullListLayout.setVisibility(View.VISIBLE);
						page.refreshLayout.setVisibility(View.GONE);
						page.updateLayout.setVisibility(View.GONE);
						page.adapter.notifyDataSetChanged();
						page.loadAfterDelay(0);
                    } else {
                        ToastUtils.showToastShort(MainActivity.instance,
                                "服务器处理错误");
                    }
                    ProgressDialogHelper.dismissProgressDialog(page.progressDialog);
                }
            }
            break;
        case 3:
            // Same tab check as case 2, so timer errors for another tab leave page.timer running.
            if (App.currentTab != 3) {
                Logger.debug("当前fragment不是这个页面，不处理此消息");
                return;
            }
            Logger.debug(CleanCardFragment.TAG + "，请您联系服务人员，错误信息：416-["
                    + msg.obj.toString() + "]");
            // The timer is nulled after cancel so later code can tell that none is running.
            if (page.timer != null) {
                page.timer.cancel();
                page.timer = null;
            }
            break;
        default:
            break;
		}
	}
}
