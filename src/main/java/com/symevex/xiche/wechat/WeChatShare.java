/*
 * Holds one static IWXAPI handle and the context it was made with. register must run before
 * isInstalled or shareWebpage, because both read these fields. shareWebpage posts a link, titled
 * with the app's name, to WeChat moments.
 */
package com.symevex.xiche.wechat;

import android.content.Context;

import com.symevex.xiche.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's link to the WeChat client: registered once when the app starts, then used to share a
 * web page (the app's download link) to WeChat moments.
 */
public class WeChatShare {

	/** The app's WeChat app id is not in the code: it stays blank. */
	public static final String APP_ID = "";

	private static Context context;
	private static IWXAPI api;

	public static void register(Context appContext) {
		context = appContext;
		api = WXAPIFactory.createWXAPI(appContext, APP_ID, true);
		api.registerApp(APP_ID);
	}

	public static boolean isInstalled() {
		return api.isWXAppInstalled();
	}

	public static void shareWebpage(String url) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = context.getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is appended, so two shares made a millisecond or more
		// apart carry different transaction tags.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}
}
