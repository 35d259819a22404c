package com.brirevan.h5.bean;

/**
 * The envelope of an answer that the H5 server side sends: code, description, data and its paging and status fields.
 */
public class H5BaseData {

    private String code;

    private String desc;

    private Object data;

    private Object page;

    private Integer httpStatusCode;

    private String url;

    private Boolean success;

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

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getPage() {
        return page;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public Integer getHttpStatusCode() {
        return httpStatusCode;
    }

    public void setHttpStatusCode(Integer httpStatusCode) {
        this.httpStatusCode = httpStatusCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "H5BaseData{" +
                "code=" + code +
                ", desc=" + desc +
                ", data=" + data +
                ", page=" + page +
                ", httpStatusCode=" + httpStatusCode +
                ", url=" + url +
                ", success=" + success +
                '}';
    }
}
