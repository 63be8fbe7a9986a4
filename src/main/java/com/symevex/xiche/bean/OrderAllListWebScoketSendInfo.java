/*
 * Serializable holder of two ints and an OrderResultBean in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class OrderAllListWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public OrderResultBean d;

}
