/*
 * ORMLite row for the table dialog_account: one member account inside one dialog, as seen by one
 * owner. It stores the account's name, head image, type, id, status, forbid state and interval,
 * role, text byte limit, audio type and recording time. Equality and hashing use only dialogId and
 * imAccountId, while the database's unique key also includes belongTo. recordTime reads and writes
 * 15 whenever its value is 0.
 */
package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "dialog_account")
public class DialogAccount {
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * dialogId, imAccountId and belongTo are the three uniqueCombo fields, so together they must
     * be unique. The same account may appear in the same dialog once for each belongTo value.
     */
    @DatabaseField(uniqueCombo = true)
    private Long dialogId;

    @DatabaseField
    private Integer dialogType;

    @DatabaseField(uniqueCombo = true)
    private Long imAccountId;

    @DatabaseField
    private String accountName;

    @DatabaseField
    private String accountHead;

    @DatabaseField
    private int accountType;

    @DatabaseField
    private String accountId;

    /**
     * Boxed Integers such as this one and forbidStatus stay null when unset, while int fields such
     * as accountType read as 0.
     */
    @DatabaseField
    private Integer accountStatus;

    @DatabaseField
    private Integer forbidStatus;

    /**
     * Kept as free text; this class does not parse it into times.
     */
    @DatabaseField
    private String forbidInterval;

    @DatabaseField(uniqueCombo = true)
    private String belongTo;

    @DatabaseField
    private Integer role;

    @DatabaseField
    private int textMaxByte;

    @DatabaseField
    private int audioType;

    @DatabaseField
    private int recordTime;


    public int getRecordTime() {
        // Returns 15 in place of 0. For example, a stored 0 gives 15 and a stored 20 gives 20.
        return recordTime == 0 ? 15 : recordTime;
    }

    public void setRecordTime(int recordTime) {
        // A value of 0 is stored as 15. Rows loaded from the database bypass this setter, so the
        // getter applies the same check.
        this.recordTime = recordTime == 0 ? 15 : recordTime;
    }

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

    /**
     * Unlike the chat tables that use "" defaults, these getters return the raw value, which may
     * be null.
     */
    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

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

    public int getTextMaxByte() {
        return textMaxByte;
    }

    public void setTextMaxByte(int textMaxByte) {
        this.textMaxByte = textMaxByte;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DialogAccount that = (DialogAccount) o;

        // Compares only dialogId and imAccountId; belongTo and every other field are ignored. Two
        // rows that differ only in belongTo are therefore equal here even though the database
        // stores them separately. Both fields must be non-null before this is called, because this
        // line and the next call methods on them.
        if (!dialogId.equals(that.dialogId)) return false;
        return imAccountId.equals(that.imAccountId);

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so objects that are equal always get equal hashes.
        // For example, dialogId 5 and imAccountId 7 give 31 * Long.hashCode(5) + Long.hashCode(7)
        // = 31 * 5 + 7 = 162.
        int result = dialogId.hashCode();
        result = 31 * result + imAccountId.hashCode();
        return result;
    }

    public int getAudioType() {
        return audioType;
    }

    public void setAudioType(int audioType) {
        this.audioType = audioType;
    }

    @Override
    public String toString() {
        // Prints the raw recordTime and nullable fields, so the output can differ from what the
        // getters return.
        return "{\"DialogAccount\":{"
                + "\"id\":" + id
                + ",\"dialogId\":" + dialogId
                + ",\"dialogType\":" + dialogType
                + ",\"imAccountId\":" + imAccountId
                + ",\"accountName\":\"" + accountName + '\"'
                + ",\"accountHead\":\"" + accountHead + '\"'
                + ",\"accountType\":" + accountType
                + ",\"accountId\":\"" + accountId + '\"'
                + ",\"accountStatus\":" + accountStatus
                + ",\"forbidStatus\":" + forbidStatus
                + ",\"forbidInterval\":\"" + forbidInterval + '\"'
                + ",\"belongTo\":\"" + belongTo + '\"'
                + ",\"role\":" + role
                + ",\"textMaxByte\":" + textMaxByte
                + ",\"audioType\":" + audioType
                + ",\"recordTime\":" + recordTime
                + '}'
                + '}';
    }
}
