/*
 * Holds one ticket as text: its id, owner, validity times, use flag, type, name and money.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class CleanCarTicket implements Serializable {
	public String TicketId;
	public String UserID;
	public String TicketEndTime;
	public String IsUse;
	public String StartNum;
	public String EndNum;
	public String TicketStartTime;
	public String TicketsType;
	public String TicketsName;
	public String TicketMoney;
}
