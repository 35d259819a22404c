package com.brirevan.changephone.bean;

/**
 * 验证结果：code 1 通过，其他为各类失败原因；通过时带下一步校验验证码用的 randomCodeKey
 */
public class VerifyAppNumberResult {
    private int code;
    private String randomCodeKey;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRandomCodeKey() {
        return randomCodeKey;
    }

    public void setRandomCodeKey(String randomCodeKey) {
        this.randomCodeKey = randomCodeKey;
    }

    @Override
    public String toString() {
        return "VerifyAppNumberResult{" + "code=" + code + ", " + "randomCodeKey=" + randomCodeKey + "}";
    }
}
