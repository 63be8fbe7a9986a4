/*
 * Captures the CarLoginWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.CarLoginWebScoketSendInfo;

class CarLoginWebSocketSendInfoTypeToken extends TypeToken<CarLoginWebScoketSendInfo>{
	
}
