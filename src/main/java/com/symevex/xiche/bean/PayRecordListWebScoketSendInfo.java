/*
 * Serializable holder of two ints and a PayRecordList in d.
 */
package com.symevex.xiche.bean;

import java.io.Serializable;

public class PayRecordListWebScoketSendInfo implements Serializable{
	public int m;
	public int s;
	public PayRecordList d;
}
