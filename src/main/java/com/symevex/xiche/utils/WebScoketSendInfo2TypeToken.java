package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.WebScoketSendInfo2;

/**
 * The subclass keeps the generic type at runtime so Gson can deserialize WebScoketSendInfo2.
 */
class WebScoketSendInfo2TypeToken extends TypeToken<WebScoketSendInfo2> {

}
