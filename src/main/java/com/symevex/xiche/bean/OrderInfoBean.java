/*
 * Serializable pairing of a model-package OrderInfo, not this package's OrderInfo, with a
 * CleanCarType.
 */
package com.symevex.xiche.bean;

import com.symevex.xiche.model.CleanCarType;

import java.io.Serializable;

public class OrderInfoBean implements Serializable{
 public com.symevex.xiche.model.OrderInfo orderInfo;
 public CleanCarType cleanCarType;

 
}
