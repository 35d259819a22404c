package com.brirevan.sync.entity.request;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;

/**
 * Logs the registered device in, with its IM account and its vendor push token.
 */
@CommandValue(3)
public class LoginRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 注册id */
    @TagValue(10)
    private long registId;

    /** 注册token */
    @TagValue(11)
    private String registToken;

    /** im账号id */
    @TagValue(12)
    private long imAccountId;

    /** im账号token */
    @TagValue(13)
    private String accountToken;

    /** sdk版本号 */
    @TagValue(14)
    private int sdkVersion;

    /** sdk版本名 */
    @TagValue(15)
    private String imSdkVersionName;

    /** 平台 */
    @TagValue(16)
    private int platform;

    /** 推送通道 */
    @TagValue(17)
    private int pushType;

    /** 推送通道token */
    @TagValue(18)
    private String deviceToken;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public String getRegistToken() {
        return registToken;
    }

    public void setRegistToken(String registToken) {
        this.registToken = registToken;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getImSdkVersionName() {
        return imSdkVersionName;
    }

    public void setImSdkVersionName(String imSdkVersionName) {
        this.imSdkVersionName = imSdkVersionName;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
