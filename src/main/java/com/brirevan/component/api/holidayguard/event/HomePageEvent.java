/*
 * Carries one home-page event: an integer code fixed at construction, plus an optional watch id
 * and an untyped data payload that the sender sets afterwards and the receiver reads back, for
 * example through HolidayGuardStatusListener.
 */
package com.brirevan.component.api.holidayguard.event;

public class HomePageEvent {

    /**
     * 更新VacationGuard开关状态
     */
    public static final int VACATION_GUARD_SWITCH_CHANGE = 4;

    /**
     * 初始化/刷新生活之旅
     */
    public static final int INIT_HOME_LIFE_PLAN = 11;

    /**
     * 缓存数据
     */
    private Object data;
    /***
     * 事件的code值
     */
    private int initCode ;

    /**
     * This is null until setWatchId is called.
     */
    private String watchId;

    /**
     * The code can only be set here, since there is no setter, so every receiver sees the value
     * the event was built with.
     */
    public HomePageEvent(int initCode) {
        this.initCode = initCode;
    }

    /**
     * 获取Code
     *
     * @return Code值
     */
    public int getInitCode() {
        return initCode;
    }

    /**
     * 获取缓存数据
     *
     * @return Object
     */
    public Object getData() {
        return data;
    }

    /**
     * 设置缓存数据
     *
     * @param data Object
     */
    public void setData(Object data) {
        this.data = data;
    }

    public String getWatchId() {
        return watchId;
    }

    public void setWatchId(String watchId) {
        this.watchId = watchId;
    }

    @Override
    public String toString() {
        return "HomePageEvent{" +
                "data=" + data +
                ", initCode=" + initCode +
                ", watchId='" + watchId + '\'' +
                '}';
    }
}
