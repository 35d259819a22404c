package com.brirevan.watch.service.paradise.observer;

/**
 * <p>功能描述：
 * <p>
 * 观察者 基类 使用了观察者模式
 *
 */

public interface IObserver {
    /**
     * Called by a subject after its data changes; implementations read the new state from the
     * subject themselves, since no value is passed.
     */
    void onUpdate();
}
