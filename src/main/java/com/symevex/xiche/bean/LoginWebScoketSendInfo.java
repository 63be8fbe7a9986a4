/*
 * Serializable message shape with fields m, s and d, read by Gson through a TypeToken subclass.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

/**
 * Same fields as WebScoketSendInfo, with d typed as LoginBean.
 */
public class LoginWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public LoginBean d;
}
