/*
 * Holds one washer's identity, contact, company, rating, order count and position, all as text.
 * AdvanceOrderInfo and OrderInfo embed it as CleanCarBean.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class CleanCar implements Serializable {
	/**
	 * 下单时返回洗车工相关数据
	 */
	public String CleanId;
	public String CleanName;
	public String CleanPhone;
	public String CarNumer;
	public String CompanyName;
	public String StarLv;
	public String Review;
	public String OrderNum;
	public String mer_head;
	public String CleanCarId;
	public String OrderId;
	public String longitudePoint;
	public String latitudePoint;
	public String rank;
	public String OrderAdvanceTime;
	public String CleanCarStatus;
}
