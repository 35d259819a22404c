/*
 * Persists the binding between a phone account and a watch in the mobile_watch table, with bind
 * type, relation text, a sync key and IM dialog data. The pair mobileId plus watchId is unique as
 * a combination, while mobileWatchId is unique alone. MobileWatchDao addresses rows by either. The
 * IM data stays a JSON string and becomes an ImAccountInfo only when getDialogIds is called.
 */
package com.brirevan.watch.dao.account.mobilewatch;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.util.JSONUtil;

/**
 * 手表与手机账号绑定关系模型类
 *
 */
@DatabaseTable(tableName = "mobile_watch")
public class MobileWatch {

    /**
     * A primitive int, so a new object holds 0 rather than null until the row receives its
     * generated key.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * uniqueCombo on both fields lets each value repeat on its own, but a given (mobileId,
     * watchId) pair can appear in only one row.
     */
    @DatabaseField(uniqueCombo = true)
    private String mobileId;
    @DatabaseField(uniqueCombo = true)
    private String watchId;
    @DatabaseField
    private Integer bindType;   //绑定类型
    @DatabaseField
    private String relation;    //绑定关系
    @DatabaseField(unique = true)
    private String mobileWatchId;
    /**
     * A Long, so it is null on rows where no sync key was stored.
     */
    @DatabaseField
    private Long watchSyncKey;
     //im会话,以 JSON 字符串保存
    @DatabaseField
    private String imDialogIds;
    private int systemMode = 0;


    public Integer getBindType() {
        return bindType;
    }

    /**
     * Returns null without parsing when no JSON is stored, and otherwise parses on each call. The
     * result is not kept in this object, so edits reach the row only when re-serialized and passed
     * to setImDialogIds.
     */
    public ImAccountInfo getDialogIds() {
        return imDialogIds == null ? null : JSONUtil.fromJson(imDialogIds, ImAccountInfo.class);
    }

    public int getId() {
        return id;
    }

    public String getImDialogIds() {
        return imDialogIds;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public String getRelation() {
        return relation;
    }

    public int getSystemMode() {
        return systemMode;
    }

    public String getWatchId() {
        return watchId;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImDialogIds(String imDialogIds) {
        this.imDialogIds = imDialogIds;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public void setWatchSyncKey(Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    @Override
    public String toString() {
        return "MobileWatch{" +
                "id=" + id +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", bindType=" + bindType +
                ", relation='" + relation + '\'' +
                ", mobileWatchId='" + mobileWatchId + '\'' +
                ", watchSyncKey=" + watchSyncKey +
                ", imDialogIds='" + imDialogIds + '\'' +
                ", systemMode=" + systemMode +
                '}';
    }
}
