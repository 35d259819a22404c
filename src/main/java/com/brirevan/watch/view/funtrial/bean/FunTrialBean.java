package com.brirevan.watch.view.funtrial.bean;

import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;

import java.util.List;

public class FunTrialBean {
    private List<DbFunctionSwitch> watchSwitches;
    private String desc;

    public List<DbFunctionSwitch> getWatchSwitches() {
        return watchSwitches;
    }

    public void setWatchSwitches(List<DbFunctionSwitch> watchSwitches) {
        this.watchSwitches = watchSwitches;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
