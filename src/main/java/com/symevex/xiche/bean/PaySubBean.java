/*
 * Serializable set of payment fields, all strings, including the IsUseTickets and IsUseBalance
 * flags as text.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class PaySubBean  implements Serializable{
  public String OrderId;
  public String CleanCarTicketsId;
  public String UserID;
  public String UseBalance;
  public String BalanceType;
  public String IsUseTickets;
  public String IsUseBalance;
}
