package com.brirevan.common.util;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * A process-wide registry of cancel signals. Each tag owns one PublishSubject, and every stream
 * bound under that tag listens to it.
 */
public class RxLifeManager {

    private static final String TAG = RxLifeManager.class.getSimpleName();

    public static final String ON_PAUSE = "on_pause";
    public static final String ON_STOP = "on_stop";
    public static final String ON_DESTROY = "on_destroy";

    @StringDef({ON_PAUSE, ON_STOP, ON_DESTROY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityLifeEvent {}

    /**
     * Keyed by tag. Entries are only added, never removed, so a tag reuses its subject on every
     * later bind.
     */
    private ConcurrentHashMap<String, PublishSubject> mLifeList = new ConcurrentHashMap<>();

    private RxLifeManager() {}


    private static class SingletonHolder{
        private static final RxLifeManager INSTANCE = new RxLifeManager();
    }

    public static RxLifeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /***
     *
     * This method binds the event that will terminate the lifecycle. <br>{@link ActivityLifeEvent}
     *
     * @param tag       A tag that distinguishes subscribers and is associated with {@link RxLifeManager#cancelSubscribe(String, String)} parameters
     * @param lifeEvent A defined constant representing the event, used as a parameter of {@link RxLifeManager#cancelSubscribe(String, String)}
     * @param <T>       the item type of the bound observable
     */
    public <T> Observable.Transformer<T, T> bindLifeEvent(@NonNull final String tag, final String lifeEvent) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // This runs when the transformer is applied to a stream, so the subject for a tag
                // exists from the first bind onward.
                PublishSubject publishSubject = mLifeList.get(tag);

                if (publishSubject == null) {
                    publishSubject = PublishSubject.create();
                    mLifeList.put(tag, publishSubject);
                    LogUtil.d(TAG, "put cancel tag:" + tag);
                }

                // Only the first event equal to this binding's lifeEvent ends the source stream.
                // Other events on the same tag pass by without effect. Streams bound under one tag
                // with different events are cancelled independently.
                return observable.takeUntil(publishSubject.takeFirst(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        boolean isCancel = s.equals(lifeEvent);

                        if (isCancel) {
                            LogUtil.d(TAG, tag + " LifeCycleEvent " + s + " is cancel:" + isCancel);
                        }
                        return isCancel;
                    }
                }));
            }
        };
    }

    /**
     *
     * @param tag       signifies the same subscription as {@link RxLifeManager#bindLifeEvent(String, String)} parameters
     * @param lifeEvent only subscriptions which define the matched {@link ActivityLifeEvent} will be canceled.
     */
    public void cancelSubscribe(String tag, String lifeEvent) {
        // Null or empty tags are ignored.
        if (TextUtils.isEmpty(tag)) {
            LogUtil.w(TAG, "tag is null");
            return;
        }
        PublishSubject publishSubject = mLifeList.get(tag);

        // No bind has happened for this tag yet, so there is nothing to cancel.
        if (publishSubject == null) {
            return;
        }
        LogUtil.d(TAG, tag + " is cancel:" + lifeEvent);
        // A PublishSubject does not replay, so this only reaches streams subscribed right now. A
        // stream bound later is not cancelled by this earlier event.
        publishSubject.onNext(lifeEvent);
    }


}
