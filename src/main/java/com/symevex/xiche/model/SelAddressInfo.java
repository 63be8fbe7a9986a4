/*
 * Pairs a selected address with its name, both as strings.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class SelAddressInfo implements Serializable {
	public String strSelAddress;
	public String strSelName;
}
