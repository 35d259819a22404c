package com.brirevan.h5.js;

import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer a Java bridge handler gives a page: a result code ("000001" success, "000004"
 * failure, "A4000xx" bad parameters), its description and the data, as the JSON object the
 * page's callback receives.
 */
public class JsResponse<T> {

    private String code;

    private String desc;

    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("desc", desc);
            if (data != null) {
                json.put("data", toJsonValue(data));
            }
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return json;
    }

    /**
     * Strings, numbers, booleans and org.json values go in as they are; a bean goes in as the JSON
     * object of its fields.
     */
    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof org.json.JSONArray) {
            return value;
        }
        String json = com.brirevan.watch.util.JSONUtil.toJSON(value);
        if (json == null) {
            return JSONObject.NULL;
        }
        Object parsed = new org.json.JSONTokener(json).nextValue();
        return parsed == null ? JSONObject.NULL : parsed;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
