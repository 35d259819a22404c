/*
 * Receives integral events from the default EventBus and saves them through four DAOs. Only for
 * the summary event does it also cache the value and notify the attached observers. The
 * constructor registers with the bus, so a new instance gets events at once and keeps getting them
 * until unregisterEventBus is called. Record, task and share events are only written to the
 * database: their DAO results are dropped and no observer is told. Observers read the cached
 * summary back through getWatchIntegral when onUpdate is called.
 */
package com.brirevan.watch.service.paradise.observer.concretesuject;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.paradise.WatchIntegral;
import com.brirevan.watch.dao.paradise.WatchIntegralDao;
import com.brirevan.watch.dao.paradise.WatchIntegralRecord;
import com.brirevan.watch.dao.paradise.WatchIntegralRecordDao;
import com.brirevan.component.api.integral.bean.WatchIntegralShare;
import com.brirevan.watch.dao.paradise.WatchIntegralShareDao;
import com.brirevan.watch.dao.paradise.WatchIntegralTask;
import com.brirevan.watch.dao.paradise.WatchIntegralTaskDao;
import com.brirevan.watch.service.paradise.event.IntegralChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralRecordChangeEvent;
import com.brirevan.watch.service.paradise.event.IntegralShareInfoEvent;
import com.brirevan.watch.service.paradise.event.IntegralTaskChangeEvent;
import com.brirevan.watch.service.paradise.observer.IObserver;
import com.brirevan.watch.service.paradise.observer.ISubject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * <p>功能描述：
 * <p>
 * 积分相关 被观察者
 *
 */

public class IntegralSubject implements ISubject {
    private Context mContext;

    // 手表的积分概述
    private WatchIntegral watchIntegral;
    private WatchIntegralDao mWatchIntegralDao;
    private WatchIntegralRecordDao mWatchIntegralRecordDao;
    private WatchIntegralTaskDao mWatchIntegralTaskDao;
    private WatchIntegralShareDao mWatchIntegralShareDao;

    /**
     * attach does not check for duplicates, so an observer added twice is notified twice per
     * change and needs two detach calls to be removed.
     */
    private List<IObserver> observers = new ArrayList<>();

    public IntegralSubject(Context context) {
        mContext = context;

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
        // 避免删除 从来没有被监听的观察者
        if(observers.contains(observer)){
            observers.remove(observer);
        }
    }

    @Override
    public void detachAll() {
        observers.clear();
    }

    @Override
    public void notifyAllListeners() {
        int size = observers.size();
        LogUtil.i("Integral ---> IntegralSubject = " + this +
                "\n积分相关 数据改变 , notifyAllListeners , observers size = " + size);

        // The loop runs from the last index down, so the observer attached most recently is
        // notified first. An observer that detaches itself inside onUpdate does not shift the
        // indices still to be visited.
        for (int i = size - 1; i >= 0; i--) {
            observers.get(i).onUpdate();
        }
    }

    public WatchIntegral getWatchIntegral() {
        return watchIntegral;
    }

    /**
     * onEvent(IntegralChangeEvent) calls this only after the database write succeeded; calling it
     * directly changes the cached value without notifying anyone.
     */
    public void setWatchIntegral(WatchIntegral watchIntegral) {
        this.watchIntegral = watchIntegral;
    }

    public void registerEventBus() {
        // The constructor has already registered this instance, and EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        // Until this is called, the default bus keeps a reference to the subject and keeps
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.POSTING runs this on the thread that posted the event. The observable has no
     * scheduler, so the query, the write and every observer's onUpdate all finish on that thread
     * before post returns.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralChangeEvent integralChangeEvent) {
        final WatchIntegral watchIntegral = integralChangeEvent.getWatchIntegral();
        insertOrUpdateWatchIntegralToDB(watchIntegral)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // A false result leaves the cached value as it was and skips notification,
                        // so observers keep showing the previous summary.
                        if (aBoolean) {
                            LogUtil.i("Integral ---> 更新数据库后 , 新的积分信息 = " +
                                    String.valueOf(watchIntegral));
                            // The cache must be set before notifying, because observers pull the
                            // value through getWatchIntegral instead of receiving it.
                            IntegralSubject.this.setWatchIntegral(watchIntegral);
                            // 通知 页面中的观察者
                            // 通知所有的 观察者带着数据更新页面
                            // observer通过 更新 参数 显示到页面上
                            IntegralSubject.this.notifyAllListeners();
                        } else {
                            LogUtil.d("Integral ---> integral insertOrUpdate db fail");
                        }
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralRecordChangeEvent integralRecordChangeEvent) {
        LogUtil.w("Integral ---> 某类型 积分记录 已重新下载 , 保存到数据库...");
        // The operate type goes to the DAO unchanged, and the boolean the DAO returns is dropped.
        insertOrUpdateWatchIntegralRecordToDB(
                integralRecordChangeEvent.getDbWatchIntegralRecord(),
                integralRecordChangeEvent.getWatchId(),
                integralRecordChangeEvent.getOperateType());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralTaskChangeEvent integralTaskChangeEvent){
        // Nothing is notified, and the log below runs whether or not the save succeeded.
        insertOrUpdateWatchIntegralTaskToDB(integralTaskChangeEvent.getDbWatchIntegralTask()
                , integralTaskChangeEvent.getWatchId());
        LogUtil.i("Integral ---> insertOrUpdateWatchIntegralTaskToDB  ================================ "
                + integralTaskChangeEvent.getDbWatchIntegralTask());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(IntegralShareInfoEvent integralShareInfoEvent){
        insertOrUpdateIntegralShareToDB(integralShareInfoEvent.getDbIntegralShare());
    }

    /**
     * 更新记录数据 到数据库
     *
     * @param dbWatchIntegralRecordList
     * @return
     */
    private boolean insertOrUpdateWatchIntegralRecordToDB(List<WatchIntegralRecord> dbWatchIntegralRecordList, String watchId, int recordOperate) {
        boolean flag = mWatchIntegralRecordDao.updateIntegralRecord
                (dbWatchIntegralRecordList, watchId, recordOperate);
        return flag;
    }

    /**
     * 更新任务数据到数据库
     *
     * @param integralTaskList
     * @return
     */
    private boolean insertOrUpdateWatchIntegralTaskToDB(List<WatchIntegralTask> integralTaskList, String watchId) {
        boolean flag = mWatchIntegralTaskDao.updateIntegralTask
                (integralTaskList, watchId);
        return flag;
    }

    /**
     * 更新积分分享信息
     * @param integralShareList
     * @return
     */
    private boolean insertOrUpdateIntegralShareToDB(List<WatchIntegralShare> integralShareList) {
        //分享信息都是一次性的 拿到了 直接插入数据库
        LogUtil.d("Integral ---> ================= insert integral =============");
        // Inserts without checking for existing rows, unlike the summary path, which queries
        // first.
        return mWatchIntegralShareDao.insertIntegralShare(integralShareList);
    }

    /**
     * 更新 当前占有积分数 到数据库
     *
     * @param dbWatchIntegral
     * @return
     */
    private Observable<Boolean> insertOrUpdateWatchIntegralToDB(final WatchIntegral dbWatchIntegral) {
        // A null result from the DAO's query function selects insertIntegral, and any other result
        // selects updateIntegral. In both cases the incoming dbWatchIntegral is what gets written,
        // not the row that was looked up. Nothing runs until the returned observable is
        // subscribed.
        return Observable.just(dbWatchIntegral)
                .map(mWatchIntegralDao.queryByWatchIdFunc())
                .map(new Func1<WatchIntegral, Boolean>() {
                    @Override
                    public Boolean call(WatchIntegral watchIntegral) {
                        if (null == watchIntegral) {
                            return mWatchIntegralDao.insertIntegral(dbWatchIntegral);
                        } else {
                            return mWatchIntegralDao.updateIntegral(dbWatchIntegral);
                        }
                    }
                });
    }

}
