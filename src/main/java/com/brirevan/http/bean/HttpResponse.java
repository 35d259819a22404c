package com.brirevan.http.bean;

/**
 * 服务器应答的信封：code 为 {@link #CODE_SUCCESS} 时 data 是业务数据，否则 code/desc 说明业务错误。
 * url 和 httpStatusCode 由 HttpInterceptor 在收到应答后填写。
 */
public class HttpResponse<T> {

    /**
     * 业务成功的应答码
     */
    public static final String CODE_SUCCESS = "000001";

    private String code;
    private String desc;
    private T data;
    private String url;
    private int httpStatusCode;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(int httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    /**
     * @return 业务是否成功
     */
    public boolean isSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    @Override
    public String toString() {
        return "HttpResponse{code='" + code + "', desc='" + desc + "', data=" + data + ", url='" + url
                + "', httpStatusCode=" + httpStatusCode + '}';
    }
}
