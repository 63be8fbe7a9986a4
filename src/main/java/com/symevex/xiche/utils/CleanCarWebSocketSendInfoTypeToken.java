/*
 * Captures the CleanCarWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.CleanCarWebScoketSendInfo;

class CleanCarWebSocketSendInfoTypeToken extends TypeToken<CleanCarWebScoketSendInfo>{
	
}
