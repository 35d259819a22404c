/*
 * Describes one photo dial entry: its display name, original file name, sync status, file path,
 * thumbnail path, selection flag, owning phone and watch ids, resolution, source and an attached
 * DialSelectBean. The DialSelectBean is the type from com.brirevan.photodial.bean, not the one
 * DialSelectAdapter imports. Only the getters for salution, source, mobileId and watchId turn null
 * into an empty string. The name, path, thumbnail, inner name and DialSelectBean getters return
 * null when unset.
 */
package com.brirevan.watch.view.photodial.bean;

import com.brirevan.photodial.bean.DialSelectBean;

public class PhotoDialBean {
    private String photodialName;
    //原始文件名
    private String innerName;
    /**
     * A no-arg instance leaves this at 0, which equals
     * PhotoDialFinalParams.PhotoDialStatus.SYNC_TO_WATCH.
     */
    private int synStatus;
    private String photodialPath;

    //当前表盘的手机Id
    private String mobileId;

    //当前表盘所属手表的手机id
    private String watchId;

    //缩略图
    private String thumbPath;

    private boolean isSelect;

    private String salution;

    private String source;

    private DialSelectBean dialSelectBean;

    /**
     * Sets only name, sync status and path. Every other field stays null or false until its setter
     * is called.
     */
    public PhotoDialBean(String photodialName, int synStatus, String photodialPath) {
        super();
        this.photodialName = photodialName;
        this.synStatus = synStatus;
        this.photodialPath = photodialPath;
    }

    /**
     * Leaves all fields at Java defaults: null references, 0 for synStatus and false for isSelect.
     */
    public PhotoDialBean() {
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getPhotodialName() {
        return photodialName;
    }

    public void setPhotodialName(String photodialName) {
        this.photodialName = photodialName;
    }

    public int getSynStatus() {
        return synStatus;
    }

    public void setSynStatus(int synStatus) {
        this.synStatus = synStatus;
    }

    public String getPhotodialPath() {
        return photodialPath;
    }

    public void setPhotodialPath(String photodialPath) {
        this.photodialPath = photodialPath;
    }


    /**
     * The field is named isSelect, but the accessor pair is isSelect/setSelect, so bean-style
     * tools see a boolean property called select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the stored reference itself, so changes made through it are visible in this bean.
     */
    public DialSelectBean getDialSelectBean() {
        return dialSelectBean;
    }

    public void setDialSelectBean(DialSelectBean dialSelectBean) {
        this.dialSelectBean = dialSelectBean;
    }

    public String getInnerName() {
        return innerName;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getSalution() {
        return salution == null ? "" : salution;
    }

    public void setSalution(String salution) {
        this.salution = salution;
    }

    public String getSource() {
        return source == null ? "" : source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMobileId() {
        return mobileId == null ? "" : mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getWatchId() {
        return watchId == null ? "" : watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        // Prints raw field values and relies on DialSelectBean's own toString for the nested
        // object.
        return "PhotoDialBean{" +
                "photodialName='" + photodialName + '\'' +
                ", innerName='" + innerName + '\'' +
                ", synStatus=" + synStatus +
                ", photodialPath='" + photodialPath + '\'' +
                ", mobileId='" + mobileId + '\'' +
                ", watchId='" + watchId + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", isSelect=" + isSelect +
                ", salution='" + salution + '\'' +
                ", source='" + source + '\'' +
                ", dialSelectBean=" + dialSelectBean +
                '}';
    }
}
