package com.brirevan.h5.bean;

/**
 * The WeChat mini program a page opens: app id, the program's user name, its path and type.
 */
public class H5MiniProgram {

    private String appId;

    private String userName;

    private String path;

    private int miniprogramType;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    @Override
    public String toString() {
        return "H5MiniProgram{" +
                "appId=" + appId +
                ", userName=" + userName +
                ", path=" + path +
                ", miniprogramType=" + miniprogramType +
                '}';
    }
}
