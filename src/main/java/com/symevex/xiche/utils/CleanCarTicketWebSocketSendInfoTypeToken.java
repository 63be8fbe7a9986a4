/*
 * Captures the CleanCarTicketWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.CleanCarTicketWebScoketSendInfo;

class CleanCarTicketWebSocketSendInfoTypeToken extends TypeToken<CleanCarTicketWebScoketSendInfo>{
	
}
