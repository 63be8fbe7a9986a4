/*
 * Serializable login response with result and msg strings, a UserInfo, an untyped CarList and
 * CleanCarType prices.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class CarLoginBean implements Serializable{
	public String result;
	public String msg;
	public UserInfo UserInfo;
	public Object CarList;
	public List<CleanCarType> Price;
}
