/*
 * Stand-in for Umeng push's message, com.umeng.message.entity.UMessage: the message as received: its raw JSON body, title, text and extra fields (the field B, as the app's build named it).
 */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    /** The message's extra key/value pairs. */
    public Map<String, String> B;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        if (body != null) {
            title = body.optString("title", null);
            text = body.optString("text", null);
        }
        JSONObject extra = raw.optJSONObject("extra");
        if (extra != null) {
            B = new HashMap<String, String>();
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                B.put(key, extra.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
