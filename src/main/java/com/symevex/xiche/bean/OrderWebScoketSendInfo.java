/*
 * Serializable holder of two ints and one model-package OrderInfo in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class OrderWebScoketSendInfo implements Serializable{
   
	public int m;
	public int s;
	public com.symevex.xiche.model.OrderInfo d;
}
