package com.brirevan.component.api.integral.observer;

/**
 * Callback for observers attached to an ISubject; it carries no data, so the observer pulls the
 * current value from its subject.
 */
public interface IObserver {

    /**
     * 观察者 接收 数据 变化的 通知
     */
    void onUpdate();
}
