/*
 * Maps one row of the photodial table through ORMLite annotations: each annotated field is a
 * column, the database generates id, and photoId must be unique. PhotoDialDao depends on that
 * uniqueness when it finds, updates and deletes rows by photoId. The photoId, name and source
 * getters turn null into an empty string, while the other getters return stored values unchanged.
 * The isSelect flag is held only in memory.
 */
package com.brirevan.watch.dao.photodial;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 这个类是对应photodial表的实体类
 */
@DatabaseTable(tableName = "photodial")
public class DbPhotoDial {

    /**
     * 主键
     */
    @DatabaseField(generatedId = true) private Integer id;
    /**
     * 照片表盘Id，唯一
     */
    @DatabaseField(unique = true) private String photoId;
    /**
     * 照片表盘用户名字段名
     */
    @DatabaseField private String name;
    /**
     * 照片表盘来源字段名
     */
    @DatabaseField private String source;
    /**
     * 手表表盘手表Id字段名
     */
    @DatabaseField private String watchId;
    /**
     * 手机id
     */
    @DatabaseField private String mobileId;
    /**
     * Stored like the other text columns, but its getter returns null when unset rather than an
     * empty string.
     */
    @DatabaseField private String salution;
    /**
     * 表盘状态
     */
    @DatabaseField private int status;
    /**
     * 表盘图片本地存储绝对路径字段名
     */
    @DatabaseField private String thumbPicPath;
    /**
     * 表盘图片下载后存放的绝对路径
     */
    @DatabaseField private String zipFilePath;

    /**
     * 是否选中，不存入数据库
     */
    private boolean isSelect;

    /**
     * Sort column used by PhotoDialDao.queryAllPhotoDialByTime; nothing here fills it in, so a row
     * saved without setCreateTime stores 0.
     */
    @DatabaseField private long createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Turns a null photoId into an empty string, so PhotoDialDao looks up, updates or deletes by
     * an empty value rather than by null when the id was never set.
     */
    public String getPhotoId() {
        return photoId == null ? "" : photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getSalution() {
        return salution;
    }

    public void setSalution(String salution) {
        this.salution = salution;
    }

    public String getThumbPicPath() {
        return thumbPicPath;
    }

    public void setThumbPicPath(String thumbPicPath) {
        this.thumbPicPath = thumbPicPath;
    }

    public String getZipFilePath() {
        return zipFilePath;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Prints raw field values, so unset text fields appear as null here even where their
        // getters return an empty string.
        return "DbPhotoDial{" +
                "id=" + id +
                ", photoId='" + photoId + '\'' +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", watchId='" + watchId + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", salution='" + salution + '\'' +
                ", status=" + status +
                ", thumbPicPath='" + thumbPicPath + '\'' +
                ", zipFilePath='" + zipFilePath + '\'' +
                ", createTime=" + createTime +
                ", isSelect=" + isSelect +
                '}';
    }
}
