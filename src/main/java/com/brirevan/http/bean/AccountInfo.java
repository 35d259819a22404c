package com.brirevan.http.bean;

/**
 * 请求所带的当前账号信息，写入 Base-Request-Param 请求头
 */
public class AccountInfo {

    private String token;
    private Integer authId;
    private String mobileId;
    private String registerId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getRegisterId() {
        return registerId;
    }

    public void setRegisterId(String registerId) {
        this.registerId = registerId;
    }

    /**
     * @param registerId IM 注册号
     */
    public void setRegisterId(long registerId) {
        this.registerId = String.valueOf(registerId);
    }

    @Override
    public String toString() {
        return "AccountInfo{authId=" + authId + ", mobileId='" + mobileId + "', registerId='" + registerId + "'}";
    }
}
