/*
 * Converts between JSON and the app's beans with Gson. Each parse method builds a fresh Gson,
 * takes the target Type from a TypeToken subclass and returns the decoded object. When Gson
 * throws, the method returns null; only parseAppVersion logs the failure, and the rest drop it
 * silently. Callers must therefore treat null as meaning the text could not be decoded.
 */
package com.symevex.xiche.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.symevex.xiche.bean.CarLoginWebScoketSendInfo;
import com.symevex.xiche.bean.CarWebScoketSendInfo;
import com.symevex.xiche.bean.CleanCarListWebScoketSendInfo;
import com.symevex.xiche.bean.CleanCarTicketWebScoketSendInfo;
import com.symevex.xiche.bean.CleanCarWebScoketSendInfo;
import com.symevex.xiche.bean.DriverWebScoketSendInfo;
import com.symevex.xiche.bean.LoginWebScoketSendInfo;
import com.symevex.xiche.bean.OrderAllListWebScoketSendInfo;
import com.symevex.xiche.bean.OrderListWebScoketSendInfo;
import com.symevex.xiche.bean.OrderWebScoketSendInfo;
import com.symevex.xiche.bean.PayRecordListWebScoketSendInfo;
import com.symevex.xiche.bean.PayRecordWebScoketSendInfo;
import com.symevex.xiche.bean.PayWebScoketSendInfo;
import com.symevex.xiche.bean.WebScoketSendInfo;
import com.symevex.xiche.model.AppVersionBeanHttp;
import com.symevex.xiche.model.OrderInfo;
import com.symevex.xiche.model.UserCar;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtils {
	
    /**
     * A null bean serializes to the text "null".
     */
    public static String toJson(Object  bean) {
    	Gson gson = new Gson();
    	return gson.toJson(bean);
    }
    
	/**
	 * The token keeps the element type of the generic List<UserCar>, which a plain Class would
	 * lose, leaving the elements decoded as maps. Malformed input returns null rather than a
	 * partial list.
	 */
	public static List<UserCar> parseUserCarList(String jsonString) {
		Gson gson = new Gson();
		Type type = new UserCarListTypeToken().getType();
		List<UserCar> list = null;
		try {
			list= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Uses the type from OrderInfoListTypeToken. Any parse error is swallowed and null is
	 * returned.
	 */
	public static List<OrderInfo> parseOrderList(String jsonString) {
		Gson gson = new Gson();
		Type type = new OrderInfoListTypeToken().getType();
		List<OrderInfo> list = null;
		try {
			list= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Unlike the other parsers, logs the exception under the tag "TAG" before returning null.
	 */
	public static AppVersionBeanHttp parseAppVersion(String jsonString) {
		AppVersionBeanHttp vBean = null;
		Gson gson = new Gson();
		Type type = new AppVersionBeanTypeToken().getType();
		try {
			vBean = gson.fromJson(jsonString,type);
		} catch (Exception e) {
			Log.e("TAG", e.toString());
		}
		return vBean;
	}
	
	/**
	 * Decodes a WebScoketSendInfo via WebScoketSendInfoTypeToken. The parsers below repeat this
	 * pattern, each with its own token class.
	 */
	public static WebScoketSendInfo parseWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new WebScoketSendInfoTypeToken().getType();
		WebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Type comes from LoginWebSocketSendInfoTypeToken. A syntax or mapping error leaves info null.
	 */
	public static LoginWebScoketSendInfo parseLoginWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new LoginWebSocketSendInfoTypeToken().getType();
		LoginWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses CarWebSocketSendInfoTypeToken. Null means Gson rejected the text.
	 */
	public static CarWebScoketSendInfo parseCarWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new CarWebSocketSendInfoTypeToken().getType();
		CarWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses OrderListWebSocketSendInfoTypeToken. Null means Gson rejected the text.
	 */
	public static OrderListWebScoketSendInfo parseOrderListWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new OrderListWebSocketSendInfoTypeToken().getType();
		OrderListWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses OrderWebSocketSendInfoTypeToken. Returns null on any decoding exception.
	 */
	public static OrderWebScoketSendInfo parseOrderWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new OrderWebSocketSendInfoTypeToken().getType();
		OrderWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses PayWebSocketSendInfoTypeToken. Returns null on any decoding exception.
	 */
	public static PayWebScoketSendInfo parsePayWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new PayWebSocketSendInfoTypeToken().getType();
		PayWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses CarLoginWebSocketSendInfoTypeToken. Errors are dropped without logging, so null carries
	 * no reason.
	 */
	public static CarLoginWebScoketSendInfo parseCarLoginWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new CarLoginWebSocketSendInfoTypeToken().getType();
		CarLoginWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses CleanCarTicketWebSocketSendInfoTypeToken. Errors are dropped without logging, so null
	 * carries no reason.
	 */
	public static CleanCarTicketWebScoketSendInfo parseCleanCarTicketWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new CleanCarTicketWebSocketSendInfoTypeToken().getType();
		CleanCarTicketWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses DriverWebSocketSendInfoTypeToken. Null is returned if decoding throws.
	 */
	public static DriverWebScoketSendInfo parseDriverWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new DriverWebSocketSendInfoTypeToken().getType();
		DriverWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses CleanCarWebSocketSendInfoTypeToken. Null is returned if decoding throws.
	 */
	public static CleanCarWebScoketSendInfo parseCleanCarWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new CleanCarWebSocketSendInfoTypeToken().getType();
		CleanCarWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses PayRecordListWebSocketSendInfoTypeToken. Malformed text gives null.
	 */
	public static PayRecordListWebScoketSendInfo parsePayRecordListWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new PayRecordListWebSocketSendInfoTypeToken().getType();
		PayRecordListWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}
	
	/**
	 * Uses PayRecordWebSocketSendInfoTypeToken. Malformed text gives null.
	 */
	public static PayRecordWebScoketSendInfo parsePayRecordWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new PayRecordWebSocketSendInfoTypeToken().getType();
		PayRecordWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Uses CleanCarListWebSocketSendInfoTypeToken. Any exception from Gson yields null.
	 */
	public static CleanCarListWebScoketSendInfo parseCleanCarListWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new CleanCarListWebSocketSendInfoTypeToken().getType();
		CleanCarListWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}

	/**
	 * Uses OrderAllListWebScoketSendInfoTypeToken. Any exception from Gson yields null.
	 */
	public static OrderAllListWebScoketSendInfo parseOrderAllListWebSocketSendInfo(String jsonString) {
		Gson gson = new Gson();
		Type type = new OrderAllListWebScoketSendInfoTypeToken().getType();
		OrderAllListWebScoketSendInfo info = null;
		try {
			info= gson.fromJson(jsonString,type);
		} catch (Exception e) {
		}
		return info;
	}

}
