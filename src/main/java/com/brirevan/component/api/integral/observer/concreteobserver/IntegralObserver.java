/*
 * Turns a change notification from the integral subject into a callback carrying the subject's
 * current WatchIntegral. The constructor only looks up the subject through IntegralManager and
 * does not call attach, so updates arrive only once something attaches this observer; without a
 * callback set, each update is only logged.
 */
package com.brirevan.component.api.integral.observer.concreteobserver;

import android.content.Context;

import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.callback.IIntegralEventCallBack;
import com.brirevan.component.api.integral.event.IntegralManager;
import com.brirevan.component.api.integral.observer.IObserver;
import com.brirevan.component.api.integral.observer.concretesuject.IntegralSubject;
import com.brirevan.log.LogUtil;

/**
 * 具体观察者角色：实现抽象观察者角色接口，
 * 主要用于 具体响应业务逻辑处理
 */
public class IntegralObserver implements IObserver {
    private static final String TAG = "IntegralObserver";

    private IntegralSubject mIntegralSubject;

    private IIntegralEventCallBack mIntegralCallBack;

    public IntegralObserver(Context context) {
        mIntegralSubject = IntegralManager.getInstance(context).getIntegralSubject();
    }

    @Override
    public void onUpdate() {
        // onUpdate carries no data, so the value is pulled from the subject, which stores it just
        // before notifying.
        integralChange(mIntegralSubject.getWatchIntegral());
    }

    private void integralChange(WatchIntegral watchIntegral){
        LogUtil.d(TAG, "integralChange , observer = " + this);
        if (mIntegralCallBack != null){
            mIntegralCallBack.onIntegralChange(watchIntegral);
        } else {
            LogUtil.d(TAG, "未设置 回调接口函数,不能 接收到积分数据");
        }
    }

    public void setIntegralCallBack(IIntegralEventCallBack callBack) {
        if (callBack == null){
            LogUtil.d(TAG, "去除callback，observer = " + this);
        }
        this.mIntegralCallBack = callBack;
    }


}
