/*
 * Serializable bean describing a start-page campaign: which component and theme it belongs to, its
 * resource URL and version, when and how often it is shown, and where a tap leads according to
 * jumpType. Apart from jumpType, the numeric fields are boxed, so any left unset read back as
 * null. toString renders every field as JSON-shaped text nested under a StartPageParam key.
 */
package com.brirevan.component.api.operation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * desc  : 启动页活动参数
 */
public class StartPageParam implements Serializable {
    public static final int CAN_JUMP_CLASS = 1;
    /**
     * 组件名称
     */
    private String bundleName;
    /**
     * 皮肤类型
     */
    private Integer themeType;
    /**
     * Holds child entries of the same type, so one instance can wrap a list of campaigns; toString
     * prints each child through its own toString.
     */
    private List<StartPageParam> list;
    /**
     * 是否需要下载资源(0.不用 1.需要)
     */
    private Integer isCovert;
    /**
     * 活动生效开始时间：yyyy-MM-dd HH:mm:ss
     */
    private String startShowTime;
    /**
     * 活动生效结束时间：yyyy-MM-dd HH:mm:ss
     */
    private String endShowTime;
    /**
     * 对应安卓versionName，用来匹配app端
     */
    private String androidVcName;
    private String url;
    /**
     * 版本号
     */
    private String version;
    /**
     * 展示次数
     */
    private Integer displayCount;
    /**
     * 启动页活动截止时间
     */
    private Long deadline;
    private Integer displayTime;
    private Integer vcJump;
    /**
     * 启动页开始时间
     */
    private Long startTime;
    /**
     * 启动页类型（0：图片 1：三方应用 2：web）
     */
    private int jumpType = 0;
    /**
     * 三方应用包名（jumpType为1时必填）
     */
    private String thirdPackageName;
    /**
     * 三方应用下载地址（jumpType值为1时必填）
     */
    private String thirdPackageUrl;
    /**
     * web H5 地址（jumpType值为2时必填）
     */
    private String webviewUrl;

    public List<StartPageParam> getList() {
        return list;
    }

    public void setList(List<StartPageParam> list) {
        this.list = list;
    }

    /**
     * Returns a boxed Integer that is null when never set, so unboxing it straight into an int
     * throws a NullPointerException.
     */
    public Integer getIsCovert() {
        return isCovert;
    }

    public void setIsCovert(Integer isCovert) {
        this.isCovert = isCovert;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public void setStartShowTime(String startShowTime) {
        this.startShowTime = startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }

    public void setEndShowTime(String endShowTime) {
        this.endShowTime = endShowTime;
    }

    public String getAndroidVcName() {
        return androidVcName;
    }

    public void setAndroidVcName(String androidVcName) {
        this.androidVcName = androidVcName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public Integer getThemeType() {
        return themeType;
    }

    public void setThemeType(Integer themeType) {
        this.themeType = themeType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Boxed like the other time and count getters, so the same null check is needed before doing
     * arithmetic with it.
     */
    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Integer displayTime) {
        this.displayTime = displayTime;
    }

    public Integer getVcJump() {
        return vcJump;
    }

    public void setVcJump(Integer vcJump) {
        this.vcJump = vcJump;
    }

    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Unlike the boxed getters, this one never returns null: an instance that was never given a
     * type reports 0, the picture type according to the field's comment.
     */
    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getThirdPackageName() {
        return thirdPackageName;
    }

    public void setThirdPackageName(String thirdPackageName) {
        this.thirdPackageName = thirdPackageName;
    }

    public String getThirdPackageUrl() {
        return thirdPackageUrl;
    }

    public void setThirdPackageUrl(String thirdPackageUrl) {
        this.thirdPackageUrl = thirdPackageUrl;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * Appends each field in a fixed order. String fields are wrapped in double quotes and copied
     * as they are, while numbers and the list go in without quotes. For example, bundleName a with
     * themeType unset begins {"StartPageParam":{"bundleName":"a","themeType":null, and an unset
     * string field prints as "null" inside quotes.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"StartPageParam\":{");
        sb.append("\"bundleName\":");
        sb.append("\"");
        sb.append(bundleName);
        sb.append("\"");
        sb.append(",\"themeType\":");
        sb.append(themeType);
        sb.append(",\"url\":");
        sb.append("\"");
        sb.append(url);
        sb.append("\"");
        sb.append(",\"version\":");
        sb.append("\"");
        sb.append(version);
        sb.append("\"");
        sb.append(",\"startTime\":");
        sb.append(startTime);
        sb.append(",\"deadline\":");
        sb.append(deadline);
        sb.append(",\"displayTime\":");
        sb.append(displayTime);
        sb.append(",\"vcJump\":");
        sb.append(vcJump);
        sb.append(",\"displayCount\":");
        sb.append(displayCount);
        sb.append(",\"androidVcName\":");
        sb.append("\"");
        sb.append(androidVcName);
        sb.append("\"");
        sb.append(",\"isCovert\":");


        // isCovert is numeric, so it goes in without quotes, like themeType.
        sb.append(isCovert);
        sb.append(",\"startShowTime\":");
        sb.append("\"");
        sb.append(startShowTime);
        sb.append("\"");
        sb.append(",\"endShowTime\":");
        sb.append("\"");
        sb.append(endShowTime);
        sb.append("\"");

        // The list goes in through List.toString, so children appear inside square brackets
        // separated by commas, or as null when the list is unset.
        sb.append(",\"list\":");
        sb.append(list);
        sb.append(",\"jumpType\":");
        sb.append(jumpType);
        sb.append(",\"thirdPackageName\":");
        sb.append("\"");
        sb.append(thirdPackageName);
        sb.append("\"");
        sb.append(",\"thirdPackageUrl\":");
        sb.append("\"");
        sb.append(thirdPackageUrl);
        sb.append("\"");
        sb.append(",\"webviewUrl\":");
        sb.append("\"");
        sb.append(webviewUrl);
        sb.append("\"");
        // Closes the inner StartPageParam object first and then the outer wrapper object opened at
        // the start.
        sb.append("}");
        sb.append("}");
        return sb.toString();
    }
}
