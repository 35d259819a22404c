/*
 * Defines one persisted row of the resource_bean table: a home-page function or app entry for one
 * watch, with its launch data, switch flags, mode and position. ORMLite maps each @DatabaseField
 * by its field name, so the DAO's column keys such as watchId, systemMode and packageName must
 * match these names exactly. The Integer fields can hold null, while firstUse is a primitive and
 * always has a value. The class implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.brirevan.watch.dao.homepage;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here, so renaming the class does not change the stored table.
 */
@DatabaseTable(tableName = "resource_bean")
public class DBResourceBean implements Serializable {
  /**
   * generatedId lets the database assign the key on insert. An instance built in code has a null
   * id until it is saved or setId is called.
   */
  @DatabaseField(generatedId = true) private Integer id;

  /**
   * The capitalised field name becomes the column name, so any lookup by this column has to use
   * ImageUrl with a capital I.
   */
  @DatabaseField private String ImageUrl;

  @DatabaseField private Integer resourceId;

  @DatabaseField private String functionName;
  /** 1：支持开关；0：不支持开关 */
  @DatabaseField private Integer isSwitch;
  /** 1为系统功能；0为非系统功能。系统功能不能被删除 */
  @DatabaseField private Integer isSystemFunction;
  /** 跳转安装包名 */
  @DatabaseField private String packageName;
  /** 判断是否是第一次点击 true是第一次点击，false不是第一次点击 */
  @DatabaseField private boolean firstUse;
  /** 1为允许；0为不允许 */
  @DatabaseField private Integer allowOperate;
  /** 功能分类名称 */
  @DatabaseField private String classifyName;
  /** 非H5版本号 */
  @DatabaseField private Integer versionCode;
  /** 必选H5选其一 1:非H5 2=H5 */
  @DatabaseField private Integer controlType;
  /** 下载的应用id(H5才有) */
  @DatabaseField private Integer appId;
  /** H5链接(H5才有) */
  @DatabaseField private String h5href;
  /** 手表ID */
  @DatabaseField private String watchId;
  /** 0=普通；1=潜能模式 */
  @DatabaseField private Integer systemMode;
  /** 全部位置在第几个item ， 从0 开始 */
  @DatabaseField private Integer itemPosition;
  /** 开关状态 本地数据库使用 */
  @DatabaseField private Integer switchState;


  public String getImageUrl() {
    return ImageUrl;
  }

  /**
   * Assigns the field without this. because the parameter name differs in case from the field
   * name.
   */
  public void setImageUrl(String imageUrl) {
    ImageUrl = imageUrl;
  }

  public Integer getResourceId() {
    return resourceId;
  }

  public void setResourceId(Integer resourceId) {
    this.resourceId = resourceId;
  }

  public String getFunctionName() {
    return functionName;
  }

  public void setFunctionName(String functionName) {
    this.functionName = functionName;
  }

  public Integer getIsSwitch() {
    return isSwitch;
  }

  public void setIsSwitch(Integer isSwitch) {
    this.isSwitch = isSwitch;
  }

  public Integer getIsSystemFunction() {
    return isSystemFunction;
  }

  public void setIsSystemFunction(Integer isSystemFunction) {
    this.isSystemFunction = isSystemFunction;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  /**
   * Rows stored without this value set read back as false, because the field is a primitive
   * boolean.
   */
  public boolean isFirstUse() {
    return firstUse;
  }

  public void setFirstUse(boolean firstUse) {
    this.firstUse = firstUse;
  }

  public Integer getAllowOperate() {
    return allowOperate;
  }

  public void setAllowOperate(Integer allowOperate) {
    this.allowOperate = allowOperate;
  }

  public String getClassifyName() {
    return classifyName;
  }

  public void setClassifyName(String classifyName) {
    this.classifyName = classifyName;
  }

  public Integer getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(Integer versionCode) {
    this.versionCode = versionCode;
  }
  public Integer getControlType() {
    return controlType;
  }

  public void setControlType(Integer controlType) {
    this.controlType = controlType;
  }

  public Integer getAppId() {
    return appId;
  }

  public void setAppId(Integer appId) {
    this.appId = appId;
  }

  public String getH5href() {
    return h5href;
  }

  public void setH5href(String h5href) {
    this.h5href = h5href;
  }


  public String getWatchId() {
    return watchId;
  }

  public void setWatchId(String watchId) {
    this.watchId = watchId;
  }
  public Integer getSystemMode() {
    return systemMode;
  }

  public void setSystemMode(Integer systemMode) {
    this.systemMode = systemMode;
  }

  public Integer getItemPosition() {
    return itemPosition;
  }

  public void setItemPosition(Integer itemPosition) {
    this.itemPosition = itemPosition;
  }

  /**
   * Overwrites the generated key. Batch update and delete calls in the DAO take objects, so the id
   * set here can decide which row they touch.
   */
  public void setId(Integer id) {
    this.id = id;
  }

  public Integer getSwitchState() {
    return switchState;
  }

  public void setSwitchState(Integer switchState) {
    this.switchState = switchState;
  }

  /**
   * Lists all mapped fields including id, so log output shows whether the row has been saved yet.
   */
  @Override public String toString() {
    return "DBResourceBean{" +
        "id=" + id +
        ", ImageUrl='" + ImageUrl + '\'' +
        ", resourceId=" + resourceId +
        ", functionName='" + functionName + '\'' +
        ", isSwitch=" + isSwitch +
        ", isSystemFunction=" + isSystemFunction +
        ", packageName='" + packageName + '\'' +
        ", firstUse=" + firstUse +
        ", allowOperate=" + allowOperate +
        ", classifyName='" + classifyName + '\'' +
        ", versionCode=" + versionCode +
        ", controlType=" + controlType +
        ", appId=" + appId +
        ", h5href='" + h5href + '\'' +
        ", watchId='" + watchId + '\'' +
        ", systemMode=" + systemMode +
        ", itemPosition=" + itemPosition +
        ", switchState=" + switchState +
        '}';
  }
}
