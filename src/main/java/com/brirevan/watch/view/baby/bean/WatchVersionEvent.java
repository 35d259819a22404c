/*
 * Immutable event that carries a watch id, one of the action codes below, and an authorization
 * flag. The flag is given only through the three-argument constructor.
 */
package com.brirevan.watch.view.baby.bean;

public class WatchVersionEvent {

    /**
     * 同意手表升级
     */
    public final static int AGREE_WATCH_UPGRADE = 4;
    /**
     * 获取手表当前固件版本名称失败
     */
    public final static int GET_VETSION_NAME_FAILUE = 10;
    /**
     * 获取手表固件版本信息失败
     */
    public final static int GET_WATCH_VERSION_FAIL = 5;
    /**
     * 手表固件版本更新完成，通知UI层更新新版本信息
     */
    public final static int ALREADY_NEW_VERSION = 6;
    /**
     * 获取手表固件版本信息成功，有新固件版本
     */
    public final static int HAS_NEW_VERSION = 7;
    /**
     * 显示版本dialog
     */
    public final static int SHOW_VER_DIALOG = 8;
    /**
     * 当前页面固件版本号产生变化，需要刷新UI
     */
    public final static int REFRESH_FIRM_NAME = 13;

    /**
     * 消除TabLayout固件升级红点
     */
    public final static int HIND_RED_POINT = 12;


    private String watchId;

    /**
     * The action codes are not contiguous: they are 4 to 8, 10, 12 and 13, with 9 and 11 unused
     * here. Switch on the named constants rather than on numeric ranges.
     */
    private int action;
    private int isAuthorized;

    public WatchVersionEvent(String watchId, int action, int isAuthorized) {
        this.watchId = watchId;
        this.action = action;
        this.isAuthorized = isAuthorized;
    }

    /**
     * Leaves isAuthorized at its default of 0, so a receiver cannot tell this from an explicit 0
     * passed to the other constructor.
     */
    public WatchVersionEvent(String watchId, int action) {
        this.watchId = watchId;
        this.action = action;
    }

    public String getWatchId() {
        return watchId;
    }

    public int getAction() {
        return action;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }
}
