package com.brirevan.watch.net.watch.bean.contact;

public class NetContact {
    private Integer status;
    private String numberId;
    private String mobileNumber;
    private String id;
    private Integer mobileWatchType;
    private String salutation;
    private String role;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getNumberId() {
        return numberId;
    }

    public void setNumberId(String numberId) {
        this.numberId = numberId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getMobileWatchType() {
        return mobileWatchType;
    }

    public void setMobileWatchType(Integer mobileWatchType) {
        this.mobileWatchType = mobileWatchType;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
