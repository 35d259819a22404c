/*
 * Holds one start-page (splash screen) configuration as plain properties with getters and setters,
 * and through its list field can also carry several nested configurations of the same shape. Every
 * property except the constant is a boxed or reference type, so a value that was never set stays
 * null rather than 0. An instance starts empty from the only constructor and is filled through
 * setters, and toString prints every field, including the nested list.
 */
package com.brirevan.watch.view.startpage.bean;

import java.util.List;

/**
 * 开屏页配置bean
 */
public class StartPageParam {

    public static final int CAN_JUMP_CLASS = 1;
    //开屏url对应的样式
    private String bundleName;
    //判断那一套主题的开屏
    private Integer themeType;
    //开屏默认显示
    private String url;

    //开屏 升级版本号
    private String version;
    //升级截止时间
    private Long deadline;
    //显示时间
    private Integer displayTime;
    // 是否可以生效当前开屏页，0表示不可，1表示可以
    private Integer vcJump;
    //每天开屏页显示次数
    private Integer displayCount;
    //监测版本号
    private String androidVcName;
    //是否是转码的
    private Integer isCovert;
    //开屏显示起始时间
    private String startShowTime;
    //开屏显示结束时间
    private String endShowTime;

    /**
     * Nested configurations of the same type, so one object can carry several start-page entries;
     * null until setList is called.
     */
    private List<StartPageParam> list;

    public List<StartPageParam> getList() {
        return list;
    }

    public void setList(List<StartPageParam> list) {
        this.list = list;
    }

    /**
     * Boxed Integer, so unboxing a value that was never set throws NullPointerException; callers
     * should check for null first.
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
     * Boxed Long; it stays null when no deadline was set, so it must be checked before numeric
     * comparison.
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
     * Being the only constructor, it leaves every field null until the setters fill them.
     */
    public StartPageParam() {
    }

    @Override
    public String toString() {
        // The nested list is printed through its elements' own toString, so each nested entry
        // shows all of its fields as well.
        return "StartPageParam{" +
                "bundleName='" + bundleName + '\'' +
                ", themeType=" + themeType +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", deadline=" + deadline +
                ", displayTime=" + displayTime +
                ", vcJump=" + vcJump +
                ", displayCount=" + displayCount +
                ", androidVcName='" + androidVcName + '\'' +
                ", isCovert=" + isCovert +
                ", startShowTime='" + startShowTime + '\'' +
                ", endShowTime='" + endShowTime + '\'' +
                ", list=" + list +
                '}';
    }
}
