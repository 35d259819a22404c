/*
 * Associates a watch id with a list of AppInfoBean entries, each holding an integer account id and
 * a name. Neither class overrides toString, so logging them yields Object's default text.
 */
package com.brirevan.watch.net.watch.bean.weichat;

import java.util.List;

public class MergerFailureAccount {

    private String watchId;

    private List<AppInfoBean> appInfo;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public List<AppInfoBean> getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(List<AppInfoBean> appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Static, so it can be created without an enclosing MergerFailureAccount instance.
     */
    public static class AppInfoBean {

        private int imAccountId;
        private String name;

        public int getImAccountId() {
            return imAccountId;
        }

        public void setImAccountId(int imAccountId) {
            this.imAccountId = imAccountId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
