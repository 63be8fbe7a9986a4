/*
 * Builds the GET address of the app server's WeChat prepay page, and turns that page's JSON answer
 * into a PayReq sent to the WeChat client. The two steps share no state: the caller fetches the
 * URL itself and passes the body it gets back to pay. One lazily made instance holds the IWXAPI
 * handle, which is created from App.appContext.
 */
package com.symevex.xiche.wechat;

import com.symevex.xiche.App;
import com.symevex.xiche.utils.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * WeChat top-up: the app's own server makes the prepay order (buildPayUrl is fetched with a GET),
 * and pay hands its answer to the WeChat client as a PayReq.
 */
public class PayRequestBuilder {

	static final String PREPAY_URL = "http://api.carwash.example/Pay/WxPrepay.aspx";

	private static PayRequestBuilder instance;

	private final IWXAPI api;

	private PayRequestBuilder() {
		// No app id is given here; pay registers the answer's appid before every send.
		api = WXAPIFactory.createWXAPI(App.appContext, null);
	}

	public static PayRequestBuilder getInstance() {
		if (instance == null) {
			instance = new PayRequestBuilder();
		}
		return instance;
	}

	/**
	 * @param body       the goods text
	 * @param totalFee   the amount in fen
	 * @param outTradeNo the app server's pay order id
	 */
	public String buildPayUrl(String body, String totalFee, String outTradeNo) {
		try {
			// Only the goods text is percent-encoded, and spaces become '+'. totalFee and
			// outTradeNo are appended as given, so body "car wash", fee "5500" and id "42" give
			// ...?body=car+wash&total_fee=5500&out_trade_no=42.
			body = URLEncoder.encode(body, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return PREPAY_URL + "?body=" + body + "&total_fee=" + totalFee + "&out_trade_no=" + outTradeNo;
	}

	/**
	 * @param prepayResponse the server's prepay JSON: appid, partnerid, prepayid, noncestr,
	 *                       timestamp, package, sign
	 */
	public void pay(String prepayResponse) {
		try {
			// A missing key or malformed JSON throws before registerApp, so nothing reaches WeChat
			// and only the log line keeps the answer.
			JSONObject json = new JSONObject(prepayResponse);
			PayReq req = new PayReq();
			req.appId = json.getString("appid");
			req.partnerId = json.getString("partnerid");
			req.prepayId = json.getString("prepayid");
			req.nonceStr = json.getString("noncestr");
			req.timeStamp = json.getString("timestamp");
			req.packageValue = json.getString("package");
			req.sign = json.getString("sign");
			api.registerApp(req.appId);
			api.sendReq(req);
		} catch (JSONException e) {
			Logger.error("prepay answer: " + prepayResponse + " " + e);
		}
	}
}
