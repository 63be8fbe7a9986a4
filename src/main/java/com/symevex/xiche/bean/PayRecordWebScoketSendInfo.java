/*
 * Serializable holder of two ints and a PayRecordBean in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class PayRecordWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public PayRecordBean d;

}
