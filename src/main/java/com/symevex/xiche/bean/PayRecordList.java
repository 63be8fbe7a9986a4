/*
 * Same fields as PayRecordBean except driverOrderList is an ArrayList of PayRecord; ids and
 * amounts stay strings.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.PayRecord;

import java.io.Serializable;
import java.util.ArrayList;

public class PayRecordList implements Serializable {
	public String UserID;
	public String UserMoney;
	public ArrayList<PayRecord> driverOrderList;
	public String result;
	public String msg;
}
