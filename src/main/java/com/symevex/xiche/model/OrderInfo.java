/*
 * Holds one order's car, payment, address, location, status and time fields as text, plus a nested
 * CleanCar. OrderInfoListTypeToken lets Gson parse a List of these by matching JSON keys to the
 * field names.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	public String OrderId;
	public String UserID;
	public String OrderCarType;
	public String OrderCarId;
	public String OrderPayMoney;
	public String OrderCarNumber;
	public String OrderAddress;
	public String CleanCarTypeId;
	public String LocationX;
	public String LocationY;
	public String UserName;
	public String CleanCarTypeDescribe;
	public String OrderRemark;
	public String OrderPayType;
	public String OrderStatus;
	public String OrderType;
	public String RecallOrder;
	public String OrderAdvanceTime;

	public CleanCar CleanCarBean;

}
