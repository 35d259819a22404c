package com.gardebex.bfc.util.converter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Turns an upload task's extras (and its extra files) into the one text column that the upload
 * table keeps, and back: a JSON object of the pairs, URL-encoded as UTF-8.
 */
public class ExtrasConverter {

    private ExtrasConverter() {
    }

    /**
     * @return the encoded text, or null for a null map
     */
    public static String encode(Map<String, String> extras) throws UnsupportedEncodingException {
        if (extras == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                json.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return URLEncoder.encode(json.toString(), "UTF-8");
    }

    /**
     * @throws IllegalArgumentException for text that encode did not make
     */
    public static HashMap<String, String> decode(String text) throws UnsupportedEncodingException {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(URLDecoder.decode(text, "UTF-8"));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.isNull(key) ? null : json.getString(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not an extras text: " + text, e);
        }
        return map;
    }
}
