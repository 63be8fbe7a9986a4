/*
 * Serializable holder of two ints and a model-package OrderInfo list in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderListWebScoketSendInfo implements Serializable{

	public int m;
	public int s;
	public ArrayList<com.symevex.xiche.model.OrderInfo> d;
	
}
