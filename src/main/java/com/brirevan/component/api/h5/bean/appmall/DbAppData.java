/*
 * Maps one app record to the ORMLite table app_mall_data_bean, using the same fields as
 * AppDataBean, each marked @DatabaseField, plus a database-generated id. ORMLite builds instances
 * on query through the implicit no-argument constructor, so adding a constructor with parameters
 * needs a no-argument one kept as well. The getters and setters only pass values through.
 */
package com.brirevan.component.api.h5.bean.appmall;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Description : 单个应用信息
 */
@DatabaseTable(tableName = "app_mall_data_bean")
public class DbAppData {

    /**
     * generatedId makes the database assign this value on insert, and ORMLite writes it back to
     * the object after create. It is boxed so a new, unsaved object holds null rather than 0.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 应用包名
     */
    @DatabaseField
    private String packageName;

    /**
     * 应用版本号
     */
    @DatabaseField
    private String versionCode;

    /**
     * 应用状态
     * 0代表未安装
     * 1代表已安装,版本一致
     * 2代表已安装,版本不一致
     */
    @DatabaseField
    private int status;

    /**
     * 云端版本号
     */
    @DatabaseField
    private String pushVersionCode;

    /**
     * 应用下载渠道类型
     * 0代表手表端市场
     * 1代表云端市场
     */
    @DatabaseField
    private int downType;

    /**
     * 是否允许操作
     * 0代表不允许操作
     * 1代表允许操作
     */
    @DatabaseField
    private int allowOperate;

    /**
     * 更新时间
     */
    @DatabaseField
    private Date updateDate;

    /**
     * 安装时间
     */
    @DatabaseField
    private Date installDate;

    /**
     * 应用id
     */
    @DatabaseField
    private int appId;

    /**
     * 分片Id
     */
    @DatabaseField
    private String shardId;

    public Integer getId() {
        return id;
    }

    /**
     * ORMLite locates rows by this id for update and delete, so changing it on a fetched object
     * makes those calls target a different row.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Primitive int column: a row saved without setting status stores 0, which the field notes as
     * "not installed".
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPushVersionCode() {
        return pushVersionCode;
    }

    public void setPushVersionCode(String pushVersionCode) {
        this.pushVersionCode = pushVersionCode;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getAllowOperate() {
        return allowOperate;
    }

    public void setAllowOperate(int allowOperate) {
        this.allowOperate = allowOperate;
    }

    /**
     * The Date columns may hold null, and a null value is persisted as NULL.
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }

    /**
     * appId is separate from id: id is the local row key, while appId is a stored value with no
     * uniqueness enforced by this mapping.
     */
    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getShardId() {
        return shardId;
    }

    public void setShardId(String shardId) {
        this.shardId = shardId;
    }

    @Override
    public String toString() {
        // Lists the row id first so logged objects can be matched to table rows.
        return "DbAppData{" +
                "id=" + id +
                ", watchId='" + watchId + '\'' +
                ", packageName='" + packageName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", status=" + status +
                ", pushVersionCode='" + pushVersionCode + '\'' +
                ", downType=" + downType +
                ", allowOperate=" + allowOperate +
                ", updateDate=" + updateDate +
                ", installDate=" + installDate +
                ", appId=" + appId +
                ", shardId='" + shardId + '\'' +
                '}';
    }
}
