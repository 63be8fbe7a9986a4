/*
 * Serializable result and msg strings with an orderTab list of model-package OrderInfo.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderResultBean implements Serializable{
	public String result;
	public String msg;
	public ArrayList<com.symevex.xiche.model.OrderInfo> orderTab;
}
