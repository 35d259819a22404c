/*
 * Maps one message held on the phone to a row of msg_record. The row is tied to a phone by
 * mobileId, to a watch by watchId, and to a server message by msgId. MsgRecordDao matches rows by
 * msgId for updates and deletes, and sorts by createTime to find the newest messages. One field
 * exists only in memory to track selection in the UI. toString hands the whole object to JSONUtil
 * rather than listing fields.
 */
package com.brirevan.watch.dao.msgrecord;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

@DatabaseTable(tableName = "msg_record")
public class MsgRecord {

    /**
     * Boxed Integer, so this stays null until ORMLite generates it on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;// 默认Id

    @DatabaseField
    private String mobileId;// 用户手机Id

    @DatabaseField
    private String watchId;// 手表Id

    /**
     * Not declared unique. MsgRecordDao keeps one row per msgId only by checking first in
     * createOrUpdate, so a direct create can store duplicates.
     */
    @DatabaseField
    private String msgId;// 消息Id

    @DatabaseField
    private String activityId;// 活动id

    @DatabaseField
    private String title;

    @DatabaseField
    private String content;

    @DatabaseField
    private int type;// 消息类型

    @DatabaseField
    private int status;// 消息已读或未读状态

    /**
     * The DAO's newest-first queries and paging all sort on this numeric column, so it must be
     * filled for ordering to mean anything. The update time, by contrast, is kept as a String.
     */
    @DatabaseField
    private long createTime;

    @DatabaseField
    private String updateTime; //消息更新时间

    /**
     * Held as a String, not a boolean, so its values are whatever the caller stores.
     */
    @DatabaseField
    private String pushNotice; // 是否推送状态栏消息

    @DatabaseField
    private String location;//消息内容中的围栏位置信息

    @DatabaseField
    private String address;//消息内容中的围栏位置信息

    /**
     * Has no DatabaseField annotation, so it is never saved. Every record loaded from the database
     * starts with false.
     */
    private boolean isCheck; // 不存入数据库的选中状态

    public String getActivityId() {
        return activityId;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getPushNotice() {
        return pushNotice;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getWatchId() {
        return watchId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Named setIsCheck while the getter is isCheck. Anything that pairs accessors by bean naming
     * will not see these two as one property.
     */
    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setPushNotice(String pushNotice) {
        this.pushNotice = pushNotice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // The JSON text depends on how JSONUtil serializes the object, not on a field list kept
        // here.
        return JSONUtil.toJSON(this);
    }

}
