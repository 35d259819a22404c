package com.brirevan.http.bean;

/**
 * 请求失败时交给界面的结果码：code 是应用内的错误码（见 ErrorCode），
 * serverCode 是服务器返回的原始应答码，data/desc/appData 是随错误带回的内容。
 */
public class CodeWapper {

    public int code;
    /**
     * 错误来源：1 应用服务器的 HTTP 接口，2 账号（SSO）服务
     */
    public int type;
    public String data;
    public String desc;
    public String serverCode;
    public Object appData;

    public CodeWapper() {
    }

    public CodeWapper(int code, int type, String data) {
        this.code = code;
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "CodeWapper{code=" + code + ", type=" + type + ", data='" + data + "', desc='" + desc
                + "', serverCode='" + serverCode + "', appData=" + appData + '}';
    }
}
