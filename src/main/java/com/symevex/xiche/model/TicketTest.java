/*
 * Has the same ticket fields as CleanCarTicket except TicketId, StartNum and EndNum, all as
 * strings.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class TicketTest implements Serializable {
	public String UserID;
	public String TicketEndTime;
	public String IsUse;
	public String TicketStartTime;
	public String TicketsType;
	public String TicketsName;
	public String TicketMoney;
}
