/*
 * Serializable holder of two ints and a list of CleanCar in d.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCar;

import java.io.Serializable;
import java.util.ArrayList;

public class CleanCarListWebScoketSendInfo implements Serializable {

	public int m;
	public int s;
	public ArrayList<CleanCar> d;

}
