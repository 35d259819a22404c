package com.brirevan.common.http;

import com.brirevan.http.bean.HttpResponse;

import okhttp3.Response;

/**
 * HTTP 请求失败：或者 HTTP 请求成功而业务失败（带回服务器的应答信封），
 * 或者 HTTP 请求本身失败（带回 HTTP 状态码）。
 */
public class HttpBusinessException extends RuntimeException {

    private final HttpResponse failedHttpResponse;
    private final int httpStatusCode;

    /**
     * HTTP 请求成功，业务失败
     */
    public HttpBusinessException(HttpResponse httpResponse) {
        super(httpResponse == null ? "http response is null"
                : "code:" + httpResponse.getCode() + ", desc:" + httpResponse.getDesc() + ", url:" + httpResponse.getUrl());
        this.failedHttpResponse = httpResponse;
        this.httpStatusCode = httpResponse == null || httpResponse.getHttpStatusCode() == 0
                ? 200 : httpResponse.getHttpStatusCode();
    }

    /**
     * HTTP 请求失败
     */
    public HttpBusinessException(Response response) {
        super("http status:" + response.code() + " " + response.message() + ", url:" + response.request().url());
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.setCode(String.valueOf(response.code()));
        httpResponse.setDesc(response.message());
        httpResponse.setUrl(response.request().url().toString());
        httpResponse.setHttpStatusCode(response.code());
        this.failedHttpResponse = httpResponse;
        this.httpStatusCode = response.code();
    }

    public HttpResponse getFailedHttpResponse() {
        return failedHttpResponse;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    /**
     * @return HTTP 状态码是否为 2xx，即 HTTP 请求成功而业务失败
     */
    public boolean isHttpStatusCodeSuccessful() {
        return httpStatusCode >= 200 && httpStatusCode < 300;
    }
}
