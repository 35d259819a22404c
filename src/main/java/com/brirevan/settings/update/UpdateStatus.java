/*
 * Holds a download state code, one of UpdateService's STATUS values, and whether that download
 * shows a notification. UpdateService keeps a single shared instance, mutates it and posts it on
 * EventBus to UpdateInfoActivity.
 */
package com.brirevan.settings.update;

public class UpdateStatus {
    /**
    * 是否显示下载通知
    */
    
    private boolean showNotification;
    /**
    * 下载状态
    */
    
    private int status;

    public UpdateStatus(boolean showNotification, int status) {
        this.showNotification = showNotification;
        this.status = status;
    }

    /**
     * Fields default to false and 0, and 0 is STATUS_NONE.
     */
    public UpdateStatus() {
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "UpdateStatus{" +
                "isShowNotification=" + showNotification +
                ", status=" + status +
                '}';
    }
}
