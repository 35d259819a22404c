package com.brirevan.component.api.integral.callback;

import com.brirevan.component.api.integral.bean.WatchIntegral;

/**
 * 作用描述
 *
 * @desc 若需要接收到 数据库 积分数据变化时, 可由接口接收到回调
 */
public interface IIntegralEventCallBack {
    /**
     * Called with the changed total-points row whenever the stored points data changes.
     */
    void onIntegralChange(WatchIntegral watchIntegral);
}
