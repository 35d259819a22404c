package com.brirevan.common.moduleswitch.bean;

import java.util.List;

/**
 * The body of a module switch request: which watches, which modules (all when none are named),
 * and the asking app's version.
 */
public class ModuleSwitchParam {
    private String mobileId;
    private String appVersion; //app版本
    private String program; //app版本内部标识
    private List<String> watchIds;
    private List<Integer> modules;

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

    public List<String> getWatchIds() {
        return watchIds;
    }

    public void setWatchIds(List<String> watchIds) {
        this.watchIds = watchIds;
    }

    public List<Integer> getModules() {
        return modules;
    }

    public void setModules(List<Integer> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        return "ModuleSwitchParam{mobileId='" + mobileId + "', appVersion='" + appVersion + "', program='"
                + program + "', watchIds=" + watchIds + ", modules=" + modules + '}';
    }
}
