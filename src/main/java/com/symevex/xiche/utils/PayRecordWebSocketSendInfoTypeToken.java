/*
 * Captures the PayRecordWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.PayRecordWebScoketSendInfo;

class PayRecordWebSocketSendInfoTypeToken extends TypeToken<PayRecordWebScoketSendInfo>{
	
}
