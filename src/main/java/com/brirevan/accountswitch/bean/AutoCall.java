package com.brirevan.accountswitch.bean;

/**
 * 自动接听设置中的一行：联系人（或分组标题）及其是否允许手表自动接听
 */
public class AutoCall {
    private String id;
    private String salutation;
    private String number;
    private String shortNumber;
    private Integer type;
    private Integer role;
    private Integer autoCall;
    private boolean admin;
    private boolean self;
    private boolean binder;
    private boolean title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isBinder() {
        return binder;
    }

    public void setBinder(boolean binder) {
        this.binder = binder;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "AutoCall{" + "id=" + id + ", " + "salutation=" + salutation + ", " + "number=" + number + ", " + "shortNumber=" + shortNumber + ", " + "type=" + type + ", " + "role=" + role + ", " + "autoCall=" + autoCall + ", " + "admin=" + admin + ", " + "self=" + self + ", " + "binder=" + binder + ", " + "title=" + title + "}";
    }
}
