/*
 * Serializable login response like CarLoginBean, except CarList is typed as a list of UserCar.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCarType;
import com.symevex.xiche.model.UserCar;
import com.symevex.xiche.model.UserInfo;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable{
   
	public String msg;
	public String result;
	
	public UserInfo UserInfo;
	public List<UserCar> CarList;
	public List<CleanCarType> Price;
	
	
}
