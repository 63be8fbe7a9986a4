/*
 * Captures the DriverWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.DriverWebScoketSendInfo;

class DriverWebSocketSendInfoTypeToken extends TypeToken<DriverWebScoketSendInfo>{
	
}
