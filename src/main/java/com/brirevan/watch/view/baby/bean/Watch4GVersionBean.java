/*
 * Mutable description of one firmware release for a watch. It records the file location and a
 * backup location, the file's size, version and build time, a signature, usage limits, a minimum
 * power value, an upgrade type, integer authorization and download-channel flags, and release
 * notes in plain and detailed form. Each value has a getter and a setter with no checks, so
 * whatever is assigned, including null, is returned unchanged.
 */
package com.brirevan.watch.view.baby.bean;

/**
 * The int flags (type, isAuthorized, downChannel, manualAuthorize) default to 0 when never set,
 * while size is an Integer and stays null.
 */
public class Watch4GVersionBean {

    private String id;
    /**
     * 手表ID
     */
    private String watchId;
    /**
     * 文件地址
     */
    private String filePath;
    /**
     * 文件大小
     */
    private Integer size;
    /**
     * 新版本号
     */
    private String version;
    /**
     * 使用期限
     */
    private String period;

    /**
     * 使用截止日期
     */
    private String deadline;

    /**
     * 最小电量
     */
    private String minPower;

    /**
     * 版本说明
     */
    private String releaseNote;

    /**
     * 版本升级类型
     */
    private int type;

    /**
     * 手表是否已授权
     */
    private int isAuthorized;

    /**
     *版本编译时间
     */
    private String buildTime;


    /**
     * 备用升级地址
     */
    private String bakUrl;

    /**
     *升级文件签名，用于校验
     */
    private String sign;
    /**
     * 下载通道
     */
    private int downChannel;

    /**
     * 是否需要手动授权升级
     */
    private int manualAuthorize;

    /**
     * 新版本提示详情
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
     * Returns an Integer, so a caller unboxing it into an int must handle the case where size was
     * never set, because unboxing null throws NullPointerException.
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

    /**
     * Both period and deadline are stored as raw strings, and this class enforces no date or
     * duration format.
     */
    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Kept as a String, so any numeric comparison needs parsing by the caller and can fail on
     * non-numeric text.
     */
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

    /**
     * bakUrl is independent of filePath, and nothing in this class chooses between the two.
     */
    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    /**
     * The signature is only stored here; this class does no verification against a downloaded
     * file.
     */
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

    /**
     * The detailed notes object is separate from the plain releaseNote string, so setting one
     * leaves the other untouched.
     */
    public Watch4GVersionDetailBean getReleaseNoteDetail() {
        return releaseNoteDetail;
    }

    public void setReleaseNoteDetail(Watch4GVersionDetailBean releaseNoteDetail) {
        this.releaseNoteDetail = releaseNoteDetail;
    }

    /**
     * Prints every field except releaseNoteDetail, so the detailed notes never appear in this
     * output.
     */
    @Override
    public String toString() {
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
