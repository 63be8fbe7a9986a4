/*
 * Holds one pay-change record with its time, price and description, plus a StartNum/EndNum pair,
 * all as text.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class PayRecord implements Serializable {
	public String UserID;
	public String UpdatePayTime;
	public String UpdatePayprice;
	public String UpdateDescribe;
	public String StartNum;
	public String EndNum;
}
