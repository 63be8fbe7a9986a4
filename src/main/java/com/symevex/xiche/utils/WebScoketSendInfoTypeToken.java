/*
 * Captures WebScoketSendInfo as a Gson TypeToken for use within utils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.bean.WebScoketSendInfo;

class WebScoketSendInfoTypeToken extends TypeToken<WebScoketSendInfo> {
}
