/*
 * Plain holder of a result code, a description and a payload object.
 */
package com.brirevan.sync.http;

public class HttpResponse {

    private int code;
    private String desc;
    private Object object;

    public HttpResponse() {
        super();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }


    /**
     * Success means exactly 200, not ResponseCode's 20000; any other code, including other 2xx
     * values, counts as failure.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", desc='" + desc + '\'' +
                ", object=" + object +
                '}';
    }
}
