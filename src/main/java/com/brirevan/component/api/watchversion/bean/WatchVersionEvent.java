package com.brirevan.component.api.watchversion.bean;

/**
 * <p>
 * 获取手表新版本结果事件通知类
 * @see com.brirevan.component.api.watchversion.listener.WatchVersionStatusListener
 */
public class WatchVersionEvent {

    /**
     * 同意手表的升级请求
     */
    public static final int AGREE_WATCH_UPGRADE = 0x04;

    /**
     * 获取手表最新版本失败
     */
    public static final int GET_WATCH_VERSION_FAIL = 0x05;

    /**
     * 已经是最新版本
     */
    public static final int ALREADY_NEW_VERSION = 0x06;

    /**
     * 发现新版本
     */
    public static final int HAS_NEW_VERSION = 0x07;

    /**
     * 弹出升级对话框
     */
    public static final int SHOW_VER_DIALOG = 0x08;

    /**
     * 获取手表版本名称失败
     */
    public static final int GET_VETSION_NAME_FAILUE = 10;

    /**
     * 隐藏红点
     */
    public static final int HIND_RED_POINT = 12;

    /**
     * 刷新固件名称
     */
    public static final int REFRESH_FIRM_NAME = 13;

    /**
     * 手表唯一ID
     */
    private String watchId;

    /**
     * 手表状态
     *
     * @see #HAS_NEW_VERSION
     * @see #SHOW_VER_DIALOG
     * @see #AGREE_WATCH_UPGRADE
     * @see #GET_VETSION_NAME_FAILUE
     * @see #HIND_RED_POINT
     * @see #ALREADY_NEW_VERSION
     * @see #GET_WATCH_VERSION_FAIL
     * @see #REFRESH_FIRM_NAME
     */
    private int action;
    /** Whether the watch allowed the upgrade (1) or not; the old version screens post it. */
    private int isAuthorized;

    /**
     * action is not checked against the constants above; any int is stored as given.
     */
    public WatchVersionEvent(String watchId, int action) {
        this.watchId = watchId;
        this.action = action;
    }

    public WatchVersionEvent(String watchId, int action, int isAuthorized) {
        this(watchId, action);
        this.isAuthorized = isAuthorized;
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
