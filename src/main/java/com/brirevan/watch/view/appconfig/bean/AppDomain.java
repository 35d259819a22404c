/*
 * Plain holder for the HTTP service base addresses of one environment, with one String field per
 * service and a getter and setter for each. Values are stored as given, so a field stays null
 * until it is set. The one exception is getThemeDomain, which returns empty text in place of null.
 */
package com.brirevan.watch.view.appconfig.bean;

/**
 * desc   : http所有地址
 */
public class AppDomain {

    /**
     * 手表接入域名
     */
    private String watchDomain;
    /**
     * 聊天域名
     */
    private String chatDomain;
    /**
     * 位置域名
     */
    private String locationDomain;
    /**
     * 积分域名
     */
    private String pointsDomain;
    /**
     * 活动域名
     */
    private String activityDomain;
    /**
     * h5资源域名
     */
    private String h5Domain;
    /**
     * 运动域名
     */
    private String sportDomain;
    /**
     * 应用商店
     */
    private String storeDomain;

    /**
     * 游戏域名
     */
    private String gameDomain;

    /**
     * 主题域名
     */
    private String themeDomain;


    /**
     * H5 商城域名 (the settings module's default domain sets it; server domain lists carry none)
     */
    private String shopDomain;

    /**
     * DefaultConfigUtil.getDefaultDomain leaves this field unset, so on that default this getter
     * returns null.
     */
    public String getShopDomain() {
        return shopDomain;
    }

    public void setShopDomain(String shopDomain) {
        this.shopDomain = shopDomain;
    }

    public String getGameDomain() {
        return gameDomain;
    }

    public void setGameDomain(String gameDomain) {
        this.gameDomain = gameDomain;
    }

    public String getWatchDomain() {
        return watchDomain;
    }

    public void setWatchDomain(String watchDomain) {
        this.watchDomain = watchDomain;
    }

    public String getChatDomain() {
        return chatDomain;
    }

    public void setChatDomain(String chatDomain) {
        this.chatDomain = chatDomain;
    }

    public String getLocationDomain() {
        return locationDomain;
    }

    public void setLocationDomain(String locationDomain) {
        this.locationDomain = locationDomain;
    }

    public String getPointsDomain() {
        return pointsDomain;
    }

    public void setPointsDomain(String pointsDomain) {
        this.pointsDomain = pointsDomain;
    }

    public String getActivityDomain() {
        return activityDomain;
    }

    public void setActivityDomain(String activityDomain) {
        this.activityDomain = activityDomain;
    }

    public String getH5Domain() {
        return h5Domain;
    }


    public void setH5Domain(String h5Domain) {
        this.h5Domain = h5Domain;
    }

    public String getSportDomain() {
        return sportDomain;
    }

    public void setSportDomain(String sportDomain) {
        this.sportDomain = sportDomain;
    }

    public String getStoreDomain() {
        return storeDomain;
    }

    public void setStoreDomain(String storeDomain) {
        this.storeDomain = storeDomain;
    }

    /**
     * An unset theme becomes empty text, so a caller building themeDomain + "list" gets "list"
     * rather than "nulllist". Any stored value, including an empty one, comes back unchanged.
     */
    public String getThemeDomain() {
        return themeDomain == null ? "" : themeDomain;
    }

    public void setThemeDomain(String themeDomain) {
        this.themeDomain = themeDomain;
    }

    /**
     * toString reads themeDomain from the field, not through getThemeDomain, so an unset theme
     * prints as null here even though the getter gives empty text.
     */
    @Override
    public String toString() {
        return "AppDomain{" +
                "watchDomain='" + watchDomain + '\'' +
                ", chatDomain='" + chatDomain + '\'' +
                ", locationDomain='" + locationDomain + '\'' +
                ", pointsDomain='" + pointsDomain + '\'' +
                ", activityDomain='" + activityDomain + '\'' +
                ", h5Domain='" + h5Domain + '\'' +
                ", sportDomain='" + sportDomain + '\'' +
                ", storeDomain='" + storeDomain + '\'' +
                ", gameDomain='" + gameDomain + '\'' +
                ", themeDomain='" + themeDomain + '\'' +
                '}';
    }
}
