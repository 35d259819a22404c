/*
 * One link between a phone account and a watch as sent by the server. It holds the ids of both
 * sides, the name the phone uses for the watch, mode and type codes, a sync key, the watch's IM
 * account, a role and, from some interfaces, a phone number. Numeric fields are object types, so
 * missing values read as null.
 */
package com.brirevan.watch.net.watch.bean.account;

import com.brirevan.component.api.account.bean.ImAccountInfo;

public class NetMobileWatch {
    private String id;
    private String mobileId;
    private String watchId;
    private String salutation;
    private Integer systemMode;
    private Integer type;
    /**
     * Long objects must be compared with equals, because == compares identity and gives false for
     * equal keys outside the small cached range.
     */
    private Long watchSyncKey;

    private ImAccountInfo imAccountInfo;

    /**
     * 1:管理员，0被关注者
     */
    private Integer role;
    /**
     * 部分接口新增mobileNumber返回（暂时只有双向关注）
     */
    private String mobileNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    public ImAccountInfo getImAccountInfo() {
        return imAccountInfo;
    }

    public void setImAccountInfo(ImAccountInfo imAccountInfo) {
        this.imAccountInfo = imAccountInfo;
    }

    public Integer getSystemMode() {
        return systemMode;
    }

    public void setSystemMode(Integer systemMode) {
        this.systemMode = systemMode;
    }

    /**
     * Role may be absent, so check for null or compare with equals; auto-unboxing a null to int
     * throws NullPointerException.
     */
    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * This stays null on responses from interfaces that don't send a number, so callers must
     * handle that case.
     */
    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        return "NetMobileWatch{" +
                "id='" + id + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", salutation='" + salutation + '\'' +
                ", systemMode=" + systemMode +
                ", type=" + type +
                ", watchSyncKey=" + watchSyncKey +
                ", imAccountInfo=" + imAccountInfo +
                ", role=" + role +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }
}
