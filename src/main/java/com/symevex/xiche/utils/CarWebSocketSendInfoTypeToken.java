/*
 * Captures the CarWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.CarWebScoketSendInfo;

class CarWebSocketSendInfoTypeToken extends TypeToken<CarWebScoketSendInfo>{
	
}
