package com.lannolor.net.result;

/**
 * 推送结果：code 为 0 表示推送成功
 */
public class PushError {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
