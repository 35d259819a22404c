/*
 * Maps one push-notification switch setting to the ORMLite table msg_record_push_switch, with a
 * getter and setter per column and a JSON form from toString. The watch id, mobile id and switch
 * id are all marked uniqueCombo, so together they form one unique key; MsgNoticeSettingDao looks
 * rows up by those same three values to choose between insert and update.
 */
package com.brirevan.watch.dao.msgrecord.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * 消息记录设置项推送开关
 */

@DatabaseTable(tableName = "msg_record_push_switch")
public class MsgNoticeSwitch {

    /**
     * Generated by the database on insert, so new objects leave it null; it is the primary key,
     * separate from the three-column unique key below.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /** 手表id */
    @DatabaseField(uniqueCombo = true)
    private String watchId;
    /** 绑定id */
    @DatabaseField(uniqueCombo = true)
    private String mobileId;
    /** 开关id */
    @DatabaseField(uniqueCombo = true)
    private Integer switchId;
    /** 推送开关状态 */
    @DatabaseField
    private Integer switchStatus;
    /** 图标 */
    @DatabaseField
    private String icon;
    /** 开关名称 */
    @DatabaseField
    private String switchName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public Integer getSwitchId() {
        return switchId;
    }

    public void setSwitchId(Integer switchId) {
        this.switchId = switchId;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSwitchName() {
        return switchName;
    }

    public void setSwitchName(String switchName) {
        this.switchName = switchName;
    }

    @Override
    public String toString() {
        // Returns the JSONUtil serialization of this object in place of Object's default
        // class-and-hash string.
        return JSONUtil.toJSON(this);
    }
}
