/*
 * Carries three download options from the caller to UpdateService: install directly when done,
 * allow download over mobile data, and show a progress notification. It is Serializable so it can
 * travel as the UPDATE_PARAM_EXTRA intent extra, which the service reads with
 * getSerializableExtra.
 */
package com.brirevan.settings.update;

import java.io.Serializable;

/**
 * UpdateParam
 *
 *  更新参数
 */
public class UpdateParam implements Serializable {
    /** 是否需要直接安装 */
    boolean isNeedDirectInstall;
    /** 是否接受流量更新 */
    boolean isAcceptTraffic;
    /** 是否显示下载通知 */
    boolean isShowLoadingNotification;

    public UpdateParam(boolean isNeedDirectInstall, boolean isAcceptTraffic, boolean isShowLoadingNotification) {
        this.isNeedDirectInstall = isNeedDirectInstall;
        this.isAcceptTraffic = isAcceptTraffic;
        this.isShowLoadingNotification = isShowLoadingNotification;
    }

    /**
     * The empty constructor leaves all three options false.
     */
    public UpdateParam() {
    }

    public boolean isNeedDirectInstall() {
        return isNeedDirectInstall;
    }

    public void setNeedDirectInstall(boolean needDirectInstall) {
        isNeedDirectInstall = needDirectInstall;
    }

    public boolean isAcceptTraffic() {
        return isAcceptTraffic;
    }

    public void setAcceptTraffic(boolean acceptTraffic) {
        isAcceptTraffic = acceptTraffic;
    }

    public boolean isShowLoadingNotification() {
        return isShowLoadingNotification;
    }

    public void setShowLoadingNotification(boolean showLoadingNotification) {
        isShowLoadingNotification = showLoadingNotification;
    }

    @Override
    public String toString() {
        // Builds JSON-style text for logging; the values are booleans, so no quoting is needed.
        return "{" +
                "\"UpdateParam\":{" +
                "\"isNeedDirectInstall\":" + this.isNeedDirectInstall +
                ",\"isAcceptTraffic\":" + this.isAcceptTraffic +
                ",\"isShowLoadingNotification\":" + this.isShowLoadingNotification +
                "}}";
    }
}
