package com.brirevan.component.api.holidayguard.bean;

import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.core.Router;

import java.io.Serializable;

/**
 * 假期守护提醒: a holiday guard alert of a watch as the screens show it; the position is kept in both coordinate systems.
 */
public class HolidayGuardWarn implements Serializable {

    private String id;
    private String guardId;
    private String watchId;
    private Integer type;
    private String title;
    private String alert;
    private String content;
    private String beginTime;
    private Integer isInGuarding;
    private Long createTime;
    private Double latitude;
    private Double longitude;
    private Integer radius;
    private Double baiduLatitude;
    private Double baiduLongitude;
    private Integer baiduRadius;
    private String address;
    private String poiFirstName;
    private String markLoc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuardId() {
        return guardId;
    }

    public void setGuardId(String guardId) {
        this.guardId = guardId;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public Integer getIsInGuarding() {
        return isInGuarding;
    }

    public void setIsInGuarding(Integer isInGuarding) {
        this.isInGuarding = isInGuarding;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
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

    public Integer getBaiduRadius() {
        return baiduRadius;
    }

    public void setBaiduRadius(Integer baiduRadius) {
        this.baiduRadius = baiduRadius;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiFirstName() {
        return poiFirstName;
    }

    public void setPoiFirstName(String poiFirstName) {
        this.poiFirstName = poiFirstName;
    }

    public String getMarkLoc() {
        return markLoc;
    }

    public void setMarkLoc(String markLoc) {
        this.markLoc = markLoc;
    }

    /**
     * The latitude in the coordinate system of the watch's map, chosen as AreaCircleAgent chooses
     * it: the Baidu one when the watch switches maps and its map is not type 3.
     */
    public Double obtainLatitude() {
        return isBaiduMap() ? baiduLatitude : latitude;
    }

    public Double obtainLongitude() {
        return isBaiduMap() ? baiduLongitude : longitude;
    }

    public Integer obtainRadius() {
        return isBaiduMap() ? baiduRadius : radius;
    }

    private boolean isBaiduMap() {
        WatchAccount watchAccount = TextUtils.isEmpty(watchId)
                ? AccountInfoApi.getCurrentWatch(Router.getApplicationContext())
                : AccountInfoApi.getWatchByWatchId(Router.getApplicationContext(), watchId);
        return FunSupportUtil.isSupportSwitchMap(watchAccount) && FunSupportUtil.getMapType(watchAccount) != 3;
    }

    @Override
    public String toString() {
        return "HolidayGuardWarn{"
                + "id=" + id
                + ", guardId=" + guardId
                + ", watchId=" + watchId
                + ", type=" + type
                + ", title=" + title
                + ", alert=" + alert
                + ", content=" + content
                + ", beginTime=" + beginTime
                + ", isInGuarding=" + isInGuarding
                + ", createTime=" + createTime
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + ", baiduLatitude=" + baiduLatitude
                + ", baiduLongitude=" + baiduLongitude
                + ", baiduRadius=" + baiduRadius
                + ", address=" + address
                + ", poiFirstName=" + poiFirstName
                + ", markLoc=" + markLoc
                + "}";
    }
}
