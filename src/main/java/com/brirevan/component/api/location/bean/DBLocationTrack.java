package com.brirevan.component.api.location.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * 轨迹点: a point of a watch's track of a day (contrailDate), as kept in the database; a linger point is one where the watch stayed from beginTime to endTime.
 */
@DatabaseTable(tableName = "location_track")
public class DBLocationTrack implements Serializable {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String locationId;
    @DatabaseField
    private String watchId;
    @DatabaseField
    private String contrailDate;
    @DatabaseField
    private Integer sortId;
    @DatabaseField
    private Double latitude;
    @DatabaseField
    private Double longitude;
    @DatabaseField
    private Integer radius;
    @DatabaseField
    private Double baiduLatitude;
    @DatabaseField
    private Double baiduLongitude;
    @DatabaseField
    private Integer baiduRadius;
    @DatabaseField
    private Integer locateWay;
    @DatabaseField
    private Integer mapType;
    @DatabaseField
    private Integer type;
    @DatabaseField
    private Long createTime;
    @DatabaseField
    private String locationTime;
    @DatabaseField
    private String locationTimeRange;
    @DatabaseField
    private Long beginTime;
    @DatabaseField
    private Long endTime;
    @DatabaseField
    private Integer finished;
    @DatabaseField
    private Integer motionState;
    @DatabaseField
    private Integer positionType;
    @DatabaseField
    private Integer mediumPointType;
    @DatabaseField
    private Long lingerTotalTime;
    @DatabaseField
    private String address;
    @DatabaseField
    private String poi;
    @DatabaseField
    private String siteName;
    @DatabaseField
    private String locationAddressData;
    @DatabaseField
    private String locationPoiData;
    @DatabaseField
    private String building;
    @DatabaseField
    private String buildingId;
    @DatabaseField
    private String business;
    @DatabaseField
    private String floor;
    @DatabaseField
    private Integer indoor;
    @DatabaseField
    private String cityName;
    @DatabaseField
    private String uid;
    @DatabaseField
    private Integer fixedPositionScene;
    @DatabaseField
    private String isWifiQuestion;
    @DatabaseField
    private String recAddr;
    @DatabaseField
    private Integer locationSourceType;
    @DatabaseField
    private Integer reGeocodeExpenseTime;
    @DatabaseField
    private Integer reGeocodeResultType;
    @DatabaseField
    private String messageId;
    @DatabaseField
    private String receiveTime;
    @DatabaseField
    private String img;
    /**
     * Marks the first point of the day's track for the map; not stored.
     */
    private boolean firstTrackPoint;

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

    public String getContrailDate() {
        return contrailDate;
    }

    public void setContrailDate(String contrailDate) {
        this.contrailDate = contrailDate;
    }

    public Integer getSortId() {
        return sortId;
    }

    public void setSortId(Integer sortId) {
        this.sortId = sortId;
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

    public Integer getLocateWay() {
        return locateWay;
    }

    public void setLocateWay(Integer locateWay) {
        this.locateWay = locateWay;
    }

    public Integer getMapType() {
        return mapType;
    }

    public void setMapType(Integer mapType) {
        this.mapType = mapType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(String locationTime) {
        this.locationTime = locationTime;
    }

    public String getLocationTimeRange() {
        return locationTimeRange;
    }

    public void setLocationTimeRange(String locationTimeRange) {
        this.locationTimeRange = locationTimeRange;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Integer getFinished() {
        return finished;
    }

    public void setFinished(Integer finished) {
        this.finished = finished;
    }

    public Integer getMotionState() {
        return motionState;
    }

    public void setMotionState(Integer motionState) {
        this.motionState = motionState;
    }

    public Integer getPositionType() {
        return positionType;
    }

    public void setPositionType(Integer positionType) {
        this.positionType = positionType;
    }

    public Integer getMediumPointType() {
        return mediumPointType;
    }

    public void setMediumPointType(Integer mediumPointType) {
        this.mediumPointType = mediumPointType;
    }

    public Long getLingerTotalTime() {
        return lingerTotalTime;
    }

    public void setLingerTotalTime(Long lingerTotalTime) {
        this.lingerTotalTime = lingerTotalTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoi() {
        return poi;
    }

    public void setPoi(String poi) {
        this.poi = poi;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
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

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getFixedPositionScene() {
        return fixedPositionScene;
    }

    public void setFixedPositionScene(Integer fixedPositionScene) {
        this.fixedPositionScene = fixedPositionScene;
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

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setFirstTrackPoint(boolean firstTrackPoint) {
        this.firstTrackPoint = firstTrackPoint;
    }

    /**
     * A point where the watch stayed: it carries both the time it came and the later time it left.
     */
    public boolean isLingerPoint() {
        return beginTime != null && endTime != null && endTime > beginTime;
    }

    @Override
    public String toString() {
        return "DBLocationTrack{"
                + "id=" + id
                + ", locationId=" + locationId
                + ", watchId=" + watchId
                + ", contrailDate=" + contrailDate
                + ", sortId=" + sortId
                + ", latitude=" + latitude
                + ", longitude=" + longitude
                + ", radius=" + radius
                + ", baiduLatitude=" + baiduLatitude
                + ", baiduLongitude=" + baiduLongitude
                + ", baiduRadius=" + baiduRadius
                + ", locateWay=" + locateWay
                + ", mapType=" + mapType
                + ", type=" + type
                + ", createTime=" + createTime
                + ", locationTime=" + locationTime
                + ", locationTimeRange=" + locationTimeRange
                + ", beginTime=" + beginTime
                + ", endTime=" + endTime
                + ", finished=" + finished
                + ", motionState=" + motionState
                + ", positionType=" + positionType
                + ", mediumPointType=" + mediumPointType
                + ", lingerTotalTime=" + lingerTotalTime
                + ", address=" + address
                + ", poi=" + poi
                + ", siteName=" + siteName
                + ", locationAddressData=" + locationAddressData
                + ", locationPoiData=" + locationPoiData
                + ", building=" + building
                + ", buildingId=" + buildingId
                + ", business=" + business
                + ", floor=" + floor
                + ", indoor=" + indoor
                + ", cityName=" + cityName
                + ", uid=" + uid
                + ", fixedPositionScene=" + fixedPositionScene
                + ", isWifiQuestion=" + isWifiQuestion
                + ", recAddr=" + recAddr
                + ", locationSourceType=" + locationSourceType
                + ", reGeocodeExpenseTime=" + reGeocodeExpenseTime
                + ", reGeocodeResultType=" + reGeocodeResultType
                + ", messageId=" + messageId
                + ", receiveTime=" + receiveTime
                + ", img=" + img
                + "}";
    }
}
