/*
 * Holds order fields as strings, with an address and a StartNum/EndNum pair; unlike OrderInfo, it
 * has no nested CleanCar.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class OrderInfoList implements Serializable {
	public String OrderId;
	public String UserID;
	public String address;
	public String OrderCarType;
	public String OrderCarId;
	public String OrderCarNumber;
	public String OrderPayType;
	public String OrderRemark;
	public String StartNum;
	public String EndNum;
	public String OrderCleanCarType;
}
