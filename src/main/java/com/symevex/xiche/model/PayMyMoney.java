/*
 * Holds four text fields for a payment: user, order id, pay type and count.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class PayMyMoney implements Serializable {
	public String UserID;
	public String PayOrderId;
	public String PayType;
	public String PayCount;
}
