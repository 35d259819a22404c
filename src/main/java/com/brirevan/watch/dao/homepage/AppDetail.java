/*
 * Holds the display and launch fields of one home-page app entry as a plain mutable bean with
 * getters and setters and no ORMLite annotations, so it is not persisted by itself.
 */
package com.brirevan.watch.dao.homepage;

public class AppDetail {
  private String packageName;
  /**
   * The int fields default to 0 when never set, so an unset versionCode, controlType, isSwitch,
   * appId or allowOperate cannot be told apart from an explicit 0.
   */
  private int versionCode;
  private int controlType;
  private String h5href;
  private int isSwitch;
  private String thumbnailIcon;
  private String name;
  private int appId;
  private int allowOperate;
  /** 功能分类名称 */
  private String classifyName;

  public int getControlType() {
    return controlType;
  }

  public void setControlType(int controlType) {
    this.controlType = controlType;
  }

  public String getH5href() {
    return h5href;
  }

  public void setH5href(String h5href) {
    this.h5href = h5href;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public String getThumbnailIcon() {
    return thumbnailIcon;
  }

  public void setThumbnailIcon(String thumbnailIcon) {
    this.thumbnailIcon = thumbnailIcon;
  }

  public int getIsSwitch() {
    return isSwitch;
  }

  public void setIsSwitch(int isSwitch) {
    this.isSwitch = isSwitch;
  }

  public int getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getAppId() {
    return appId;
  }

  public void setAppId(int appId) {
    this.appId = appId;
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

  /**
   * Includes every field, quoting the String ones, so a null String prints as 'null' inside the
   * quotes.
   */
  @Override public String toString() {
    return "AppDetail{" +
        "packageName='" + packageName + '\'' +
        ", versionCode=" + versionCode +
        ", controlType=" + controlType +
        ", h5href='" + h5href + '\'' +
        ", isSwitch=" + isSwitch +
        ", thumbnailIcon='" + thumbnailIcon + '\'' +
        ", name='" + name + '\'' +
        ", appId=" + appId +
        ", allowOperate=" + allowOperate +
        ", classifyName='" + classifyName + '\'' +
        '}';
  }
}
