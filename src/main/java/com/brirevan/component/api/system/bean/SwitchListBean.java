package com.brirevan.component.api.system.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to a switch query: the switches of the watch.
 */
public class SwitchListBean implements Serializable {

    private List<SwitchBean> watchSwitches;

    public List<SwitchBean> getWatchSwitches() {
        return watchSwitches;
    }

    public void setWatchSwitches(List<SwitchBean> watchSwitches) {
        this.watchSwitches = watchSwitches;
    }

    @Override
    public String toString() {
        return "SwitchListBean{"
                + "watchSwitches=" + watchSwitches
                + "}";
    }
}
