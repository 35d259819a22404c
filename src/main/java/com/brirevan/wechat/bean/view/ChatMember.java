/*
 * Describes one member entry from the JSON member list used when creating a group chat. It holds
 * the IM account id, account type, display name, icon, remark, role, account id, contact details,
 * ownership and recording settings. Every getter except getRecordTime returns its field as stored,
 * null included. The recording time is the exception: its setter and getter both turn 0 into 15,
 * so a member whose time was never set still reports 15. toJSON passes the object to JSONUtil,
 * while toString produces its own hand-built JSON-like text.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.watch.util.JSONUtil;

/**
 * Description: [聊天创建群聊传过来的JSON格式的成员信息链表的实体bean]
 */
public class ChatMember {
    /**
     * Candidate values for accountType; setAccountType does not check against them, so any int is
     * stored.
     */
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_WATCH = 1;
    public static final int TYPE_SHARE = 2;

    private Long imAccountId;
    private int accountType;    // 账号类型
    private String name;  // 显示名称
    private String customIcon;    // 自定义头像
    private String extra;    // 备注名称
    private Integer role;  // 角色
    private String accountId;   //如果:accountType=1 ,存储Watchid;   accountType=0 存储ContactId
    private String number;      //联系方式
    private String belongTo;  // 从属关系
    private String contactId;

    // 手表的录音时长类型
    private int audioType;
    private int recordTime;//手表端设置的录音时长，未设置时为15

    /**
     * Example: an unset field is 0, so this returns 15, and after setRecordTime(30) it returns 30.
     * Negative values are not clamped and come back as given.
     */
    public int getRecordTime() {
        return recordTime == 0 ? 15 : recordTime;
    }

    public void setRecordTime(int recordTime) {
        // Mapping 0 here as well means the field is never 0 after a setter call. That keeps
        // toString, which reads the field directly, in line with the getter.
        this.recordTime = recordTime == 0 ? 15 : recordTime;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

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

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public String toString() {
        return "{\"ChatMember\":{\"imAccountId\":" + imAccountId + ",\"accountType\":" + accountType + ",\"name\":\"" + name + "\",\"customIcon\":\"" + customIcon + "\",\"extra\":\"" + extra + "\",\"role\":" + role + ",\"accountId\":\"" + accountId + "\",\"number\":\"" + number + "\",\"belongTo\":\"" + belongTo + "\",\"contactId\":\"" + contactId + "\",\"audioType\":" + audioType + ",\"recordTime\":" + recordTime + "}}";
    }

    public String toJSON() {
        return JSONUtil.toJSON(this);
    }
}
