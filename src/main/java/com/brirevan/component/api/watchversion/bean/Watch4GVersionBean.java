/*
 * Plain data holder for one firmware upgrade recommendation for a 4G watch, with one field per
 * value in that JSON: download paths, byte size, version, upgrade window and deadline, minimum
 * power, authorization flags, signature, download channel and a nested detail bean. It has no
 * logic beyond getters and setters, so values are stored exactly as given with no checks or
 * conversion, and toString renders them for logging.
 */
package com.brirevan.component.api.watchversion.bean;

/**
 * Description : 4G手表版本信息bean，对应获取固件升级推荐返回参数升级信息的json部分
 */

public class Watch4GVersionBean {
    private String id;
    /** 手表ID */
    private String watchId;
    /** 新版本程序下载的全路径 */
    private String filePath;
    /** 固件的字节大小 */
    private Integer size;
    /** 版本号 */
    private String version;
    /** 升级时间段 */
    private String period;
    /** 升级日期的截止时间 */
    private String deadline;
    /** 升级前手表最低电量要求 */
    private String minPower;
    /** 版本升级说明 */
    private String releaseNote;
    /** 版本程序类型 */
    private int type;
    /** 安全相关字段，手机是否已授权 */
    private int isAuthorized;
    /** 服务器编译时间 */
    private String buildTime;
    /** 备用下载地址 */
    private String bakUrl;
    /** 版本签名 */
    private String sign;
    /** 服务端下发的下载通道号 */
    private int downChannel;
    /** 手机是否手动授权过 */
    private int manualAuthorize;

    /**
     * Nested Watch4GVersionDetailBean kept alongside the plain releaseNote string; it stays null
     * until setReleaseNoteDetail is called, and toString does not print it.
     */
    private Watch4GVersionDetailBean releaseNoteDetail;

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

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Size is a boxed Integer, unlike the int fields, so this returns null when it was never set;
     * assigning the result to an int unboxes it and throws NullPointerException in that case.
     */
    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getMinPower() {
        return minPower;
    }

    public void setMinPower(String minPower) {
        this.minPower = minPower;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }

    /**
     * The int fields type, isAuthorized, downChannel and manualAuthorize default to 0 when never
     * set, so a 0 read back cannot be told apart from a value that was never supplied.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public String getBuildTime() {
        return buildTime;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getDownChannel() {
        return downChannel;
    }

    public void setDownChannel(int downChannel) {
        this.downChannel = downChannel;
    }

    public int getManualAuthorize() {
        return manualAuthorize;
    }

    public void setManualAuthorize(int manualAuthorize) {
        this.manualAuthorize = manualAuthorize;
    }

    public Watch4GVersionDetailBean getReleaseNoteDetail() {
        return releaseNoteDetail;
    }

    public void setReleaseNoteDetail(Watch4GVersionDetailBean releaseNoteDetail) {
        this.releaseNoteDetail = releaseNoteDetail;
    }

    @Override
    public String toString() {
        // Most string fields are wrapped in single quotes, so an unset one prints as 'null', while
        // numbers print bare and a null size prints as size=null.
        return "Watch4GVersionNewBean{" +
                "id='" + id + '\'' +
                ", watchId='" + watchId + '\'' +
                ", filePath='" + filePath + '\'' +
                ", size=" + size +
                ", version='" + version + '\'' +
                ", period='" + period + '\'' +
                ", deadline='" + deadline + '\'' +
                ", minPower='" + minPower + '\'' +
                ", releaseNote=" + releaseNote +
                ", type=" + type +
                ", isAuthorized=" + isAuthorized +
                ", buildTime='" + buildTime + '\'' +
                ", bakUrl='" + bakUrl + '\'' +
                ", sign='" + sign + '\'' +
                ", downChannel=" + downChannel +
                ", manualAuthorize=" + manualAuthorize +
                '}';
    }


}
