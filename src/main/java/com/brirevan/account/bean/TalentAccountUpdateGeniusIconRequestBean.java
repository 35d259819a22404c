package com.brirevan.account.bean;

/**
 * 更新天才号头像的请求体：天才号 id 及手表当前的头像
 */
public class TalentAccountUpdateGeniusIconRequestBean {
    private String geniusId;
    private String icon;

    public TalentAccountUpdateGeniusIconRequestBean() {
    }

    public TalentAccountUpdateGeniusIconRequestBean(String geniusId, String icon) {
        this.geniusId = geniusId;
        this.icon = icon;
    }

    public String getGeniusId() {
        return geniusId;
    }

    public void setGeniusId(String geniusId) {
        this.geniusId = geniusId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
