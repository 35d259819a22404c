/*
 * Carries the city-guard settings: city name, switch state, the last observed in-city state (0 or
 * 1) and its timestamp in seconds. The numeric fields are boxed so they can be null. The
 * Parcelable code writes them with writeValue, which records nulls, and reads them back in the
 * same order.
 */
package com.brirevan.component.api.omnibearingguard.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 同城安全卫士
 */
public class CityGuardBean implements Parcelable {

    /**
     * 所在城市名称
     */
    private String cityName;

    /**
     * 开关状态
     */
    private Integer switchStatus;

    /**
     * 上一次状态监听状态（是否在城市，0：不在，1：在）
     */
    private Integer  theLastState;

    /**
     * 上一次状态监听时间，秒级时间戳
     */
    private Long theLastStateTime;

    public CityGuardBean() {
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public Long getTheLastStateTime() {
        return theLastStateTime;
    }

    public void setTheLastStateTime(Long theLastStateTime) {
        this.theLastStateTime = theLastStateTime;
    }

    /**
     * cityName is wrapped in quotes and the numbers are not, so a city of Xi'an prints as "Xi'an",
     * and a null name prints as "null" inside quotes.
     */
    @Override
    public String toString() {
        return "{"
                + "\"CityGuardBean\":"
                + "{\"cityName\":\"" + cityName + '\"'
                + ",\"switchStatus\":" + switchStatus
                + ",\"theLastState\":" + theLastState
                + ",\"theLastStateTime\":" + theLastStateTime
                + '}'
                + '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order (name, switch, state, time) must match the reading constructor exactly;
     * reordering either side shifts every later field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityName);
        dest.writeValue(this.switchStatus);
        dest.writeValue(this.theLastState);
        dest.writeValue(this.theLastStateTime);
    }

    protected CityGuardBean(Parcel in) {
        this.cityName = in.readString();
        // readValue returns Object, so each value is cast back to its boxed type, and a null
        // written by writeValue comes back as null.
        this.switchStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.theLastState = (Integer) in.readValue(Integer.class.getClassLoader());
        this.theLastStateTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Parcelable factory that rebuilds single instances and sized arrays from a Parcel.
     */
    public static final Creator<CityGuardBean> CREATOR = new Creator<CityGuardBean>() {
        @Override
        public CityGuardBean createFromParcel(Parcel source) {
            return new CityGuardBean(source);
        }

        @Override
        public CityGuardBean[] newArray(int size) {
            return new CityGuardBean[size];
        }
    };
}
