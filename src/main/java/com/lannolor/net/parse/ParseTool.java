/*
 * Reads a single top-level field from a JSON string as text, returning null when the text is
 * blank, is not valid JSON or lacks the field.
 */
package com.lannolor.net.parse;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseTool {
	public static String getField(String source, String name) {
		String value = null;
		if (isEmpty(source)) {
			return null;
		}

		try {
			JSONObject json = new JSONObject(source);
			if (json.has(name)) {
				value = json.getString(name);
			}

		} catch (JSONException e) {
			value = null;
			e.printStackTrace();
		}

		return value;
	}
	
     /**
      * Whitespace-only text also counts as empty, so "  " makes getField return null.
      */
     public static boolean isEmpty(String aValue) {
        return (aValue == null) || ("".equals(aValue.trim()));
    }

}
