/*
 * Static helpers over two private SharedPreferences files: "userinfo" for user strings and flags,
 * and "switchinfo" for switches. Writers commit synchronously, and readers fall back to defaults
 * for missing keys.
 */
package com.symevex.xiche.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

	public static String getUserString(Context context, String key) {
		SharedPreferences sp = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A missing key returns an empty string.
		return sp.getString(key, "");
	}

	public static void putUserString(Context context, String key, String str) {
		SharedPreferences sp = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, str);
		// commit writes before it returns; its boolean result is ignored.
		edit.commit();
	}
	
	public static void putSwitch(Context context, String key, boolean str) {
		SharedPreferences sp = context
				.getSharedPreferences("switchinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(key, str);
		edit.commit();
	}
	
	public static boolean getSwitch(Context context,String key){
		SharedPreferences sp = context
				.getSharedPreferences("switchinfo", Context.MODE_PRIVATE);
		// A switch that was never set reads as false.
		return sp.getBoolean(key, false);
		
	}
	
	public static boolean getUserFlag(Context context,String key){
		SharedPreferences sp = context
				.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		// A flag that was never set reads as true. putSwitch writes to the other file, so it never
		// changes this value, and a key holding a string here throws ClassCastException.
		return sp.getBoolean(key, true);
	}
	
}
