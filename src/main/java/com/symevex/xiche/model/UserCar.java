/*
 * Holds one user car as text: its id, owner id, plate, color, type and user name.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class UserCar implements Serializable {
	public String UserCarId;
	public String UserID;
	public String UserCarNumer;
	public String UserCarColor;
	public String UserCarType;
	public String UserName;
}
