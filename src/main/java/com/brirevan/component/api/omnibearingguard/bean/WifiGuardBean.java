/*
 * Carries the school-time Wi-Fi disconnect guard settings: the Wi-Fi name to match, switch state,
 * maximum notification count, start time, remaining count and last connection state (0 or 1). All
 * numbers are boxed and may be null. toString and the Parcelable methods use a field order that
 * differs from the declaration order, and the two Parcelable methods must keep matching each
 * other.
 */
package com.brirevan.component.api.omnibearingguard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 上学期间wifi掉线守护
 */
public class WifiGuardBean implements Parcelable {

    /**
     * 匹配wifi名字，英文大写小写通用
     */
    private String wifiName;

    /**
     * 开关状态
     */
    private Integer switchStatus;

    /**
     * 通知最大次数
     */
    private Long guardTimes;

    /**
     * 开始时间
     */
    private Long beginTime;

    /**
     * 剩余次数
     */
    private Long surplusTimes;

    /**
     * 上一次状态监听状态（0：断开，1：连上）
     */
    private Integer theLastState;

    public Long getGuardTimes() {
        return guardTimes;
    }

    public void setGuardTimes(Long guardTimes) {
        this.guardTimes = guardTimes;
    }

    public Long getSurplusTimes() {
        return surplusTimes;
    }

    public void setSurplusTimes(Long surplusTimes) {
        this.surplusTimes = surplusTimes;
    }

    public Integer getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(Integer switchStatus) {
        this.switchStatus = switchStatus;
    }

    public Integer getTheLastState() {
        return theLastState;
    }

    public void setTheLastState(Integer theLastState) {
        this.theLastState = theLastState;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public WifiGuardBean() {
    }

    /**
     * Only wifiName is quoted, so a network named home prints as "home", a null name prints as
     * "null" in quotes, and null numbers print bare.
     */
    @Override
    public String toString() {
        return "{"
                + "\"WifiGuardBean\":"
                + "{\"guardTimes\":" + guardTimes
                + ",\"beginTime\":" + beginTime
                + ",\"surplusTimes\":" + surplusTimes
                + ",\"switchStatus\":" + switchStatus
                + ",\"theLastState\":" + theLastState
                + ",\"wifiName\":\"" + wifiName + '\"'
                + '}'
                + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order guardTimes, beginTime, surplusTimes, switchStatus, theLastState,
     * wifiName; writeValue tags each value with its type, so null boxes survive the round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.guardTimes);
        dest.writeValue(this.beginTime);
        dest.writeValue(this.surplusTimes);
        dest.writeValue(this.switchStatus);
        dest.writeValue(this.theLastState);
        dest.writeString(this.wifiName);

    }

    /**
     * Reads in exactly the write order. Because beginTime and surplusTimes are both Long, swapping
     * them on one side only would exchange their values without any cast error.
     */
    protected WifiGuardBean(Parcel in) {
        this.guardTimes = (Long) in.readValue(Long.class.getClassLoader());
        this.beginTime = (Long) in.readValue(Long.class.getClassLoader());
        this.surplusTimes = (Long) in.readValue(Long.class.getClassLoader());
        this.switchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.theLastState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.wifiName = in.readString();
    }

    /**
     * Parcelable factory used by the platform to recreate the bean and arrays of it from a Parcel.
     */
    public static final Creator<WifiGuardBean> CREATOR = new Creator<WifiGuardBean>() {
        @Override
        public WifiGuardBean createFromParcel(Parcel source) {
            return new WifiGuardBean(source);
        }

        @Override
        public WifiGuardBean[] newArray(int size) {
            return new WifiGuardBean[size];
        }
    };
}
