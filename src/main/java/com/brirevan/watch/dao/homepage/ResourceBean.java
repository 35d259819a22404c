/*
 * Holds one home-page function entry as a plain serializable bean: display data (image, classify
 * name, name, H5 link), the package and function it maps to, switch flags and switch state,
 * control and permission ints, and the first-use and install flags. Each field is private and is
 * read or written only through its getter and setter. No checks are made and no defaults are set
 * beyond Java's zero, false and null. toString prints the fields for logging.
 */
package com.brirevan.watch.dao.homepage;

import java.io.Serializable;

/**
 * Serializable is implemented with no serialVersionUID declared, so the JVM derives one from the
 * class shape, and adding or removing a field changes that value for stored or transferred copies.
 */
public class ResourceBean implements Serializable {
    /**
     * This field starts with a capital letter, unlike the others, so its setter can assign it
     * without this.
     */
    private String ImageUrl;
    private String classifyName;
    private String name;
    /**
     * Like the other flag-style fields, this is an int rather than a boolean, and no value range
     * is checked here.
     */
    private int isSwitch;   //是否有开关
    private int isSystemFunction;   //是否是系统功能

    /**
     * 功能对应的包名
     */
    private String packageName;
    private String functionName;
    //开关状态
    private int switchState;
    private int resourceIdPosition;
    //是否首次使用标志
    private boolean firstUse;
    private int versionCode;

    /**
     * The allowed values are not checked here; any int is stored as given.
     */
    private int controlType;   //控制模式
    private int appId;
    private int allowOperate;
    private String h5href;

    private int isInstallFromMarket;



    public String getH5href() {
        return h5href;
    }

    public void setH5href(String h5href) {
        this.h5href = h5href;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(int isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getIsSystemFunction() {
        return isSystemFunction;
    }

    public void setIsSystemFunction(int isSystemFunction) {
        this.isSystemFunction = isSystemFunction;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }


    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    public int getResourceIdPosition() {
        return resourceIdPosition;
    }

    public void setResourceIdPosition(int resourceIdPosition) {
        this.resourceIdPosition = resourceIdPosition;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getControlType() {
        return controlType;
    }

    public void setControlType(int controlType) {
        this.controlType = controlType;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * This and isFirstUse both return the same firstUse field, so a property read through either
     * the get or the is prefix gives the same value.
     */
    public boolean getFirstUse() {
        return firstUse;
    }

    public void setFirstUse(boolean firstUse) {
        this.firstUse = firstUse;
    }

    public boolean isFirstUse() {
        return firstUse;
    }

    public int getAllowOperate() {
        return allowOperate;
    }

    public void setAllowOperate(int allowOperate) {
        this.allowOperate = allowOperate;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    @Override
    public String toString() {
        // Every field except isInstallFromMarket is printed, string fields in single quotes, and a
        // null string shows as null through string concatenation.
        return "ResourceBean{" +
                "ImageUrl='" + ImageUrl + '\'' +
                ", resourceIdPosition=" + resourceIdPosition +
                ", name='" + name + '\'' +
                ", functionName='" + functionName + '\'' +
                ", isSwitch=" + isSwitch +
                ", isSystemFunction=" + isSystemFunction +
                ", packageName='" + packageName + '\'' +
                ", switchState=" + switchState +
                ", firstUse=" + firstUse +
                ", versionCode=" + versionCode +
                ", controlType=" + controlType +
                ", appId=" + appId +
                ", allowOperate=" + allowOperate +
                ", classifyName='" + classifyName + '\'' +
                ", h5href='" + h5href + '\'' +
                '}';
    }

    public int getIsInstallFromMarket() {
        return isInstallFromMarket;
    }

    public void setIsInstallFromMarket(int isInstallFromMarket) {
        this.isInstallFromMarket = isInstallFromMarket;
    }
}
