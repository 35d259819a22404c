/*
 * Holds one contact or salutation entry used as input when setting auto-answer for followed and
 * emergency contacts. It has only getters and setters. Boxed fields start as null and the boolean
 * flags start as false until set.
 */
package com.brirevan.watch.view.functionswitch.utils;

/**
 * 联系人自动接听作为关注和紧急联系人的入参
 */
public class AutoCall {
    private String id; // 联系人或称谓的联系人的唯一标识
    private String salutation;
    private boolean isSelf; //对应的自动接听判断字段
    private String number; // 号码
    private String shortNumber;
    private Integer type; // 关注/紧急联系人
    /**
     * Uses the same codes as AutoCallUtil.NON_AUTO_TYPE (0) and AUTO_TYPE (1); null means not set.
     */
    private Integer autoCall; // 判断是否开启自动接听，0：未开启，1：开启
    private boolean isAdmin; // 是否是admin
    private boolean isBinder; // 是否是绑定关系
    private boolean isTitle; // 是否是title

    public AutoCall() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * The accessors drop the "is" prefix of the field name, so tools that follow JavaBean naming
     * see a property called self rather than isSelf; the same holds for binder, admin and title.
     */
    public void setSelf(boolean self) {
        isSelf = self;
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

    public boolean isBinder() {
        return isBinder;
    }

    public void setBinder(boolean binder) {
        isBinder = binder;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public Integer getAutoCall() {
        return autoCall;
    }

    public void setAutoCall(Integer autoCall) {
        this.autoCall = autoCall;
    }

    /**
     * Lists every field, including all four flags, for logging.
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
