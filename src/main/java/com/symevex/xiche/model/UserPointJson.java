/*
 * Holds a UserID with two text values, x and y.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class UserPointJson implements Serializable {
	public String UserID;
	public String x;
	public String y;
}
