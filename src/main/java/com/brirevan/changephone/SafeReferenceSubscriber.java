/*
 * Forwards each Rx callback to BaseSubscriber first, then to a matching doOn hook that receives a
 * weak reference instead of the target. Subclasses override only the hooks they need; the defaults
 * do nothing. After the target is garbage-collected, reference.get() returns null, so hooks must
 * check it before use.
 */
package com.brirevan.changephone;

import android.support.annotation.NonNull;

import com.brirevan.http.business.BaseSubscriber;

import java.lang.ref.WeakReference;

/**
 * Base subscriber that holds its target through a {@link WeakReference}
 * to avoid memory leaks.
 *
 * @see BaseSubscriber
 */
public class SafeReferenceSubscriber<T, E> extends BaseSubscriber<E> {

    /**
     * Never cleared or reassigned, so every hook receives this same reference.
     */
    private final WeakReference<T> mWeakReference;

    public SafeReferenceSubscriber(@NonNull T object) {
        mWeakReference = new WeakReference<>(object);
    }

    @Override
    public void onStart() {
        super.onStart();
        doOnStart(mWeakReference);
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        doOnCompleted(mWeakReference);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        doOnError(mWeakReference, e);
    }

    @Override
    public void onNext(E e) {
        super.onNext(e);
        doOnNext(mWeakReference, e);
    }

    /**
     * 订阅开始，子类重写，做预处理操作
     */
    public void doOnStart(WeakReference<T> reference) {
    }

    /**
     * 订阅结束，子类重写，做后续更新操作
     */
    public void doOnCompleted(WeakReference<T> reference) {
    }

    /**
     * 订阅失败，子类重写，做失败相关操作
     */
    public void doOnError(WeakReference<T> reference, Throwable e) {
    }

    /**
     * 订阅成功，子类重写，做成功相关操作
     */
    public void doOnNext(WeakReference<T> reference, E e) {
    }

}
