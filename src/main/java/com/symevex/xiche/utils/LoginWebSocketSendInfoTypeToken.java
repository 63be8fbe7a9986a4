package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.LoginWebScoketSendInfo;

/**
 * The subclass keeps the generic type at runtime so Gson can deserialize LoginWebScoketSendInfo.
 */
class LoginWebSocketSendInfoTypeToken extends TypeToken<LoginWebScoketSendInfo> {

}
