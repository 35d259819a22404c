/*
 * Holds one chat participant's identity and display data: numeric IM account id, account type,
 * name, icon, extra text, role, account id, number, owner and contact id. Each field has a plain
 * getter and setter with no checks or defaults, so boxed fields such as imAccountId and role stay
 * null until set. toString prints every field for logs, and toJSON hands the whole object to
 * JSONUtil.
 */
package com.brirevan.watch.view.weichat.bean;

import com.brirevan.watch.util.JSONUtil;

public class ChatMember {

    /**
     * 内部使用对象，和成员的类型没有关系
     */
    public static final int TYPE_PHONE = 0;
    /**
     * TYPE_PHONE, TYPE_WATCH and TYPE_SHARE are 0, 1 and 2, but accountType is a plain int and its
     * setter accepts any value.
     */
    public static final int TYPE_WATCH = 1;

    public static final int TYPE_SHARE = 2;

    /**
     * 在联系人的本地数据库中为前8位
     */
    private Long imAccountId;

    /**
     * {@link ChatMember#TYPE_PHONE} {@link ChatMember#TYPE_WATCH} {@link ChatMember#TYPE_SHARE}
     */
    private int accountType;

    private String name;

    private String customIcon;
    private String extra;
    /**
     * role is boxed, so it can be null, and unboxing a null role into an int throws a
     * NullPointerException.
     */
    private Integer role;
    /**
     * 在联系人的本地数据库中为后8位
     */
    private String accountId;

    private String number;

    private String belongTo;

    private String contactId;

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    /**
     * Returns 0, which equals TYPE_PHONE, when accountType was never set.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomIcon() {
        return customIcon;
    }

    public void setCustomIcon(String customIcon) {
        this.customIcon = customIcon;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactId() {
        return contactId;
    }

    @Override
    public String toString() {
        return "ChatMember{" +
                "imAccountId=" + imAccountId +
                ", accountType=" + accountType +
                ", name='" + name + '\'' +
                ", customIcon='" + customIcon + '\'' +
                ", extra='" + extra + '\'' +
                ", role=" + role +
                ", accountId='" + accountId + '\'' +
                ", number='" + number + '\'' +
                ", belongTo='" + belongTo + '\'' +
                ", contactId='" + contactId + '\'' +
                '}';
    }

    /**
     * Passes this whole object to JSONUtil.toJSON; field names and null handling come from that
     * utility.
     */
    public String toJSON() {
        return JSONUtil.toJSON(this);
    }

}
