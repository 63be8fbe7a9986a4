/*
 * Holds one evaluation as strings: its star level, text, phone, date and order id, plus a
 * StartNum/EndNum pair.
 */
package com.symevex.xiche.model;

import java.io.Serializable;

public class UserPayEvaluation implements Serializable {
	public String UserID;
	public String CleanId;
	public String EvaluationStarLv;
	public String EvaluationInfo;
	public String OtherUserPhoneNum;
	public String EvaluationDate;
	public String StartNum;
	public String EndNum;
	public String OrderId;
}
