/*
 * Holds the app-level settings: whether logging is on and which DomainInfo set of service
 * addresses is in use. LogSwitch gives int codes, 1 for on and 0 for off, which are kept apart
 * from the boolean field.
 */
package com.brirevan.watch.view.appconfig.bean;

public class AppConfigInfo {
    private boolean isLogOpen;

    private DomainInfo domainInfo;


    public DomainInfo getDomainInfo() {
        return domainInfo;
    }

    public void setDomainInfo(DomainInfo domainInfo) {
        this.domainInfo = domainInfo;
    }

    public boolean isLogOpen() {
        return isLogOpen;
    }

    public void setLogOpen(boolean logOpen) {
        isLogOpen = logOpen;
    }

    @Override
    public String toString() {
        return "AppConfigInfo{" +
                "domainInfo=" + domainInfo +
                ", isLogOpen=" + isLogOpen +
                '}';
    }

    public interface LogSwitch{
        /**
         * log开关内容 开
         */
        int OPEN = 1;
        /**
         * log开关内容 关
         */
        int CLOSE = 0;
    }
}
