/*
 * Captures the OrderWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.OrderWebScoketSendInfo;

class OrderWebSocketSendInfoTypeToken extends TypeToken<OrderWebScoketSendInfo>{
	
}
