/*
 * Builds a TicketTest with fixed start and end times, amount, flags, type and name plus the
 * current App.userId. It wraps the ticket in a WebScoketSendInfo with m 7 and s 1, logs the JSON,
 * and sends it through the page's sendMessage.
 */
package com.symevex.xiche.fragments;

import android.view.View;

import com.symevex.xiche.App;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.model.TicketTest;
import com.symevex.xiche.utils.JsonUtils;
import com.symevex.xiche.utils.Logger;

class SendTestTicketListener implements View.OnClickListener {
	final MainMapFragment page;

    SendTestTicketListener(MainMapFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		TicketTest ticket = new TicketTest();
		StringBuilder builder = new StringBuilder();
		// The start time is joined from three appended pieces, so the integer 1 ends up inside the
		// timestamp text.
		builder.append("2015-04-1").append(1).append(" 00:00:00");
		ticket.TicketStartTime = builder.toString();
		ticket.TicketEndTime = "2015-05-01 00:00:00";
		ticket.TicketMoney = "19";
		ticket.IsUse = "1";
		ticket.TicketsType = "1";
		ticket.TicketsName = "19";
		ticket.UserID = App.userId;

		WebScoketSendInfo sendInfo = new WebScoketSendInfo();
		sendInfo.m = 7;
		sendInfo.s = 1;
		sendInfo.d = ticket;

		// The object is turned into JSON twice, once for the log line and once for the message
		// that is sent.
		Logger.debug("发送坐标:" + JsonUtils.toJson(sendInfo));
        page.sendMessage(JsonUtils.toJson(sendInfo));
	}

}
