/*
 * Serializable holder of two ints and a CarLoginBean in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class CarLoginWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public CarLoginBean d;
}
