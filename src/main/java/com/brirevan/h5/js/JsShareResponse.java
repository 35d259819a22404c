package com.brirevan.h5.js;

import com.brirevan.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A share's answer to the page: the JsResponse and the platform the user shared to.
 */
public class JsShareResponse<T> extends JsResponse<T> {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = super.toJSON();
        try {
            json.put("type", type);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        return json;
    }
}
