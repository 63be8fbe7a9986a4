/*
 * Callback that receives a single string value through onResult.
 */
package com.symevex.xiche.utils;

public interface ResultCallback {
	void onResult(String val);
}
