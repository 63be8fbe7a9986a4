/*
 * Serializable holder of two ints and one CleanCar in d.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCar;

import java.io.Serializable;

public class CleanCarWebScoketSendInfo implements Serializable {
	public int m;
	public int s;
	public CleanCar d;
}
