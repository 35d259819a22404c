/*
 * Holds the fields of an administrator change message: the previous admin id, a mobile id and a
 * change type.
 */
package com.brirevan.watch.view.contact.bussiness;

public class ImChangeAdminData {

    /**
     * 旧管理员id
     */
    private String oldAdminId;

    /**
     * mobile id
     */
    private String mobileId;

    /**
     * 变更管理员的类型，参考类 ImChangeAdminType, 类型为（0: 变更管理员后APP序列号不变，1：变更管理员后APP序列号变化，）时只修改管理员，不做手表清空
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
     * type is boxed and may be null, and unboxing null throws, so check for null before comparing
     * it with the ImChangeAdminType values.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Used for logging and prints all three fields.
     */
    @Override
    public String toString() {
        return "ImChangeAdminData{" +
                "oldAdminId='" + oldAdminId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", type=" + type +
                '}';
    }
}
