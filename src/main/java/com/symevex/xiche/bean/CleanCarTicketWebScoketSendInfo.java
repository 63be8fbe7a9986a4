/*
 * Serializable holder of two ints and a CleanCarTicketInfo in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class CleanCarTicketWebScoketSendInfo implements Serializable {
	public int m;
	public int s;
	public CleanCarTicketInfo d;
}
