package com.brirevan.watch.dao.homepage;

import com.brirevan.watch.service.homepage.bean.UserApp;

import java.util.List;

/**
 * 批量删除手表应用的请求体：手表ID及要删除的应用
 */
public class AppBean {
    private String watchId;

    private List<UserApp> userApps;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<UserApp> getUserApps() {
        return userApps;
    }

    public void setUserApps(List<UserApp> userApps) {
        this.userApps = userApps;
    }
}
