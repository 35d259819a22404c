/*
 * Connects the integral subject to a page. When notified, it reads the subject's current
 * WatchIntegral and passes it to whichever IIntegralEventCallBack is set. It takes the subject
 * from the IntegralManager singleton but never attaches itself, so the caller must attach it to
 * that subject before onUpdate can fire.
 */
package com.brirevan.watch.service.paradise.observer.concreteobserver;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.service.paradise.event.IntegralManager;
import com.brirevan.watch.service.paradise.observer.IObserver;
import com.brirevan.watch.service.paradise.observer.callback.IIntegralEventCallBack;
import com.brirevan.watch.service.paradise.observer.concretesuject.IntegralSubject;

/**
 * <p>功能描述：
 * <p>
 * 积分相关 观察者
 *
 */

public class IntegralObserver implements IObserver {

    private IntegralSubject mIntegralSubject;

    private IIntegralEventCallBack mIntegralCallBack;

    public IntegralObserver(Context context) {
        mIntegralSubject = IntegralManager.getInstance(context).getIntegralSubject();
    }

    @Override
    public void onUpdate() {
        // It pulls the value instead of receiving it, so it gets whatever setWatchIntegral last
        // stored, which is still null before the first successful save.
        integralChange(mIntegralSubject.getWatchIntegral());
    }

    private void integralChange(WatchIntegral watchIntegral) {
        LogUtil.d("Integral ---> integralChange , observer = " + this);
        if (null != mIntegralCallBack) {
            mIntegralCallBack.onIntegralChange(watchIntegral);
        } else {
            LogUtil.d("Integral ---> 未设置 回调接口函数,不能 接收到积分数据");
        }
    }

    /**
     * * 设置 下载完成后,数据变化后的 callBack通知
     *
     * @param integralCallBack 传 null 时去除回调
     */
    public void setIntegralCallBack(IIntegralEventCallBack integralCallBack) {
        if (null == integralCallBack) {
            LogUtil.d("Integral ---> 去除callback，observer = " + this);
        }
        mIntegralCallBack = integralCallBack;
    }


}
