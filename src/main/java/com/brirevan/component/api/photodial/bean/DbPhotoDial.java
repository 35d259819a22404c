/*
 * ORMLite-mapped row of the "photodial" table, holding one photo dial's metadata, status and file
 * paths. The database key is the generated id, while equals and hashCode use only photoId, which
 * is also a unique column. isSelect has no @DatabaseField, so ORMLite neither stores nor loads it.
 * It lives only in memory and reads as false on objects loaded from the table. getPhotoId, getName
 * and getSource turn null into "", and the other getters return the raw value.
 */
package com.brirevan.component.api.photodial.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Description: 图片表盘
 */
@DatabaseTable(tableName = "photodial")
public class DbPhotoDial {

    /**
     * Filled in by ORMLite when the row is created. Being an Integer, it can be null before that.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * 图片表盘id
     */
    @DatabaseField(unique = true)
    private String photoId;

    /**
     * 名称
     */
    @DatabaseField
    private String name;

    /**
     * 表盘来源  1:官方出品 、2:用户定制
     */
    @DatabaseField
    private String source;

    /**
     * 绑定手表ID
     */
    @DatabaseField
    private String watchId;

    /**
     * 手机ID
     */
    @DatabaseField
    private String mobileId;

    /**
     * 图片表盘对应的文案
     */
    @DatabaseField
    private String salution;

    /**
     *  表盘状态 -1：未生成；0：生成中；1：生成完毕
     */
    @DatabaseField
    private int status;

    /**
     * 缩略图路劲
     */
    @DatabaseField
    private String thumbPicPath;

    /**
     * 升级包路径
     */
    @DatabaseField
    private String zipFilePath;

    /**
     * 是否使用状态  true：使用；false：未使用
     */
    private boolean isSelect;

    /**
     * 创建时间
     */
    @DatabaseField
    private long createTime;

    /**
     * Plain text column, stored as given. toString wraps it in quotes without escaping.
     */
    @DatabaseField
    private String photoInfo;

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
     * Never returns null. Because of that, equals on another dial compares against "" instead of
     * null.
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

    /**
     * Not persisted, so a value set here is lost once the object is reloaded from the database.
     */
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

    public String getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(String photoInfo) {
        this.photoInfo = photoInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // Two dials match only when this photoId is non-empty and equal to the other's. A dial
        // with a null or empty photoId matches no object, not even itself.
        if (obj instanceof DbPhotoDial) {
            DbPhotoDial temp = (DbPhotoDial) obj;
            if (!TextUtils.isEmpty(this.photoId)&&this.photoId.equals(temp.getPhotoId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash uses the same key as equals, so dials with equal photoIds hash alike. For example,
        // "ab" gives h = 97, then 131 * 97 + 98 = 12805. Long ids let the int wrap around, which
        // is harmless for hashing.
        if (!TextUtils.isEmpty(this.photoId)) {
            int h = 0;
            char[] val = photoId.toCharArray();
            for (int i = 0; i < val.length; i++) {
                h = 131 * h + val[i];
            }
            return h;
        } else {
            // Falls back to Object's identity hash, in line with equals never matching a dial
            // without a photoId.
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        // Builds JSON-like text by plain concatenation. String values are not escaped, and a null
        // field prints as "null" inside quotes, for example "name":"null".
        StringBuffer sb = null;
        sb = new StringBuffer();
        sb.append("{\"DbPhotoDial\":");
        sb.append("{\"id\":" + id);
        sb.append(",\"photoId\":\"" + photoId + "\"");
        sb.append(",\"name\":\"" + name + "\"");
        sb.append(",\"source\":\"" + source + "\"");
        sb.append(",\"watchId\":\"" + watchId + "\"");
        sb.append(",\"mobileId\":\"" + mobileId + "\"");
        sb.append(",\"salution\":\"" + salution + "\"");
        sb.append(",\"status\":" + status);
        sb.append(",\"thumbPicPath\":\"" + thumbPicPath + "\"");
        sb.append(",\"zipFilePath\":\"" + zipFilePath + "\"");
        sb.append(",\"photoInfo\":\"" + photoInfo + "\"");
        sb.append(",\"createTime\":" + createTime);
        sb.append(",\"isSelect\":" + isSelect);
        sb.append("}}");
        return sb.toString();
    }
}
