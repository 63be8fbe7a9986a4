/*
 * Serializable holder of two ints with d typed Object, so any value fits.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class WebScoketSendInfo implements Serializable {
	public int m;
	public int s;
	public Object d;

}
