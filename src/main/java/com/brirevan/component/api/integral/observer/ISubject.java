package com.brirevan.component.api.integral.observer;

/**
 * Subject side of the observer pattern; attach, detach and notify are expected to act on one
 * shared observer list.
 */
public interface ISubject {

    /**
     * @param observer 被观察者 添加 观察者
     */
    void attach(IObserver observer);

    /**
     * @param observer 被观察者 解除 观察者
     */
    void detach(IObserver observer);

    /**
     * 被观察者 解除 所有观察者
     */
    void detachAll();

    /**
     * 被观察者, 通知 所有 观察者
     */
    void notifyAllListeners();
}
