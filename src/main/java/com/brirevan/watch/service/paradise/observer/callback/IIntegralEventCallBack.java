package com.brirevan.watch.service.paradise.observer.callback;

import com.brirevan.watch.dao.paradise.WatchIntegral;

/**
 * <p>功能描述：
 * <p>
 * 积分相关 接口回调-事件
 *
 */

public interface IIntegralEventCallBack {
    /**
     * 在 这里接收积分数据变化
     * @param watchIntegral 积分数据变化
     */
    void onIntegralChange(WatchIntegral watchIntegral);

}
