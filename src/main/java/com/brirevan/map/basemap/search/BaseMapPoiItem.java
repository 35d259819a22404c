package com.brirevan.map.basemap.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.map.basemap.BaseMapLatLng;

/**
 * The POI Item contains the POI information.
 */
public class BaseMapPoiItem implements Parcelable {
    /**
     * 地址 .
     */
    String address;

    /**
     * 所在城市 .
     */
    String city;

    /**
     * POI的经纬度坐标 .
     */
    BaseMapLatLng location;

    /**
     * name .
     */
    String name;

    /**
     * 电话 .
     */
    String phoneNum;

    /**
     * 邮编 .
     */
    String postCode;

    /**
     * POI id .
     */
    String placeId;

    /**
     * POI uid .
     */
    public String uid;


    public BaseMapPoiItem() {

    }

    /**
     * Sets place id.
     *
     * @param placeId the place id
     */
    public void setPlaceId(String placeId){
        this.placeId=placeId;
    }

    /**
     * place id.
     *
     * @return the place id
     */
    public String getPlaceId(){
        return  this.placeId;
    }

    /**
     * 返回poi的地址.
     *
     * @return 地址 address
     */
    public String getAddress() {
        return address;
    }

    /**
     * 返回poi所在的城市.
     *
     * @return poi所在城市
     */
    public String getCity() {
        return city;
    }

    /**
     * 返回poi的地理坐标.
     *
     * @return poi的地理坐标
     */
    public BaseMapLatLng getLocation() {
        return location;
    }

    /**
     * 返回poi的name.
     *
     * @return poi的name
     */
    public String getName() {
        return name;
    }

    /**
     * 返回poi的电话.
     *
     * @return poi的电话
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 返回poi的邮政编码.
     *
     * @return poi的邮政编码
     */
    public String getPostCode() {
        return postCode;
    }

    /**
     * 返回poi的uid.
     *
     * @return poi的uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * @param address poi的地址
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * @param city poi所在的城市.
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * 设置poi的经纬度.
     *
     * @param location 经纬度
     */
    public void setLocation(BaseMapLatLng location) {
        this.location = location;
    }

    /**
     * 设置poi的name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置poi的电话.
     *
     * @param phone 电话号码
     */
    public void setPhoneNum(String phone) {
        this.phoneNum = phone;
    }

    /**
     * 设置poi的邮政编码.
     *
     * @param postCode 邮政编码
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    /**
     * 设置 地点的uid.
     *
     * @param uid uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: address, city, name, phoneNum,
     * postCode, uid, placeId and location. Any field added or reordered must change both methods
     * together.
     */
    public BaseMapPoiItem(Parcel in) {
        address = in.readString();
        city = in.readString();
        name = in.readString();
        phoneNum = in.readString();
        postCode = in.readString();
        uid = in.readString();
        placeId = in.readString();
        location = in.readByte() != 0 ? new BaseMapLatLng(in.readDouble(), in.readDouble()) : null;
    }

    /**
     * Required by Parcelable; Android uses this static field by name to rebuild items and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<BaseMapPoiItem> CREATOR = new Parcelable.Creator<BaseMapPoiItem>() {
        @Override
        public BaseMapPoiItem createFromParcel(Parcel in) {
            return new BaseMapPoiItem(in);
        }

        @Override
        public BaseMapPoiItem[] newArray(int size) {
            return new BaseMapPoiItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Seven strings written in a fixed order that the Parcel constructor reads back, then a marker
     * byte and, when location is set, its latitude and longitude; null strings are allowed by
     * writeString and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeString(postCode);
        dest.writeString(uid);
        dest.writeString(placeId);
        dest.writeByte((byte) (location != null ? 1 : 0));
        if (location != null) {
            dest.writeDouble(location.latitude);
            dest.writeDouble(location.longitude);
        }
    }

    @Override
    public String toString() {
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
}
