/*
 * Maps one row of the ORMLite table module_switch to an object. There is one column per annotated
 * field, and each column is named after its field. The class holds every field of NetModuleSwitch,
 * plus mobileId, appVersion, watchId and watchVersion, so filling a row from a NetModuleSwitch
 * leaves those four to be set separately. No constructor is declared, so ORMLite builds rows it
 * reads through the implicit no-argument constructor; a constructor with arguments could only be
 * added alongside an explicit no-argument one.
 */
package com.brirevan.common.moduleswitch.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 模块开关具体属性
 */
@DatabaseTable(tableName = "module_switch")
public class ModuleSwitch {
    /**
     * No columnName is given, so each column takes the field's name; renaming a field renames its
     * column, and rows already stored under the old name no longer map to it.
     */
    @DatabaseField
    private String mobileId; //手机号码
    @DatabaseField
    private String appVersion; //App版本号
    @DatabaseField
    private String program; //app版本内部标识
    @DatabaseField
    private String watchId; //手表id
    @DatabaseField
    private String watchModel; //手表型号
    @DatabaseField
    private String watchVersion; //手表版本号
    /**
     * Boxed Integer, so the column can hold null; comparing it with an int such as a
     * ModuleSwitchConstant value unboxes it and throws NullPointerException when it is null.
     */
    @DatabaseField
    private Integer module; //模块ID
    @DatabaseField
    private Integer display; //展示与否
    @DatabaseField
    private String tips; //提示文案
    @DatabaseField
    private Integer operationType; //操作类型
    @DatabaseField
    private String operationUrl; //操作时跳转url,内部协议
    @DatabaseField
    private String description; //描述文案
    /**
     * The four version bounds are stored as text and never parsed here; plain string order puts
     * "1.10" before "1.9", so comparing them as strings does not give numeric order.
     */
    @DatabaseField
    private String appMinimumVersion; //最小app版本
    @DatabaseField
    private String appLatestVersion; //最新app版本
    @DatabaseField
    private String watchMinimumVersion; //最小watch版本
    @DatabaseField
    private String watchLatestVersion; //最新watch版本
    @DatabaseField
    private String extra; //保留字段
    /**
     * The database assigns this key when ORMLite creates the row, and ORMLite writes it back into
     * the object. It is the only key and no field is marked unique, so the same module for the
     * same watch can be stored in several rows.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    public String getWatchVersion() {
        return watchVersion;
    }

    public void setWatchVersion(String watchVersion) {
        this.watchVersion = watchVersion;
    }

    public Integer getModule() {
        return module;
    }

    public void setModule(Integer module) {
        this.module = module;
    }

    public Integer getDisplay() {
        return display;
    }

    public void setDisplay(Integer display) {
        this.display = display;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAppMinimumVersion() {
        return appMinimumVersion;
    }

    public void setAppMinimumVersion(String appMinimumVersion) {
        this.appMinimumVersion = appMinimumVersion;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getWatchMinimumVersion() {
        return watchMinimumVersion;
    }

    public void setWatchMinimumVersion(String watchMinimumVersion) {
        this.watchMinimumVersion = watchMinimumVersion;
    }

    public String getWatchLatestVersion() {
        return watchLatestVersion;
    }

    public void setWatchLatestVersion(String watchLatestVersion) {
        this.watchLatestVersion = watchLatestVersion;
    }

    public Integer getOperationType() {
        return operationType;
    }

    public void setOperationType(Integer operationType) {
        this.operationType = operationType;
    }

    public String getOperationUrl() {
        return operationUrl;
    }

    public void setOperationUrl(String operationUrl) {
        this.operationUrl = operationUrl;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Builds JSON-shaped text by concatenation without escaping, so the result is valid JSON
        // only while no string value contains a quote or backslash. A null String field prints in
        // quotes, for example "tips":"null", while a null Integer prints bare, as "module":null.
        return "{" + "\"ModuleSwitch\":" + "{" + "\"id\":" + id +
            ",\"mobileId\":\"" + mobileId + '\"' +
            ",\"appVersion\":\"" + appVersion + '\"' +
            ",\"program\":\"" + program + '\"' +
            ",\"watchId\":\"" + watchId + '\"' +
            ",\"watchModel\":\"" + watchModel + '\"' +
            ",\"watchVersion\":\"" + watchVersion + '\"' +
            ",\"module\":" + module +
            ",\"display\":" + display +
            ",\"tips\":\"" + tips + '\"' +
            ",\"operationType\":" + operationType +
            ",\"operationUrl\":\"" + operationUrl + '\"' +
            ",\"description\":\"" + description + '\"' +
            ",\"appMinimumVersion\":\"" + appMinimumVersion + '\"' +
            ",\"appLatestVersion\":\"" + appLatestVersion + '\"' +
            ",\"watchMinimumVersion\":\"" + watchMinimumVersion + '\"' +
            ",\"watchLatestVersion\":\"" + watchLatestVersion + '\"' +
            ",\"extra\":\"" + extra + '\"' +
            "}" + "}";
    }
}
