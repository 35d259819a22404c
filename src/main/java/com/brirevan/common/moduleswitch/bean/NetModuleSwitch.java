/*
 * Holds one module switch record as it comes from a network request. It uses plain fields and
 * accessors with no annotations, so nothing here ties it to the database table. Its fields are
 * those of ModuleSwitch without mobileId, appVersion, watchId and watchVersion; the watch id
 * instead sits once per response in NetModuleSwitchResponse. Every field is a String or a boxed
 * type, so a field that is never set stays null.
 */
package com.brirevan.common.moduleswitch.bean;

/**
 * 网络请求的模块开关具体属性
 */
public class NetModuleSwitch {
    /**
     * A plain Integer with no generation rule, unlike ModuleSwitch.id, whose value the database
     * assigns when the row is created.
     */
    private Integer id;
    private String program; //app版本内部标识
    private String watchModel; //手表型号
    /**
     * Boxed module id that stays null if never set, so comparing it with a ModuleIdentifier int
     * needs a null check first.
     */
    private Integer module; //模块ID
    private Integer display; //展示与否
    private String tips; //提示文案
    private Integer operationType; //操作类型
    private String operationUrl; //操作时跳转url,内部协议
    private String description; //描述文案
    /**
     * Versions are strings here as in ModuleSwitch, so they copy across unchanged; no format is
     * checked.
     */
    private String appMinimumVersion; //最小app版本
    private String appLatestVersion; //最新app版本
    private String watchMinimumVersion; //最小watch版本
    private String watchLatestVersion; //最新watch版本
    private String extra; //保留字段

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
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

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // Same hand-built JSON shape as ModuleSwitch.toString, but wrapped under the
        // NetModuleSwitch key. Values are not escaped, and a null String prints as "null" in
        // quotes while a null Integer prints bare null.
        return "{" + "\"NetModuleSwitch\":" + "{" + "\"id\":" + id +
            ",\"program\":\"" + program + '\"' +
            ",\"watchModel\":\"" + watchModel + '\"' +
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
