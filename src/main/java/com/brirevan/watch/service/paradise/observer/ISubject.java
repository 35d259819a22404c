package com.brirevan.watch.service.paradise.observer;

/**
 * <p>功能描述：
 * <p>
 * 被观察者 基类 使用了观察者模式
 *
 */

public interface ISubject {
    // 增加监听
    void attach(IObserver observer);

    // 移除监听
    void detach(IObserver observer);

    // 移除所有监听
    void detachAll();

    // 通知所有被监听者
    void notifyAllListeners();
}
