/*
 * Serializable holder of two ints and a DriverInfo in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class DriverWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public DriverInfo d;
}
