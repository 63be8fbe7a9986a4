/*
 * Captures the CleanCarListWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.CleanCarListWebScoketSendInfo;

class CleanCarListWebSocketSendInfoTypeToken extends TypeToken<CleanCarListWebScoketSendInfo>{
	
}
