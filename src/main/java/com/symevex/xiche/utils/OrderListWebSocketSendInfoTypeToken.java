/*
 * Captures the OrderListWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.OrderListWebScoketSendInfo;

class OrderListWebSocketSendInfoTypeToken extends TypeToken<OrderListWebScoketSendInfo>{
	
}
