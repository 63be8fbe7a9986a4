package com.symevex.xiche.pay;

/**
 * Builds the Alipay order string, its sign_type pair and its signature, which RsaSigner creates.
 */
public final class AlipayOrderInfo {
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public static String sign(String content) {
		return RsaSigner.sign(content, "");
	}

	/**
	 * Values go in quoted and unescaped. With orderNo "A1" and price "0.01", the output contains
	 * &out_trade_no="A1" and &total_fee="0.01".
	 */
	public static String buildOrderInfo(String subject, String body,
			String price, String orderNo) {
		String orderInfo = "partner=\"PARTNER_ID_PLACEHOLDER\"" + "";
		orderInfo += "&out_trade_no=\"" + orderNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"http://back.carwash.example/Pay/Pay_ZFB.aspx\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}
}
