/*
 * Serializable holder of user id, money and status strings; driverOrderList holds a single
 * PayRecord here.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.PayRecord;

import java.io.Serializable;

public class PayRecordBean implements Serializable {
	public String UserID;
	public String UserMoney;
	public PayRecord driverOrderList;
	public String result;
	public String msg;
}
