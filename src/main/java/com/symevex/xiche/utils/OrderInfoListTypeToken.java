/*
 * Gson TypeToken that keeps the List's OrderInfo element type, which erasure would otherwise drop.
 */
package com.symevex.xiche.utils;

import com.google.gson.reflect.TypeToken;
import com.symevex.xiche.model.OrderInfo;

import java.util.List;

class OrderInfoListTypeToken extends TypeToken<List<OrderInfo>> {

}
