/*
 * Serializable holder of two ints and a UserCar list in d.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.UserCar;

import java.io.Serializable;
import java.util.ArrayList;

public class CarWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public ArrayList<UserCar> d;
}
