/*
 * Maps one phone-to-watch binding onto the mobile_watch table through ORMLite annotations. Each
 * row links a mobileId to a watchId together with the bind type, relation, role, sync key and
 * phone number. It also carries the mobileWatchId that identifies the binding. The IM dialog data
 * is kept as a JSON string and parsed on demand by getDialogIds.
 */
package com.brirevan.watch.dao.account.mobilewatch.bean;

import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * 移动端与手表端绑定关系
 *
 */
@DatabaseTable(tableName = "mobile_watch")
public class MobileWatch {

    /**
     * 数据表id
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 手机DownloadId
     */
    @DatabaseField(uniqueCombo = true)
    private String mobileId;

    /**
     * 手表DownloadId
     */
    @DatabaseField(uniqueCombo = true)
    private String watchId;

    /**
     * 绑定类型 MobileWatchBindType
     */
    @DatabaseField
    private Integer bindType;

    /**
     * 手机与手表关联关系
     */
    @DatabaseField
    private String relation;

    /**
     * 手机手表关联标识ID 手机手表取消关联时，需要带上此ID
     */
    @DatabaseField(unique = true)
    private String mobileWatchId;

    /**
     * 手表端与服务端同步key
     */
    @DatabaseField
    private Long watchSyncKey;

    /**
     * 会话信息 ImAccountInfo
     */
    @DatabaseField
    private String imDialogIds;

    /**
     * 手表的系统模式
     */
    private int systemMode;

    /**
     * role is a nullable Integer column, so a row without a role reads back as null rather than 0.
     */
    @DatabaseField
    private Integer role;

    /**
     * 如果角色为监护人 则可能会返回绑定手机的信息
     */
    @DatabaseField
    private String mobileNumber;

	public int getSystemMode() {
		return systemMode;
	}

	public void setSystemMode(int systemMode) {
		this.systemMode = systemMode;
	}

	/**
	 * id is a generated key that the database fills on insert. The mobileId and watchId pair forms
	 * a unique combination, and mobileWatchId is unique on its own, so inserts that repeat either
	 * one are rejected.
	 */
	public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getBindType() {
        return bindType;
    }

    public void setBindType(Integer bindType) {
        this.bindType = bindType;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getMobileWatchId() {
        return mobileWatchId;
    }

    public void setMobileWatchId(String mobileWatchId) {
        this.mobileWatchId = mobileWatchId;
    }

    public String getImDialogIds() {
        return imDialogIds;
    }

    public void setImDialogIds(String imDialogIds) {
        this.imDialogIds = imDialogIds;
    }

    public Long getWatchSyncKey() {
        return watchSyncKey;
    }

    public void setWatchSyncKey(final Long watchSyncKey) {
        this.watchSyncKey = watchSyncKey;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public String getMobileNumber()
    {
        return mobileNumber;
    }

    public void setMobileNumber(final String mobileNumber)
    {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String toString() {
        // Every field is listed, including the unpersisted systemMode.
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
                ", role=" + role +
                ", mobileNumber='" + mobileNumber + '\'' +
                '}';
    }

    /**
     * The stored JSON is parsed into a new ImAccountInfo on each call, and null is returned when
     * no dialog data is stored. Changes to the returned object are not written back into
     * imDialogIds.
     */
    public ImAccountInfo getDialogIds() {
        return imDialogIds == null ? null
                : JSONUtil.fromJSON(imDialogIds, ImAccountInfo.class);
    }
}
