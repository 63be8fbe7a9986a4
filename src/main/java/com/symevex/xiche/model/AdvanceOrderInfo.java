/*
 * Holds one order that has an AdvanceTime, as public String fields, so money, location and status
 * arrive as text for callers to parse; it also carries a nested CleanCar with the washer data.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class AdvanceOrderInfo implements Serializable {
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
	public String AdvanceTime;
	public String OrderStatus;
	public String RecallOrder;
	public CleanCar CleanCarBean;
}
