/*
 * Parses a JSON object string and reads one field. It returns 0, or an empty string for text, when
 * the input is not valid JSON or the field cannot be read as the requested type. The
 * parse*FromData methods also return that default when the tag is missing. parseUnreadMessageCount
 * reads "count" without checking that it exists, so a missing key is caught as an exception and
 * still yields 0.
 */
package com.brirevan.watch.weichat.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：JSON数据解析工具类
 */
public class JsonUtil {

/**
 * 功能描述：解析JSON数据中的未读消息数量
 * 参数以及返回值说明：
 */
	public static int parseUnreadMessageCount(String data){
		int result = 0;
		try {
			JSONObject chatCount = new JSONObject(data);
			result = chatCount.getInt("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static int parseIntFromData(String data,String tag){
		int result = 0;
		try {
			JSONObject chatCount = new JSONObject(data);
			if(chatCount.has(tag)){
				result = chatCount.getInt(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static long parseLongFromData(String data,String tag){
		long result = 0;
		try {
			JSONObject chatCount = new JSONObject(data);
			if(chatCount.has(tag)){				
				result = chatCount.getLong(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String parseStringFromData(String data,String tag){
		String result = "";
		try {
			JSONObject chatCount = new JSONObject(data);
			if(chatCount.has(tag)){							
				result = chatCount.getString(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
