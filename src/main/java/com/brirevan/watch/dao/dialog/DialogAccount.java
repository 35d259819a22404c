/*
 * Maps one member of a chat session to the dialog_account table through ORMLite annotations. It
 * holds the member's name, avatar, type, status, mute state and group role as seen within that
 * session. Rows are unique on the combination of dialogId, imAccountId and belongTo, so the same
 * account in the same session can be stored once per owning watch. equals and hashCode, by
 * contrast, use only dialogId and imAccountId, so two rows that differ only in belongTo compare
 * equal and collapse into one entry in a HashSet or HashMap.
 */
package com.brirevan.watch.dao.dialog;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 账户信息
 */
@DatabaseTable(tableName = "dialog_account")
public class DialogAccount {
    /**
     * 记录id
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * 会话id
     */
    @DatabaseField(uniqueCombo = true)
    private Long dialogId;
    /**
     * 会话类型
     */
    @DatabaseField
    private Integer dialogType;
    /**
     * imAccountId
     */
    @DatabaseField(uniqueCombo = true)
    private Long imAccountId;
    /**
     * 会话中的账户名称
     */
    @DatabaseField
    private String accountName;
    /**
     * 会话中的账户头像
     */
    @DatabaseField
    private String accountHead;
    /**
     * 会话中的账户类型
     */
    @DatabaseField
    private int accountType;
    /**
     * 会话中的账户id
     */
    @DatabaseField
    private String accountId;
    /**
     * 会话中的账户状态
     */
    @DatabaseField
    private Integer accountStatus;
    /**
     * 会话中用户的禁言状态
     */
    @DatabaseField
    private Integer forbidStatus;
    /**
     * 用户的禁言时间段
     */
    @DatabaseField
    private String forbidInterval;

    /**
     * 归属手表
     */
    @DatabaseField(uniqueCombo = true)
    private String belongTo;

    /**
     * Stored as a nullable Integer, so a member with no role keeps null rather than 0, unlike the
     * primitive accountType.
     */
    @DatabaseField
    private Integer role;       // 群成员角色

    /**
     * Null on a freshly built object; ORMLite fills this generated key when the row is inserted.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public Integer getDialogType() {
        return dialogType;
    }

    public void setDialogType(Integer dialogType) {
        this.dialogType = dialogType;
    }

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * accountType is a primitive int, so an account type that was never set reads as 0 rather than
     * null.
     */
    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(Integer accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Integer getForbidStatus() {
        return forbidStatus;
    }

    public void setForbidStatus(Integer forbidStatus) {
        this.forbidStatus = forbidStatus;
    }

    public String getForbidInterval() {
        return forbidInterval;
    }

    public void setForbidInterval(String forbidInterval) {
        this.forbidInterval = forbidInterval;
    }

    public String getAccountHead() {
        return accountHead;
    }

    public void setAccountHead(String accountHead) {
        this.accountHead = accountHead;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * Equality ignores the generated id, belongTo and every profile field; only the session and IM
     * account identify a member here.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DialogAccount account = (DialogAccount) o;

        // This object's dialogId and imAccountId must be non-null because equals is called on
        // them; the other object's fields may be null and simply give false.
        return dialogId.equals(account.dialogId) && imAccountId.equals(account.imAccountId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals with the usual 31 multiplier, so equal members land
        // in the same bucket; both fields must be non-null here as well.
        int result = dialogId.hashCode();
        result = 31 * result + imAccountId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Lists every persisted field, including the generated id and the owning watch, for
        // logging.
        return "DialogAccount{" +
                "id=" + id +
                ", dialogId=" + dialogId +
                ", dialogType=" + dialogType +
                ", imAccountId=" + imAccountId +
                ", accountName='" + accountName + '\'' +
                ", accountHead='" + accountHead + '\'' +
                ", accountType=" + accountType +
                ", accountId='" + accountId + '\'' +
                ", accountStatus=" + accountStatus +
                ", forbidStatus=" + forbidStatus +
                ", forbidInterval='" + forbidInterval + '\'' +
                ", belongTo='" + belongTo + '\'' +
                ", role=" + role +
                '}';
    }
}
