/*
 * Carries result and msg, the washer's details, ticket and balance use flags, the amounts and an
 * order count. Every value is a String, so callers must parse the flags and money before using
 * them.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class UserPayPage implements Serializable {
	/**
	 * 普通下单操作，后台返回数据
	 */
	public String result;
	public String msg;
	public String OrderType;
	public String CleanId;
	public String CleanName;
	public String CleanPhone;
	public String CompanyName;
	public String UserCarNumer;
	public String StarLv;
	public String OrderRemark;
	public String mer_head;
	public String IsUseTickets;
	public String UseTicketsStatus;
	public String IsUseBalance;
	public String UseBalanceStatus;
	public String CleanCarTicketsId;
	public String CleanCarTicketsValue;
	public String UseBalance;
	public String BalanceType;
	public String CleanCarTypeId;
	public String UserMoney;
	public String PayValue;
	public String OrderNum;
}
