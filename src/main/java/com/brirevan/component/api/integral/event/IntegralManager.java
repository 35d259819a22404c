/*
 * Entry point of the points feature. A lazily created singleton owns one shared IntegralSubject
 * and binds callbacks to the IntegralObserver instances registered with it. getInstance must be
 * called before the other methods, because the subject is created there.
 */
package com.brirevan.component.api.integral.event;

import android.content.Context;

import com.brirevan.component.api.integral.callback.IIntegralEventCallBack;
import com.brirevan.component.api.integral.observer.concreteobserver.IntegralObserver;
import com.brirevan.component.api.integral.observer.concretesuject.IntegralSubject;

/**
 * 作用描述
 *
 * @desc 积分系统入口,接口中 提供积分监听 回调
 */
public class IntegralManager {
    private static IntegralManager integralManager;

    /**
     * Static, and built from the application context on the first getInstance call only. Contexts
     * passed on later calls are ignored.
     */
    private static IntegralSubject mIntegralSubject;

    // 获取 积分记录 成功
    public static final int QUERY_INTEGRAL_RECORD = 0;

    public static final String INTEGRAL_GET_SIGN = "h5Sign";

    /**教育签到*/
    public static final int INTEGRAL_TASK_CODE_NEW_AUTO_SIGN = 101050;

    // flow exchange state
    /**流程处理中*/
    public static final int FLOW_EXCHANGE_ING = 1;
    /**流程处理失败*/
    public static final int FLOW_EXCHANGE_FAILED = 2;
    /**流程处理成功*/
    public static final int FLOW_EXCHANGE_SUCCEED = 0;

    /**
     * 单例模式获取 积分入口
     *
     * @param context
     * @return
     */
    public static IntegralManager getInstance(Context context) {
        if (integralManager == null) {
            synchronized (IntegralManager.class) {
                if (integralManager == null) {
                    integralManager = new IntegralManager();
                    // The application context is passed so the long-lived subject does not keep
                    // the caller's own context.
                    mIntegralSubject = new IntegralSubject(context.getApplicationContext());
                }
            }
        }
        return integralManager;
    }

    public IntegralSubject getIntegralSubject() {
        return mIntegralSubject;
    }

    public void registerIntegralSubject(IntegralObserver observer, IIntegralEventCallBack
            iIntegralEventCallBack) {
        // The callback is set before attaching, so the observer already has a target whenever the
        // subject next notifies it.
        observer.setIntegralCallBack(iIntegralEventCallBack);
        mIntegralSubject.attach(observer);
    }

    public void unregisterIntegralSubject(IntegralObserver observer) {
        // The callback is cleared before detaching.
        observer.setIntegralCallBack(null);
        mIntegralSubject.detach(observer);
    }

    private IntegralManager() {

    }
}
