/*
 * Captures OrderAllListWebScoketSendInfo as a Gson TypeToken for use within utils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.OrderAllListWebScoketSendInfo;

class OrderAllListWebScoketSendInfoTypeToken extends
		TypeToken<OrderAllListWebScoketSendInfo> {
}
