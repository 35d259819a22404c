/*
 * Lets Rx pipelines be tied to named lifecycle events. Each tag owns one PublishSubject, created
 * lazily the first time a transformer from bindLifeEvent is applied for that tag. cancelSubscribe
 * later pushes an event string into that same subject. Inside the transformer, a predicate over
 * the subject's strings matches only the event that was bound. One instance is shared app-wide
 * through getInstance.
 */
package com.brirevan.watch.view.weichat.manager;

import android.support.annotation.NonNull;

import com.brirevan.log.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public class RxLifeManager {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActivityLifeEvent {
    }

    public static final String ON_PAUSE = "on_pause";
    public static final String ON_STOP = "on_stop";
    public static final String ON_DESTROY = "on_destroy";

    private static final String TAG = RxLifeManager.class.getSimpleName();

    /**
     * One subject per tag, shared by every pipeline bound under that tag whatever event each was
     * bound to.
     */
    private HashMap<String, PublishSubject> mLifeList;

    private RxLifeManager() {
        mLifeList = new HashMap<>();
    }

    /**
     * The holder class defers building the instance until getInstance first runs, and class
     * initialisation creates it only once.
     */
    private static class SingletonHolder {
        private static final RxLifeManager INSTANCE = new RxLifeManager();
    }

    public static RxLifeManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T> Observable.Transformer<T, T> bindLifeEvent(@NonNull final String tag, final String event) {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {

                PublishSubject subject = mLifeList.get(tag);
                if (subject == null) {
                    subject = PublishSubject.J();
                    mLifeList.put(tag, subject);
                }
                //在指定事件发送 中断接下来所有的结果
                return observable.s(subject.C(new Func1<String, Boolean>() {

                    @Override
                    public Boolean call(String o) {
                        boolean isCancel = o.equals(event);

                        LogUtil.d(TAG, tag + " is cancel:" + isCancel);
                        return isCancel;
                    }
                }));
            }
        };
    }

    /**
     * Does nothing when no transformer has been applied for the tag yet, so an early cancel is not
     * remembered for later bindings.
     */
    public void cancelSubscribe(String tag, String event) {
        PublishSubject subject = mLifeList.get(tag);
        if (subject != null) {
            subject.onNext(event);
        }
    }
}
