/*
 * Carries one location as a serializable object, with the same two coordinate sets as DBLocation:
 * plain latitude, longitude and radius and their baidu-prefixed counterparts. These sit alongside
 * province, city, building, point-of-interest and geocoding fields. Unlike DBLocation, it keeps
 * some values as objects: a String map in markLoc, and WifiQuestionBean and RecommendAddressBean
 * instances. The obtain methods resolve a watch account from watchId, or the current watch when
 * watchId is empty, and ask FunSupportUtil which coordinate set to hand back. toString turns all
 * fields into JSON-style text for logs.
 */
package com.brirevan.component.api.location.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Because the class implements Serializable, default Java serialization writes every non-transient
 * field, so whatever objects markLoc, isWifiQuestion and recAddr hold at that moment must also be
 * serializable, or writing fails with NotSerializableException. All fields are boxed, so each may
 * be null and the getters return that null unchanged.
 */
@SuppressWarnings("WeakerAccess")
public class NetLocation implements Serializable {

    /**
     * A String id here, whereas DBLocation keeps an Integer id and a separate String locationId;
     * this class does no mapping between them.
     */
    private String id;                     // 位置ID
    private String watchId;                 // 手表ID
    private Long createTime;         // 位置生成时间
    private Integer motionState;   // 运动状态
    /**
     * latitude and longitude are the pair the obtain methods return when map switching is
     * unsupported or the map type is 3.
     */
    private Double latitude;         // 纬度
    private Double longitude;        // 经度
    private Integer radius;          // 半径
    /**
     * Read by obtainRadius in place of radius when the watch supports switching maps and reports
     * any map type other than 3.
     */
    private Integer baiduRadius; //百度地图的半径
    /**
     * type and locateType are carried as given; no method in this class reads them.
     */
    private Integer type;            // 地址信息查询类型
    private Integer locateType;      // 定位方式
    private String province;         // 省
    private String city;             // 市
    private Integer positionType;  // 室内室外
    private String bldg;           // 室内建筑物
    private String business;       // 商圈信息
    private String floor;          // 室内房间的楼层信息
    private Integer indoor;        // 室内
    private String bldgid;         // 室内建筑物ID
    private String uid;            // 定位到的具体位置id
    private String locationAddressData;
    private String locationPoiData;
    private String desc;           // 描述
    private String poi;            // 挂兴趣点
    private Integer fixedPositionScene;//定位场景
    /**
     * The map is held by reference as passed to setMarkLoc, and getMarkLoc returns that same
     * instance, so changes a caller makes through either reference are visible here.
     */
    private Map<String, String> markLoc;//挂兴趣点
    /**
     * Held as a WifiQuestionBean object, while DBLocation stores a field of the same name as a
     * String; no conversion between the two happens in this class, and recAddr below differs from
     * DBLocation in the same way.
     */
    private WifiQuestionBean isWifiQuestion;//是否询问当前wifi位置
    private RecommendAddressBean recAddr;//推荐位置信息
    /**
     * baiduLatitude and baiduLongitude replace latitude and longitude in the obtain methods under
     * the same condition as baiduRadius.
     */
    private Double baiduLatitude;//百度纬度
    private Double baiduLongitude;//百度经度
    private Integer baiduType;//百度城市等级
    private String recData;
    private Integer locationSourceType;//定位反馈的类别
    private Integer reGeocodeExpenseTime;//反地理编码平均耗时
    private Integer reGeocodeResultType;//反地理编码结果类型
    private String messageId;//表示唯一的消息id
    /**
     * receiveTime is a String while createTime is a Long, so toString quotes the first and not the
     * second.
     */
    private String receiveTime;
    private String img;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getMotionState() {
        return motionState;
    }

    public void setMotionState(Integer motionState) {
        this.motionState = motionState;
    }

    public Double getLatitude() {
        return latitude;
    }

    /**
     * 根据手表是否支持切换地图，来获取不同地图的位置数据
     */
    public Double obtainLatitude() {
        // Looked up on every call with nothing cached: three obtain calls make three lookups, and
        // a change to watchId between them can change which account decides.
        WatchAccount watch = getWatchAccount();

        // Outcomes: switching unsupported returns latitude; switching supported with map type 3
        // returns latitude; switching supported with any other type returns baiduLatitude. So with
        // map type 2 and only latitude filled in, the result is null.
        if (FunSupportUtil.isSupportSwitchMap(watch)) {
            // 支持切换地图
            if (FunSupportUtil.getMapType(watch) == 3) {
                LogUtil.d("getLatitude: " + getLatitude());
                return getLatitude();
            } else {
                // 百度地图
                LogUtil.d("getBaiduLatitude: " + getBaiduLatitude());
                return getBaiduLatitude();
            }
        } else {
            // Same value as the map type 3 branch, but without the debug log.
            return getLatitude();
        }
    }

    /**
     * Mirrors obtainLatitude for longitude; the conditions in both must stay the same, or a caller
     * pairing their results would combine coordinates from different sets.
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
     * Uses the same rule to choose radius or baiduRadius, so the radius matches the coordinates
     * returned for the same account state.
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

    private WatchAccount getWatchAccount() {
        WatchAccount watchAccount;

        // TextUtils.isEmpty treats null and an empty string alike, so both use the current watch;
        // any other watchId is looked up by id. Either way, the application context comes from
        // Router.
        if (TextUtils.isEmpty(watchId)) {
            watchAccount = AccountInfoApi.getCurrentWatch(Router.getApplicationContext());
        } else {
            watchAccount = AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), watchId);
        }

        return watchAccount;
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

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLocateType() {
        return locateType;
    }

    public void setLocateType(Integer locateType) {
        this.locateType = locateType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public String getBldg() {
        return bldg;
    }

    public void setBldg(String bldg) {
        this.bldg = bldg;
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

    public String getBldgid() {
        return bldgid;
    }

    public void setBldgid(String bldgid) {
        this.bldgid = bldgid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPoi() {
        return poi;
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

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
    }

    public Map<String, String> getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(Map<String, String> markLoc) {
        this.markLoc = markLoc;
    }

    public WifiQuestionBean getIsWifiQuestion() {
        return isWifiQuestion;
    }

    public void setIsWifiQuestion(WifiQuestionBean isWifiQuestion) {
        this.isWifiQuestion = isWifiQuestion;
    }

    public RecommendAddressBean getRecAddr() {
        return recAddr;
    }

    public void setRecAddr(RecommendAddressBean recAddr) {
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

    public String getRecData() {
        return recData;
    }

    public void setRecData(String recData) {
        this.recData = recData;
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

    @Override
    public String toString() {
        // Strings are quoted and numbers are not, while markLoc, isWifiQuestion and recAddr are
        // inserted bare through their own toString, so for the JDK's map classes markLoc prints in
        // {key=value} form rather than as JSON. Nulls differ by kind: a null desc prints as "null"
        // in quotes, a null markLoc as a bare null.
        return "{\"NetLocation\":{"
                + "\"id\":\"" + id + "\""
                + ",\"watchId\":\"" + watchId + "\""
                + ",\"createTime\":" + createTime
                + ",\"motionState\":" + motionState
                + ",\"latitude\":" + latitude
                + ",\"longitude\":" + longitude
                + ",\"radius\":" + radius
                + ",\"baiduRadius\":" + baiduRadius
                + ",\"type\":" + type
                + ",\"locateType\":" + locateType
                + ",\"province\":\"" + province + "\""
                + ",\"city\":\"" + city + "\""
                + ",\"positionType\":" + positionType
                + ",\"bldg\":\"" + bldg + "\""
                + ",\"business\":\"" + business + "\""
                + ",\"floor\":\"" + floor + "\""
                + ",\"indoor\":" + indoor
                + ",\"bldgid\":\"" + bldgid + "\""
                + ",\"uid\":\"" + uid + "\""
                + ",\"locationAddressData\":\"" + locationAddressData + "\""
                + ",\"locationPoiData\":\"" + locationPoiData + "\""
                + ",\"desc\":\"" + desc + "\""
                + ",\"poi\":\"" + poi + "\""
                + ",\"fixedPositionScene\":" + fixedPositionScene
                + ",\"markLoc\":" + markLoc
                + ",\"isWifiQuestion\":" + isWifiQuestion
                + ",\"recAddr\":" + recAddr
                + ",\"baiduLatitude\":" + baiduLatitude
                + ",\"baiduLongitude\":" + baiduLongitude
                + ",\"baiduType\":" + baiduType
                + ",\"recData\":\"" + recData + "\""
                + ",\"locationSourceType\":" + locationSourceType
                + ",\"reGeocodeExpenseTime\":" + reGeocodeExpenseTime
                + ",\"reGeocodeResultType\":" + reGeocodeResultType
                + ",\"messageId\":\"" + messageId + "\""
                + ",\"receiveTime\":\"" + receiveTime + "\""
                + ",\"img\":\"" + img + "\""
                + "}}";
    }
}
