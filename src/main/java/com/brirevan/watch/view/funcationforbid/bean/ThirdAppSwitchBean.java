package com.brirevan.watch.view.funcationforbid.bean;

import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;

/**
 * 更新手表第三方应用开关的请求：应用记录（同 DbThirdAppSwitch）加上所属手表 id。
 */
public class ThirdAppSwitchBean extends DbThirdAppSwitch {
    private String watchId;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }
}
