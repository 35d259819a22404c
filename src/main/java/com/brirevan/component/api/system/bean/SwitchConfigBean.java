/*
 * Holds one switch configuration as nullable Integer and String fields plus a String list, with
 * getters, setters and Android Parcelable support. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor, called by CREATOR, reads them back in that same order to
 * rebuild the bean. toString prints every field except switchId and switchStatus.
 */
package com.brirevan.component.api.system.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 开关值配置
 */
public class SwitchConfigBean implements Parcelable {

    /**
     * 开关id
     */
    private Integer id;

    /**
     * 开关名称
     */
    private String title;

    /**
     * 开关描述
     */
    private String subTitle;

    /**
     * 0: int,  1:boolean
     */
    private Integer type;

    private Integer order;

    /**
     * 1：开关打开  0：开关关闭
     */
    private Integer old;

    /**
     * 1:显示备注  0：不显示备注
     *0:没有上限;>0:最大上限;
     */
    private Integer extraLimit;

    /**
     * 1:显示  0：不显示
     */
    private Integer display;

    /**
     * 备注描述
     */
    private String tips;

    /**
     * 备注内容
     */
    private List<String> extra;

    /**
     * 开关id
     */
    private Integer switchId;

    /**
     * 开关值
     */
    private Integer switchStatus;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getOld() {
        return old;
    }

    public void setOld(Integer old) {
        this.old = old;
    }

    public Integer getExtraLimit() {
        return extraLimit;
    }

    public void setExtraLimit(Integer extraLimit) {
        this.extraLimit = extraLimit;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<String> getExtra() {
        return extra;
    }

    public void setExtra(List<String> extra) {
        this.extra = extra;
    }


    @Override
    public String toString() {
        return "SwitchConfigBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", type=" + type +
                ", order=" + order +
                ", old=" + old +
                ", extraLimit=" + extraLimit +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", extra=" + extra +
                '}';
    }

    /**
     * The no-arg constructor leaves every field null; values are filled in through the setters.
     */
    public SwitchConfigBean() {
    }


    /**
     * Reads must mirror writeToParcel field by field; adding, removing or reordering a field on
     * only one side shifts every later read and corrupts the rebuilt bean.
     */
    protected SwitchConfigBean(Parcel in) {
        // readValue restores the Integer wrapper, including null, because writeValue stores a type
        // marker before the value; a plain readInt could not carry null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.subTitle = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.old = (Integer) in.readValue(Integer.class.getClassLoader());
        this.extraLimit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.display = (Integer) in.readValue(Integer.class.getClassLoader());
        this.tips = in.readString();
        // createStringArrayList returns null when writeStringList was given a null list, so extra
        // stays null rather than becoming an empty list.
        this.extra = in.createStringArrayList();
        // switchId and switchStatus are read last because writeToParcel writes them last, after
        // extra.
        this.switchId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.switchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here defines the Parcel layout: id, title, subTitle, type, order, old,
        // extraLimit, display, tips, extra, switchId, switchStatus.
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeValue(this.type);
        dest.writeValue(this.order);
        dest.writeValue(this.old);
        dest.writeValue(this.extraLimit);
        dest.writeValue(this.display);
        dest.writeString(this.tips);
        // writeStringList writes a length prefix, or -1 for null, followed by each string.
        dest.writeStringList(this.extra);
        dest.writeValue(this.switchId);
        dest.writeValue(this.switchStatus);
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

    /**
     * Android finds this public static field named CREATOR by reflection to unparcel the bean;
     * renaming it breaks reading the bean back from Intents and Bundles.
     */
    public static final Creator<SwitchConfigBean> CREATOR = new Creator<SwitchConfigBean>() {
        @Override
        public SwitchConfigBean createFromParcel(Parcel source) {
            return new SwitchConfigBean(source);
        }

        @Override
        public SwitchConfigBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when a Parcel holds an array
            // of these beans.
            return new SwitchConfigBean[size];
        }
    };
}
