/*
 * Plain data holder with thirteen private fields, each exposed through a getter and setter that do
 * no checks. One field is a list of the same type, so a single object can nest further entries,
 * and toString prints every field including that list.
 */
package com.brirevan.watch.view.account.bean.startpage;

import java.util.List;

public class StartPageParam {
    private String bundleName;
    /**
     * Numeric fields use boxed types, so each is null until set, and unboxing an unset one to int
     * throws NullPointerException.
     */
    private Integer themeType;
    private String url;
    private String version;
    /**
     * deadline is the only 64-bit field and, like the rest, defaults to null.
     */
    private Long deadline;
    private Integer displayTime;
    private Integer vcJump;
    private Integer displayCount;
    private String androidVcName;
    private Integer isCovert;
    /**
     * Both show-time bounds are kept as raw strings; nothing here parses them or enforces that
     * start comes before end.
     */
    private String startShowTime;
    private String endShowTime;
    /**
     * Self-typed list: its elements are StartPageParam objects that may hold lists of their own;
     * it stays null until setList is called.
     */
    private List<StartPageParam> list;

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

    public Long getDeadline() {
        return deadline;
    }

    public void setDeadline(Long deadline) {
        this.deadline = deadline;
    }

    public Integer getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(Integer displayCount) {
        this.displayCount = displayCount;
    }

    public Integer getVcJump() {
        return vcJump;
    }

    public void setVcJump(Integer vcJump) {
        this.vcJump = vcJump;
    }

    public Integer getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Integer displayTime) {
        this.displayTime = displayTime;
    }

    public List<StartPageParam> getList() {
        return list;
    }

    public void setList(List<StartPageParam> list) {
        // The setter stores the caller's list reference, so later changes to that list show
        // through getList.
        this.list = list;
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

    @Override
    public String toString() {
        // Nested entries print through their own toString, so printing a parent prints every
        // descendant; any null field prints as "null".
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
