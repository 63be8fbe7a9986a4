/*
 * Serializable flat order record: car and customer details as strings, with clean type and clean
 * state as ints.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable{

	public String OrderId;
	public String OrderCarNumber;
	public String OrderCarType;
	public int OrderCleanCarType;
	public String UserName;
	public String UserPhone;
	public String address;
	public String OrderRemark;
	public int CleanCarState;
	
}
