/*
 * Stores one watch's app-market switches and parent account id in the ORMLite table app_mall_bean,
 * as the stored counterpart of AppMallBean. The switches are primitive ints, so unset values are
 * saved as 0 rather than null. The id is generated by the database on insert and set on the object
 * by ORMLite.
 */
package com.brirevan.component.api.h5.bean.appmall;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.brirevan.watch.util.JSONUtil;

/**
 * Description : 应用市场表
 */
@DatabaseTable(tableName = "app_mall_bean")
public class DbAppMall {

    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 自动更新开关
     * 0代表自动更新关闭
     * 1代表自动更新开启
     */
    @DatabaseField
    private int autoUpdateSwitch;

    /**
     * 云端应用市场
     * 0代表云端应用市场开关关闭
     * 1代表云端应用市场开关开启
     */
    @DatabaseField
    private int downChannelSwitch;

    /**
     * 手表让apk可安装
     * 0代表不开启
     * 1代表开启
     */
    @DatabaseField
    private int watchAllowSwitch;

    /**
     * 家长账号ID
     */
    @DatabaseField
    private String accountId;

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

    public int getAutoUpdateSwitch() {
        return autoUpdateSwitch;
    }

    public void setAutoUpdateSwitch(int autoUpdateSwitch) {
        this.autoUpdateSwitch = autoUpdateSwitch;
    }


    public int getDownChannelSwitch() {
        return downChannelSwitch;
    }

    public void setDownChannelSwitch(int downChannelSwitch) {
        this.downChannelSwitch = downChannelSwitch;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Boxes the int field on return, and the setter unboxes its Integer argument, so passing null
     * throws NullPointerException.
     */
    public Integer getWatchAllowSwitch() {
        return watchAllowSwitch;
    }

    public void setWatchAllowSwitch(Integer watchAllowSwitch) {
        this.watchAllowSwitch = watchAllowSwitch;
    }

    @Override
    public String toString() {
        // Serializes the whole object with JSONUtil instead of listing fields by hand, so fields
        // added later appear without editing this method, subject to how JSONUtil treats them.
        return JSONUtil.toJSON(this);
    }
}
