/*
 * Captures the PayWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.PayWebScoketSendInfo;

class PayWebSocketSendInfoTypeToken extends TypeToken<PayWebScoketSendInfo>{
	
}
