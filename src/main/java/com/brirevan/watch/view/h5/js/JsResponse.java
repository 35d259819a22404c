package com.brirevan.watch.view.h5.js;

import com.brirevan.watch.util.JSONUtil;

/**
 * The answer that the old bridge handlers hand back to the page: a code ("A000001" success,
 * "A400000" params invalid, "A400001" params format error), its description and the data, as
 * the JSON text that the page's callback receives.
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

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

    @Override
    public String toString() {
        return toJSON();
    }
}
