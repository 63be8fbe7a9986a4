/*
 * Holds a user's account data as strings, including Money, status flags, the current OrderId and
 * IsAgree.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String UserID;
	public String UserCode;
	public String UserPhone;
	public String Money;
	public String Effectkey;
	public String Status;
	public String ReadyStatus;
	public String OrderId;
	public String IsAgree;
}
