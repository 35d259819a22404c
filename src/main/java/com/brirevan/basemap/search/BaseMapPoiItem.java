/*
 * Models one point of interest returned by a search: text fields, an id and an optional
 * coordinate, with getters and setters. It implements Parcelable so items can be placed in Bundles
 * or Intents, and Android rebuilds them through CREATOR, which calls the Parcel constructor.
 * writeToParcel and that constructor must agree on field order, and the coordinate travels behind
 * a one-byte flag so a null location survives the round trip.
 */
package com.brirevan.basemap.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.basemap.BaseMapLatLng;

/**
 * poi 返回结果
 *
 */

public class BaseMapPoiItem implements Parcelable {
    /**
     * poi 信息
     */
    String title;

    /**
     * 地址信息
     */
    String address;

    /**
     * 所在城市
     */
    String city;

    /**
     * 名字
     */
    String name;

    /**
     * 经纬度
     */
    BaseMapLatLng location;

    /**
     * 电话
     */
    String phoneNum;

    /**
     * 邮政编码
     */
    String postCode;

    /**
     * uid is public, unlike the other fields, which are package-private and reached through
     * accessors.
     */
    public String uid;


    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取title
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置地址信息
     *
     * @param address
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * 设置城市信息
     *
     * @param city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /*
     *设置经纬度
     */
    public void setLocation(BaseMapLatLng location) {
        this.location = location;
    }

    /*
     *设置名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置电话
     *
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 设置邮政编码
     *
     * @param postCode
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public BaseMapPoiItem() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, seven strings and then the
     * location flag; swapping any two reads would quietly put values into the wrong fields.
     */
    public BaseMapPoiItem( Parcel in ) {
        address = in.readString();
        city = in.readString();
        name = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        uid = in.readString();
        title = in.readString();
        // A non-zero flag means two doubles follow; Java evaluates constructor arguments left to
        // right, so the first read becomes the latitude and the second the longitude, matching the
        // write order.
        location = in.readByte() != 0 ? new BaseMapLatLng(in.readDouble(), in.readDouble()) : null;
    }
    /**
     * 获取地址
     *
     * @return
     */
    public String getAddress() {
        return address;
    }

    /**
     * 获取城市
     *
     * @return
     */
    public String getCity() {
        return city;
    }

    /**
     * 获取经纬度
     *
     * @return
     */
    public BaseMapLatLng getLocation() {
        return location;
    }

    /**
     * 获取名字
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 获取电话
     *
     * @return
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 获取邮政编码
     *
     * @return
     */
    public String getPostCode() {
        return postCode;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        // title is not included in this string, although it is written to the Parcel.
        return "BaseMapPoiItem{" +
                "address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", location=" + location +
                ", name='" + name + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", postCode='" + postCode + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    /**
     * Writes address, city, name, phoneNum, postCode, uid and title in this order, then a marker
     * byte and, when location is set, its latitude and longitude. The Parcel constructor must read
     * them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeString(postCode);
        dest.writeString(uid);
        dest.writeString(title);
        // Without this flag byte the reader could not tell whether the two doubles are present,
        // and a null location would shift every later read.
        dest.writeByte((byte) (location != null ? 1 : 0));
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
    }
    /**
     * Parcelable requires this static field; Android uses it to rebuild single items and arrays of
     * items.
     */
    public static final Creator<BaseMapPoiItem> CREATOR
            = new Creator<BaseMapPoiItem>() {

        @Override
        public BaseMapPoiItem createFromParcel(Parcel source) {
            return new BaseMapPoiItem(source);
        }

        @Override
        public BaseMapPoiItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for Android to fill.
            return new BaseMapPoiItem[size];
        }
    };
}
