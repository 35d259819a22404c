/*
 * Pairs one watch id with the list of NetModuleSwitch records that come with it, and prints both
 * as JSON-shaped text.
 */
package com.brirevan.common.moduleswitch.bean;

import java.util.List;

/**
 * 网络请求的模块开关实体类
 */
public class NetModuleSwitchResponse {
    private String watchId;
    private List<NetModuleSwitch> moduleSwitchs;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<NetModuleSwitch> getModuleSwitchs() {
        return moduleSwitchs;
    }

    public void setModuleSwitchs(List<NetModuleSwitch> moduleSwitchs) {
        this.moduleSwitchs = moduleSwitchs;
    }

    @Override
    public String toString() {
        // The list is embedded through its own toString, which renders each element with
        // NetModuleSwitch.toString inside brackets; a null list prints as bare null.
        return "{" + "\"NetModuleSwitchResponse\":" + "{\"watchId\":\"" + watchId + '\"' +
            ",\"moduleSwitchs\":" + moduleSwitchs + "}" + "}";
    }
}
