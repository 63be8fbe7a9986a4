/*
 * Captures the PayRecordListWebScoketSendInfo type for Gson decoding in JsonUtils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.PayRecordListWebScoketSendInfo;

class PayRecordListWebSocketSendInfoTypeToken extends TypeToken<PayRecordListWebScoketSendInfo>{
	
}
