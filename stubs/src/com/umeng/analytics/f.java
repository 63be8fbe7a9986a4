// Stand-in for Umeng's analytics agent under its obfuscated name: a = onPause, b = onResume.
package com.umeng.analytics;

import android.content.Context;

public class f {
	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}
}
