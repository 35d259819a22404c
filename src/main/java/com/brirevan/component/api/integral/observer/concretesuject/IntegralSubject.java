/*
 * Keeps the watch's integral data in step with events from the default EventBus, and tells
 * attached observers when the integral itself changes. The constructor registers the instance with
 * EventBus and builds four DAOs; each of the four onEvent overloads writes its event's payload
 * through one of them. Only an IntegralChangeEvent leads to notification: after a successful
 * insert or update, the new WatchIntegral is stored in a field and every observer is called, and
 * observers read it back through getWatchIntegral. Record, task and share events are only written
 * to the database.
 */
package com.brirevan.component.api.integral.observer.concretesuject;

import android.content.Context;

import com.brirevan.component.api.integral.bean.WatchIntegral;
import com.brirevan.component.api.integral.bean.WatchIntegralRecord;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.component.api.integral.bean.WatchIntegralTask;
import com.brirevan.component.api.integral.dao.WatchIntegralDao;
import com.brirevan.component.api.integral.dao.WatchIntegralRecordDao;
import com.brirevan.component.api.integral.dao.WatchIntegralShareDao;
import com.brirevan.component.api.integral.dao.WatchIntegralTaskDao;
import com.brirevan.component.api.integral.event.IntegralChangeEvent;
import com.brirevan.component.api.integral.event.IntegralRecordChangeEvent;
import com.brirevan.component.api.integral.event.IntegralShareInfoEvent;
import com.brirevan.component.api.integral.event.IntegralTaskChangeEvent;
import com.brirevan.component.api.integral.observer.IObserver;
import com.brirevan.component.api.integral.observer.ISubject;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class IntegralSubject implements ISubject {

    private static final String TAG = "IntegralSubject";

    /**
     * Plain ArrayList with no synchronization; attach allows duplicates, so an observer attached
     * twice is notified twice.
     */
    private List<IObserver> observers = new ArrayList<>();
    private Context mContext;

    private WatchIntegralDao mWatchIntegralDao;
    private WatchIntegralRecordDao mWatchIntegralRecordDao;
    private WatchIntegralTaskDao mWatchIntegralTaskDao;
    private WatchIntegralShareDao mWatchIntegralShareDao;
    /**
     * 发生数据变动 后 封装成一个 对象 用于 通知 所有 观察者
     */
    private WatchIntegral watchIntegral;

    public IntegralSubject(Context context) {
        this.mContext = context;
        // Registers with the default EventBus at once, so EventBus keeps a reference to this
        // instance until unregisterEventBus is called.
        registerEventBus();

        mWatchIntegralDao = new WatchIntegralDao(mContext);
        mWatchIntegralRecordDao = new WatchIntegralRecordDao(mContext);
        mWatchIntegralTaskDao = new WatchIntegralTaskDao(mContext);
        mWatchIntegralShareDao = new WatchIntegralShareDao(mContext);
    }

    @Override
    public void attach(IObserver observer) {
        observers.add(observer);
    }

    @Override
    public void detach(IObserver observer) {
        if (observers.contains(observer)) {
            // List.remove(Object) drops only the first match, so one detach undoes one attach.
            observers.remove(observer);
        }
    }

    @Override
    public void detachAll() {
        observers.clear();
    }

    /**
     * 当数据和模型发生变化时，通知所有的视图
     */
    @Override
    public void notifyAllListeners() {
        // The size is read once, so observers attached during notification are not called in this
        // round.
        int observersSize = observers.size();
        LogUtil.i(TAG, "IntegralSubject = " + this + "\n积分相关 数据改变 , notifyAllListeners , observers size = " + observersSize);
        // Walks from the last attached to the first, so an observer that detaches itself inside
        // onUpdate shifts only entries already visited. With three observers, a removal at index 2
        // leaves indices 0 and 1 in place for the next steps.
        for (int i = observersSize - 1; i >= 0; i--) {
            observers.get(i).onUpdate();
        }
    }

    public WatchIntegral getWatchIntegral() {
        return watchIntegral;
    }

    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

    public void registerEventBus() {
        // EventBus throws if the same object is registered twice, and the constructor has already
        // registered, so call this only after unregisterEventBus.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so the database work and any
     * observer callbacks run on that thread too.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final IntegralChangeEvent integralChangeEvent) {
        final WatchIntegral watchIntegral = integralChangeEvent.getWatchIntegral();

        // The chain has no scheduler, so subscribe runs the query and the write synchronously
        // before onEvent returns.
        insertOrUpdateWatchIntegralToDB(watchIntegral).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isUpdateSuccess) {
                if (isUpdateSuccess) {
                    LogUtil.i(TAG, "更新数据库后 , 新的积分信息 = " + String.valueOf(watchIntegral));
                    // 封装成一个 对象 用于 通知 所有 观察者
                    setWatchIntegral(watchIntegral);
                    // Notification follows the field update so that observers pulling
                    // getWatchIntegral see the new value; on failure neither happens and the old
                    // value stays.
                    notifyAllListeners();
                } else {
                    LogUtil.d(TAG, "integral insertOrUpdate db fail");
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final IntegralRecordChangeEvent integralRecordChangeEvent) {
        LogUtil.w(TAG,"某类型 积分记录 已重新下载 , 保存到数据库...");
        insertOrUpdateWatchIntegralRecordToDB(integralRecordChangeEvent.getDbWatchIntegralRecord(),
                integralRecordChangeEvent.getWatchId(), integralRecordChangeEvent.getOperateType());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final IntegralTaskChangeEvent integralTaskChangeEvent){
        insertOrUpdateWatchIntegralTaskToDB(integralTaskChangeEvent.getDbWatchIntegralTask(),
                integralTaskChangeEvent.getWatchId());
        LogUtil.i(TAG, "insertOrUpdateWatchIntegralTaskToDB  ================================ " + integralTaskChangeEvent.getDbWatchIntegralTask());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final IntegralShareInfoEvent shareInfoEvent){
        insertOrUpdateIntegralShareToDB(shareInfoEvent.getDbIntegralShare());
    }

    private boolean insertOrUpdateWatchIntegralRecordToDB(List<WatchIntegralRecord> watchIntegralRecords, String watchId, int operateType) {
        return mWatchIntegralRecordDao.updateIntegralRecord(watchIntegralRecords, watchId, operateType);
    }

    private boolean insertOrUpdateWatchIntegralTaskToDB(List<WatchIntegralTask> watchIntegralTasks, String watchId) {
        return mWatchIntegralTaskDao.updateIntegralTask(watchIntegralTasks, watchId);
    }

    private boolean insertOrUpdateIntegralShareToDB(List<WatchIntegralShare> dbIntegralShare) {
        LogUtil.d(TAG, "================= insert integral =============");
        return mWatchIntegralShareDao.insertIntegralShare(dbIntegralShare);
    }

    /**
     * Looks up a stored row for the watch through the DAO's query function, then inserts when none
     * comes back and updates otherwise; both branches write the incoming value, not the queried
     * one. If either DAO call throws, the error reaches a subscriber that has no error action,
     * which RxJava reports as OnErrorNotImplementedException.
     */
    private Observable<Boolean> insertOrUpdateWatchIntegralToDB(final WatchIntegral watchIntegral) {
        return Observable.just(watchIntegral)
                .map(mWatchIntegralDao.queryByWatchIdFunc())
                .map(new Func1<WatchIntegral, Boolean>() {
                    @Override
                    public Boolean call(WatchIntegral integral) {
                        if (integral == null){
                            return mWatchIntegralDao.insertIntegral(watchIntegral);
                        }else {
                            return mWatchIntegralDao.updateIntegral(watchIntegral);
                        }
                    }
                });
    }

}
