package com.brirevan.holiday.view;

/**
 * 滚动监听接口
 */
public interface HolidayGuardScrollCallback {

    /**
     * 滚动到最底部
     *
     * @param beyondThreshold 下拉橡皮筋效果是否越过阈值
     */
    void scrollToBottom(boolean beyondThreshold);

    /**
     * 滚动到最顶部
     *
     * @param beyondThreshold 下拉橡皮筋效果是否越过阈值
     */
    void scrollToTop(boolean beyondThreshold);
}
