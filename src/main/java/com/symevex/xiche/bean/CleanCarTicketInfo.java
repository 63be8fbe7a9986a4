/*
 * Serializable wrapper around a single ArrayList of CleanCarTicket entries.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCarTicket;

import java.io.Serializable;
import java.util.ArrayList;

public class CleanCarTicketInfo implements Serializable {
	public ArrayList<CleanCarTicket> cleanCarTicket;
}
