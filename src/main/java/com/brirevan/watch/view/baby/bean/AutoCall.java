/*
 * Holds one entry of the auto-answer list: either a section title, whose number field carries the
 * header text, or a contact with a salutation, number, optional short number, role flags and an
 * auto-answer value. NewAutoCallAdapter reads the flags to choose the layout, the role suffix and
 * whether a toggle is shown, and it writes autoCall in place when a toggle is tapped.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * @description 自动接听权限bean
 */
public class AutoCall {

    private String id;
    private String salutation; // 称呼
    private String number; // 号码
    private String shortNumber; // 短号
    private Integer type;
    private boolean isAdmin; // 是否绑定人
    private boolean isSelf; // 是否自己
    /**
     * When true, a toggle tap first asks AutoCallUtil.handleModuleSwitch and can be refused.
     */
    private boolean isBinder;
    private boolean isTitle; // 是否title
    /**
     * Boxed, so it may be null; the adapter compares it against AutoCallUtil.AUTO_CALL_ON, and any
     * other value, null included, reads as off.
     */
    private Integer autoCall; // 是否允许自动接听


    public Integer getAutoCall() {
        return autoCall;
    }

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getShortNumber() {
        return shortNumber;
    }

    public Integer getType() {
        return type;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isBinder() {
        return isBinder;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    public void setBinder(boolean isBinder) {
        this.isBinder = isBinder;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    public void setShortNumber(String shortNumber) {
        this.shortNumber = shortNumber;
    }

    public void setTitle(boolean isTitle) {
        this.isTitle = isTitle;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Prints every field, with string values in single quotes and unset fields shown as null.
     */
    @Override
    public String toString() {
        return "AutoCall{" +
                "id='" + id + '\'' +
                ", salutation='" + salutation + '\'' +
                ", number='" + number + '\'' +
                ", shortNumber='" + shortNumber + '\'' +
                ", type=" + type +
                ", isAdmin=" + isAdmin +
                ", isSelf=" + isSelf +
                ", isBinder=" + isBinder +
                ", isTitle=" + isTitle +
                ", autoCall=" + autoCall +
                '}';
    }
}
