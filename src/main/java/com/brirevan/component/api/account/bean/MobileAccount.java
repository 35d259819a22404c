package com.brirevan.component.api.account.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

import java.io.Serializable;

/**
 * 手机账号: the phone account that is logged in, as kept in the main database.
 */
@DatabaseTable(tableName = "mobile_account")
public class MobileAccount implements Serializable {

    /**
     * The table's own key; the account's ids are the fields below.
     */
    @DatabaseField(generatedId = true)
    private Integer localId;
    /**
     * The phone account's id as the older screens of the app keep it.
     */
    @DatabaseField
    private String id;
    @DatabaseField(unique = true)
    private String mobileId;
    @DatabaseField
    private Integer authId;
    @DatabaseField
    private String number;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String token;
    @DatabaseField
    private Integer loginStatus;
    @DatabaseField
    private Long loginTime;
    @DatabaseField
    private Integer maxAge;
    @DatabaseField
    private String imDialogIds;
    @DatabaseField
    private String importPhonebookSwitch;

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

    public Integer getAuthId() {
        return authId;
    }

    public void setAuthId(Integer authId) {
        this.authId = authId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(Integer loginStatus) {
        this.loginStatus = loginStatus;
    }

    public Long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Long loginTime) {
        this.loginTime = loginTime;
    }

    public Integer getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Integer maxAge) {
        this.maxAge = maxAge;
    }

    public String getImDialogIds() {
        return imDialogIds;
    }

    public void setImDialogIds(String imDialogIds) {
        this.imDialogIds = imDialogIds;
    }

    public String getImportPhonebookSwitch() {
        return importPhonebookSwitch;
    }

    public void setImportPhonebookSwitch(String importPhonebookSwitch) {
        this.importPhonebookSwitch = importPhonebookSwitch;
    }

    /**
     * The IM account and dialog ids, kept as JSON in imDialogIds; null when none are stored.
     */
    public ImAccountInfo getDialogIds() {
        return imDialogIds == null ? null : JSONUtil.fromJSON(imDialogIds, ImAccountInfo.class);
    }

    /** 家长身份 id（旧账号库 xtc_account.db 的 f_id 列） */
    private String fId;

    /** 登录令牌的过期时间 */
    private Long expireTime;

    public String getfId() {
        return fId;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return "MobileAccount{"
                + "id=" + id
                + ", mobileId=" + mobileId
                + ", authId=" + authId
                + ", number=" + number
                + ", name=" + name
                + ", icon=" + icon
                + ", token=" + token
                + ", loginStatus=" + loginStatus
                + ", loginTime=" + loginTime
                + ", maxAge=" + maxAge
                + ", imDialogIds=" + imDialogIds
                + ", importPhonebookSwitch=" + importPhonebookSwitch
                + "}";
    }
}
