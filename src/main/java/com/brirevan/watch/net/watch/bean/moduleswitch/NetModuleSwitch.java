/*
 * Holds one record that groups identifiers, app and watch version strings, module and display
 * codes, tip and description texts, and an operation type with its URL. It is a plain bean with a
 * getter and setter for each field. There are no checks and no logic beyond that, and toString
 * prints all 17 fields for logging.
 */
package com.brirevan.watch.net.watch.bean.moduleswitch;

public class NetModuleSwitch {
    /**
     * All fields are references and start as null; id, module, display and operationType are
     * Integer, so unboxing any of them into an int while unset throws NullPointerException.
     */
    private Integer id;
    private String mobileId;
    private String appVersion;
    private String program;
    private String watchId;
    private String watchModel;
    private String watchVersion;
    private Integer module;
    private Integer display;
    private String tips;
    private String description;
    private Integer operationType;
    /**
     * The minimum and latest version bounds are stored as plain Strings, as are appVersion and
     * watchVersion; nothing here parses or compares them.
     */
    private String appMinimumVersion;
    private String appLatestVersion;
    private String watchMinimumVersion;
    private String watchLatestVersion;
    /**
     * Held only as text; this class does not check that it is a well-formed URL.
     */
    private String operationUrl;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    @Override
    public String toString() {
        // Fields print in a different order from their declarations: operationType and
        // operationUrl come right after tips and before description. Strings are quoted and
        // numbers are not, so with id 3 and mobileId unset the text begins NetModuleSwitch{id=3,
        // mobileId='null', and a null String shows as 'null'.
        return "NetModuleSwitch{" +
                "id=" + id +
                ", mobileId='" + mobileId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", program='" + program + '\'' +
                ", watchId='" + watchId + '\'' +
                ", watchModel='" + watchModel + '\'' +
                ", watchVersion='" + watchVersion + '\'' +
                ", module=" + module +
                ", display=" + display +
                ", tips='" + tips + '\'' +
                ", operationType=" + operationType +
                ", operationUrl='" + operationUrl + '\'' +
                ", description='" + description + '\'' +
                ", appMinimumVersion='" + appMinimumVersion + '\'' +
                ", appLatestVersion='" + appLatestVersion + '\'' +
                ", watchMinimumVersion='" + watchMinimumVersion + '\'' +
                ", watchLatestVersion='" + watchLatestVersion + '\'' +
                '}';
    }
}
