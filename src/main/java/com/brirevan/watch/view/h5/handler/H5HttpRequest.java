/*
 * Describes an HTTP call that a page asks the app to make: the target url, the method, headers,
 * body text, and a type that selects how HttpHandler sends it. It is parsed from the bridge JSON
 * and can be written back as JSON for logging.
 */
package com.brirevan.watch.view.h5.handler;

import com.brirevan.watch.util.JSONUtil;

import java.util.Map;

/**
 * 描述:H5发送http请求时的请求消息
 */

public class H5HttpRequest {

    /**请求方式*/
    public static final String METHOD_GET = "GET";
    /**
     * The method field is a plain string, so nothing limits it to these four names.
     */
    public static final String METHOD_POST = "POST";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_PUT = "PUT";

    /**请求类型*/
    public static final String TYPE_1 = "1";
    /**
     * HttpHandler sends a request of type 1 through requestWithCredential. Every other value,
     * including 2 and null, goes through requestNormal.
     */
    public static final String TYPE_2 = "2";

    /**请求URL*/
    private String url;

    /**请求方式*/
    private String method;

    /**请求头*/
    private Map<String,String> header;

    /**请求实体*/
    private String body;

    /**请求类型*/
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Serializes the whole request, headers and body included; HttpHandler writes the result to
     * its log.
     */
    public String toJson(){
        return JSONUtil.toJson(this);
    }

    @Override
    public String toString() {
        return "H5HttpRequest{" +
                "url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", header=" + header +
                ", body='" + body + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
