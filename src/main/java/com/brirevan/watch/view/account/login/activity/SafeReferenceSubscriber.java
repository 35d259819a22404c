/*
 * Lets an RxJava subscriber reach an object without keeping it alive. The constructor wraps the
 * object in a weak reference. Each lifecycle callback first runs BaseSubscriber's version and then
 * passes that reference to the matching doOn hook. The hooks do nothing here, so subclasses
 * override the ones they need and call get() on the reference themselves, which returns null once
 * the object has been collected.
 */
package com.brirevan.watch.view.account.login.activity;

import android.support.annotation.NonNull;

import com.brirevan.watch.net.BaseSubscriber;

import java.lang.ref.WeakReference;

/**
 * 一个安全的使用弱引用的订阅者
 * @param <T> 被弱引用持有的对象类型
 * @param <E> 订阅的数据类型
 */
public class SafeReferenceSubscriber<T, E> extends BaseSubscriber<E> {

    private final WeakReference<T> mWeakReference;

    /**
     * Only the weak reference is stored, so the referent can be garbage-collected while the
     * subscription is still active.
     */
    public SafeReferenceSubscriber(@NonNull T referent) {
        mWeakReference = new WeakReference<>(referent);
    }

    public void doOnStart(final WeakReference<T> weakReference) {
    }

    public void doOnCompleted(final WeakReference<T> weakReference) {
    }

    public void doOnError(final WeakReference<T> weakReference, Throwable e) {
    }

    public void doOnNext(final WeakReference<T> weakReference, E e) {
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
}
