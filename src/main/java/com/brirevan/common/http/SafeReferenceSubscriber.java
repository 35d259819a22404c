/*
 * Subscriber that holds only a weak reference to the object it was built with, such as an Activity
 * or Fragment, so a pending request does not keep that object reachable. Each lifecycle callback
 * runs the base behaviour first and then forwards the reference to the matching doOn hook. Hooks
 * do nothing unless overridden, and must check get() for null since the object may be gone.
 */
package com.brirevan.common.http;

import android.support.annotation.NonNull;

import com.brirevan.http.business.BaseSubscriber;

import java.lang.ref.WeakReference;

/**
 * Desction:Http安全订阅者，使用弱引用持有Activity/Fragment等Activity-Context的引用。注意：如果在子onNext()中使用Activity/Fragment引用做长时间操作，那就需要另行避免内存泄漏
 */

public class SafeReferenceSubscriber<T, E> extends BaseSubscriber<E> {
    private final WeakReference<T> mWeakReference;

    public SafeReferenceSubscriber(@NonNull T t) {
        super();
        mWeakReference = new WeakReference<>(t);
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

    public void doOnStart(WeakReference<T> reference) {

    }

    public void doOnCompleted(WeakReference<T> reference) {

    }

    public void doOnError(WeakReference<T> reference, Throwable e) {

    }

    public void doOnNext(WeakReference<T> reference, E e) {

    }

}
