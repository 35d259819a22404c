/*
 * Carries the payload of an instant-message push about an administrator change: two admin ids and
 * a type whose values are listed in ImChangeAdminType. All fields are nullable and set through
 * setters, and toString quotes both ids for logs.
 */
package com.brirevan.contact.bussiness;

/**
 * IM推送的修改集团号管理员时所需的数据
 */

public class ImChangeAdminData {

    /**
     * 要被设置成为二级管理员的管理员id
     */
    private String oldAdminId;

    /**
     * 要被设置成为一级管理员的管理员id
     */
    private String mobileId;

    /**
     * 管理员变更类型（{@link ImChangeAdminType}）
     */
    private Integer type;

    public String getOldAdminId() {
        return oldAdminId;
    }

    public void setOldAdminId(String oldAdminId) {
        this.oldAdminId = oldAdminId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * The type is boxed, so callers must check it for null before comparing it with the
     * ImChangeAdminType values.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ImChangeAdminData{"
                + "oldAdminId='" + oldAdminId + '\''
                + ", mobileId='" + mobileId + '\''
                + ", type=" + type
                + '}';
    }
}
