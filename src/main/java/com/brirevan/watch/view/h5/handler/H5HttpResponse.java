/*
 * Result of an HTTP call made for a page. It holds the raw body text and headers that HttpHandler
 * copies from the network response, plus envelope fields that setters can fill. toJson serializes
 * the object, and toJSON reparses that text into a JSONObject.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * H5HttpRequest的请求响应消息
 */

public class H5HttpResponse {

    /**响应头*/
    private Map<String,String> header;

    /**响应实体*/
    private String body;

    /** The answer envelope read from the body: code, description, data, paging, status. */
    private String code;

    private String desc;

    private Object data;

    private Object page;

    private Integer httpStatusCode;

    private String url;

    private Boolean success;

    public Map<String, String> getHeader() {
        return header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    /**
     * Holds the full body text that was read once from the network response, not a stream.
     */
    public String getBody() {
        return body;
    }

    public String toJson(){
        return JSONUtil.toJson(this);
    }

    /**
     * The response as the JSON object a page's bridge callback receives.
     */
    public JSONObject toJSON() {
        try {
            // Built from the serialized string rather than field by field, so the object matches
            // toJson. A parse failure is logged and yields an empty object rather than null.
            return new JSONObject(toJson());
        } catch (JSONException e) {
            LogUtil.e(e);
            return new JSONObject();
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setHttpStatusCode(Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

}
