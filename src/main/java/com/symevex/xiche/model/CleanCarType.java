/*
 * Holds one wash type as text: its description, id, use flag and price.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class CleanCarType implements Serializable {
	public String CleanCarTypeDescribe;
	public String CleanCarTypeId;
	public String IsUseCleanCarType;
	public String CleanCarTypePrice;
}
