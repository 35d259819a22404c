/*
 * Lazily created singleton that fans guard IM messages out to registered IAllGuardIMListener
 * callbacks. Listeners are added to and removed from one shared list. notifyAllGuardUpdate drops
 * any message whose watch id is null or differs from the account's current watch. It then moves to
 * the Android main thread through an Rx Observable and calls each listener with the message and
 * type.
 */
package com.brirevan.omnibearingguard.listener;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.omnibearingguard.IAllGuardIMListener;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class AllGuardImHandleImpl {

    public static final String TAG = "AllGuardImHandleImpl";

    private static AllGuardImHandleImpl instance;

    private List<IAllGuardIMListener> listeners = new ArrayList<>();

    private AllGuardImHandleImpl(){}

    public static AllGuardImHandleImpl getInstance() {
        // This is a double check. The outer test skips locking once the instance exists, and the
        // inner test stops two threads that both passed the first check from each building an
        // instance.
        if (instance == null) {
            synchronized (AllGuardImHandleImpl.class) {
                if (instance == null) {
                    instance = new AllGuardImHandleImpl();
                }
            }
        }
        return instance;

    }

    public void registerAllGuardIMListener(IAllGuardIMListener listener) {
        // Duplicates are not filtered, so a listener registered twice is called twice for each
        // update.
        listeners.add(listener);
    }

    public void releaseAllGuardIMListener(IAllGuardIMListener listener) {
        // remove takes out only the first match, so a listener registered twice needs two
        // releases.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyAllGuardUpdate(final ImMessage message, final int type) {
        // A null message skips the watch check and is still delivered to every listener as null.
        if (message != null) {
            String uid = message.getWatchId();
            String currentWatchId = AccountInfoApi.getCurrentWatchId(Router.getApplicationContext());

            if (uid == null || !uid.equals(currentWatchId)) {
                LogUtil.d(TAG, "notifyAllGuardUpdate: not currentWatchId change:  " + uid + "  currentId:" + currentWatchId);
                return;
            }
        }
        // The empty string only triggers the emission; the real work is the main-thread hop before
        // the listeners run.
        Observable.just("").observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // The list is read when the main thread runs this callback, not when notify was
                // called. Listeners registered or released in between are therefore included or
                // left out.
                for (IAllGuardIMListener listener : listeners) {
                    listener.receiveAllGuardInfo(message, type);
                }
            }
        });
    }
}
