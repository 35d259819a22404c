package com.lannolor.net.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseTool {
	/**
	 * Returns the named top-level field as a string. It returns null for a blank source, a missing
	 * field or invalid JSON.
	 */
	public static String getField(String Source, String mode) {
		String date = null;
		if (isEmpty(Source)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(Source);
			if (json.has(mode)) {
				date = json.getString(mode);
			}

		} catch (JSONException e) {
			date = null;
			e.printStackTrace();
		}

		return date;
	}
	
     public static boolean isEmpty(String aValue) {
        return (aValue == null) || ("".equals(aValue.trim()));
    }

}
