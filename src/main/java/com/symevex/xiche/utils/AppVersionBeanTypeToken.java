/*
 * Captures AppVersionBeanHttp as a Gson TypeToken; the class is package-private to utils.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.model.AppVersionBeanHttp;

class AppVersionBeanTypeToken extends
		TypeToken<AppVersionBeanHttp> {

}
