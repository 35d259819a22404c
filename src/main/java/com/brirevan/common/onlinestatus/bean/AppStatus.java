package com.brirevan.common.onlinestatus.bean;

/**
 * The app's own connection state: the network, the push channel and the server. The status is
 * the last code reported (100 network normal, 200 weak, 300 closed; 2100 channel up, 2200 down;
 * 3100 server normal, 3200 server error).
 */
public class AppStatus {
    private String watchId;
    private int status;
    private boolean isNetNormal = true;
    private boolean isNetClose = false;
    private boolean isNetWeak = false;
    private boolean isImError = false;
    private boolean isServerError = false;

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNetNormal() {
        return isNetNormal;
    }

    public void setNetNormal(boolean netNormal) {
        isNetNormal = netNormal;
    }

    public boolean isNetClose() {
        return isNetClose;
    }

    public void setNetClose(boolean netClose) {
        isNetClose = netClose;
    }

    public boolean isNetWeak() {
        return isNetWeak;
    }

    public void setNetWeak(boolean netWeak) {
        isNetWeak = netWeak;
    }

    public boolean isImError() {
        return isImError;
    }

    public void setImError(boolean imError) {
        isImError = imError;
    }

    public boolean isServerError() {
        return isServerError;
    }

    public void setServerError(boolean serverError) {
        isServerError = serverError;
    }

    @Override
    public String toString() {
        return "AppStatus{status=" + status + ", isNetNormal=" + isNetNormal + ", isNetClose=" + isNetClose
                + ", isNetWeak=" + isNetWeak + ", isImError=" + isImError + ", isServerError=" + isServerError + '}';
    }
}
