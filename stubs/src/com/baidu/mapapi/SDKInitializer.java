// Stand-in for the Baidu Map SDK's initializer: nothing to set up here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
