/*
 * Serializable wrapper holding a driverOrderList of UserPayEvaluation entries.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.UserPayEvaluation;

import java.io.Serializable;
import java.util.ArrayList;

public class DriverInfo implements Serializable{
	public ArrayList<UserPayEvaluation> driverOrderList;
}
