package com.brirevan.watch.service.paradise.observer.callback;

/**
 * <p>功能描述：
 * <p>
 * 积分 列表 动态控制
 *
 */

public interface IIntegralScrollCallback {
    /**
     * 滑动列表到底部
     * @param isAnim 是否带有动画
     */
    void scrollToBottom(boolean isAnim);

    /**
     * 滑动列表到顶部
     * @param isAnim 是否带有动画
     */
    void scrollToTop(boolean isAnim);
}
