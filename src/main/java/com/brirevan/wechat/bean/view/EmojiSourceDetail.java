package com.brirevan.wechat.bean.view;

/**
 * 表情的来源：来源应用的名称和图标地址。
 */
public class EmojiSourceDetail {

    private String name;

    private String appLogoPath;

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppLogoPath() {
        return appLogoPath == null ? "" : appLogoPath;
    }

    public void setAppLogoPath(String appLogoPath) {
        this.appLogoPath = appLogoPath;
    }
}
