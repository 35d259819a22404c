package com.brirevan.watch.view.h5.handler;

import com.brirevan.watch.util.JSONUtil;

import java.util.Map;

/**
 * H5HttpRequest的请求响应消息
 */

public class H5HttpResponse {

    /**响应头*/
    private Map<String,String> header;

    /**响应实体*/
    private String body;

    public Map<String, String> getHeader() {
        return header;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public String getBody() {
        return body;
    }

    public String toJson(){
        return JSONUtil.toJson(this);
    }

}
