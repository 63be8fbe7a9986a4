/*
 * Serializable holder of two ints and a UserPayPage in d.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.UserPayPage;

import java.io.Serializable;

public class PayWebScoketSendInfo  implements Serializable{
 public int m;
 public int s;
 public UserPayPage d;
}
