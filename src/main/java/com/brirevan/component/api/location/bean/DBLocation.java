/*
 * Holds one stored location record for a watch, with two coordinate sets side by side: latitude,
 * longitude and radius, plus a baidu-prefixed counterpart of each. It also holds address,
 * building, geocoding and message fields. Values go in and come out unchanged through plain
 * setters and getters. obtainLatitude, obtainLongitude and obtainRadius each look up the watch
 * account from watchId, using the current watch when watchId is empty, and let FunSupportUtil
 * decide which coordinate set to return. toString renders every field as JSON-style text for
 * logging.
 */
package com.brirevan.component.api.location.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

/**
 * Every field is a boxed type, so any of them may be null and the getters pass that null straight
 * through; unboxing an unset value, such as assigning getRadius() to an int, throws
 * NullPointerException.
 */
@SuppressWarnings("WeakerAccess")
public class DBLocation {

    /**
     * Numeric row id, kept apart from the String locationId; nothing in this class links or
     * converts the two.
     */
    private Integer id;
    private String locationId;
    private String watchId;
    /**
     * latitude, longitude and radius form the set the obtain methods return whenever map switching
     * is unsupported or the reported map type is 3.
     */
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private Integer locateWay;
    private Integer mapType;
    /**
     * Kept as a Long and printed unquoted by toString, unlike receiveTime, which is a String and
     * printed in quotes.
     */
    private Long createTime;
    private Integer motionState;
    private Integer positionType;
    private String locationAddressData;
    private String locationPoiData;
    private String building;
    private String business;
    private String floor;
    private Integer indoor;
    private String buildingId;
    private String cityName;
    private String uid;
    private Integer fixedPositionScene;//定位场景
    private String siteName;
    private String isWifiQuestion;//是否询问当前wifi位置
    private String recAddr;//推荐位置信息
    /**
     * baiduLatitude, baiduLongitude and baiduRadius are returned by the obtain methods only when
     * the watch supports switching maps and its map type is anything other than 3; in every other
     * case the obtain methods ignore them.
     */
    private Double baiduLatitude;
    private Double baiduLongitude;
    private Integer baiduType;
    private Integer baiduRadius;
    private Integer locationSourceType;//定位反馈的类别
    private Integer reGeocodeExpenseTime;//反地理编码平均耗时
    private Integer reGeocodeResultType;//反地理编码结果类型
    /**
     * Only messageId, receiveTime and img carry the ORMLite DatabaseField annotation in this
     * class, which is the marker ORMLite reads to map a field to a table column.
     */
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String receiveTime;
    @DatabaseField
    private String img;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public Integer getLocateWay() {
        return locateWay;
    }

    public void setLocateWay(Integer locateWay) {
        this.locateWay = locateWay;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public Integer getMapType() {
        return mapType;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
    }

    public String getLocationAddressData() {
        return locationAddressData;
    }

    public void setLocationAddressData(String locationAddressData) {
        this.locationAddressData = locationAddressData;
    }

    public String getLocationPoiData() {
        return locationPoiData;
    }

    public void setLocationPoiData(String locationPoiData) {
        this.locationPoiData = locationPoiData;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public Integer getIndoor() {
        return indoor;
    }

    public void setIndoor(Integer indoor) {
        this.indoor = indoor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getMotionState() {
        return motionState;
    }

    public void setMotionState(Integer motionState) {
        this.motionState = motionState;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getIsWifiQuestion() {
        return isWifiQuestion;
    }

    public void setIsWifiQuestion(String isWifiQuestion) {
        this.isWifiQuestion = isWifiQuestion;
    }

    public String getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(String recAddr) {
        this.recAddr = recAddr;
    }

    public Double getBaiduLatitude() {
        return baiduLatitude;
    }

    public void setBaiduLatitude(Double baiduLatitude) {
        this.baiduLatitude = baiduLatitude;
    }

    public Double getBaiduLongitude() {
        return baiduLongitude;
    }

    public void setBaiduLongitude(Double baiduLongitude) {
        this.baiduLongitude = baiduLongitude;
    }

    public Integer getBaiduType() {
        return baiduType;
    }

    public void setBaiduType(Integer baiduType) {
        this.baiduType = baiduType;
    }

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public Integer getLocationSourceType() {
        return locationSourceType;
    }

    public void setLocationSourceType(Integer locationSourceType) {
        this.locationSourceType = locationSourceType;
    }

    public Integer getReGeocodeExpenseTime() {
        return reGeocodeExpenseTime;
    }

    public void setReGeocodeExpenseTime(Integer reGeocodeExpenseTime) {
        this.reGeocodeExpenseTime = reGeocodeExpenseTime;
    }

    public Integer getReGeocodeResultType() {
        return reGeocodeResultType;
    }

    public void setReGeocodeResultType(Integer reGeocodeResultType) {
        this.reGeocodeResultType = reGeocodeResultType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * 根据手表是否支持切换地图，来获取不同地图的位置数据
     */
    public Double obtainLatitude() {
        // The account is looked up afresh on each call, so nothing is cached between
        // obtainLatitude, obtainLongitude and obtainRadius, and changing watchId between calls
        // changes which account decides.
        WatchAccount watch = getWatchAccount();

        // Three cases: switching unsupported gives latitude; switching supported with map type 3
        // also gives latitude; switching supported with any other type gives baiduLatitude. For
        // example, a map type of 1 returns baiduLatitude even when latitude is set, and yields
        // null if only latitude was filled in.
        if (FunSupportUtil.isSupportSwitchMap(watch)) {
            // 支持切换地图
            if (FunSupportUtil.getMapType(watch) == 3) {
                // Only the two switching branches log the chosen value; the unsupported branch
                // returns without logging.
                LogUtil.d("getLatitude: " + getLatitude());
                return getLatitude();
            } else {
                // 百度地图
                LogUtil.d("getBaiduLatitude: " + getBaiduLatitude());
                return getBaiduLatitude();
            }
        } else {
            return getLatitude();
        }
    }

    /**
     * Picks longitude or baiduLongitude by the same three cases as obtainLatitude; the two methods
     * must keep identical conditions, or a caller pairing their results would mix coordinates from
     * different sets.
     */
    public Double obtainLongitude() {
        WatchAccount watch = getWatchAccount();

        if (FunSupportUtil.isSupportSwitchMap(watch)) {
            // 支持切换地图
            if (FunSupportUtil.getMapType(watch) == 3) {
                LogUtil.d("getLongitude: " + getLongitude());
                return getLongitude();
            } else {
                // 百度地图
                LogUtil.d("getBaiduLongitude: " + getBaiduLongitude());
                return getBaiduLongitude();
            }
        } else {
            return getLongitude();
        }
    }

    /**
     * Chooses between radius and baiduRadius by the same rule, so the radius returned belongs to
     * the same set that obtainLatitude and obtainLongitude return for the same account state.
     */
    public Integer obtainRadius() {
        WatchAccount watch = getWatchAccount();

        if (FunSupportUtil.isSupportSwitchMap(watch)) {
            // 支持切换地图
            if (FunSupportUtil.getMapType(watch) == 3) {
                LogUtil.d("getRadius: " + getRadius());
                return getRadius();
            } else {
                // 百度地图
                LogUtil.d("getBaiduRadius: " + getBaiduRadius());
                return getBaiduRadius();
            }
        } else {
            return getRadius();
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so either one falls back to the
     * current watch; any other watchId is looked up by that id. Both paths use the application
     * context taken from Router.
     */
    private WatchAccount getWatchAccount() {
        WatchAccount watchAccount;

        if (TextUtils.isEmpty(watchId)) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        } else {
            watchAccount = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), watchId);
        }

        return watchAccount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in quotes and numeric fields are not, so nulls print
        // differently: with id and locationId both null, the text begins
        // {"DBLocation":{"id":null,"locationId":"null". A field added to the class appears here
        // only if it is appended to this chain by hand.
        return "{\"DBLocation\":{"
                + "\"id\":" + id
                + ",\"locationId\":\"" + locationId + "\""
                + ",\"watchId\":\"" + watchId + "\""
                + ",\"latitude\":" + latitude
                + ",\"longitude\":" + longitude
                + ",\"radius\":" + radius
                + ",\"locateWay\":" + locateWay
                + ",\"mapType\":" + mapType
                + ",\"createTime\":" + createTime
                + ",\"motionState\":" + motionState
                + ",\"positionType\":" + positionType
                + ",\"locationAddressData\":\"" + locationAddressData + "\""
                + ",\"locationPoiData\":\"" + locationPoiData + "\""
                + ",\"building\":\"" + building + "\""
                + ",\"business\":\"" + business + "\""
                + ",\"floor\":\"" + floor + "\""
                + ",\"indoor\":" + indoor
                + ",\"buildingId\":\"" + buildingId + "\""
                + ",\"cityName\":\"" + cityName + "\""
                + ",\"uid\":\"" + uid + "\""
                + ",\"fixedPositionScene\":" + fixedPositionScene
                + ",\"siteName\":\"" + siteName + "\""
                + ",\"isWifiQuestion\":\"" + isWifiQuestion + "\""
                + ",\"recAddr\":\"" + recAddr + "\""
                + ",\"baiduLatitude\":" + baiduLatitude
                + ",\"baiduLongitude\":" + baiduLongitude
                + ",\"baiduType\":" + baiduType
                + ",\"baiduRadius\":" + baiduRadius
                + ",\"locationSourceType\":" + locationSourceType
                + ",\"reGeocodeExpenseTime\":" + reGeocodeExpenseTime
                + ",\"reGeocodeResultType\":" + reGeocodeResultType
                + ",\"messageId\":\"" + messageId + "\""
                + ",\"receiveTime\":\"" + receiveTime + "\""
                + ",\"img\":\"" + img + "\""
                + "}}";
    }
}
