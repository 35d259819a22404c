/*
 * Keeps rejected stranger calls in a local StrangerCallDao store and fetches the server-side
 * stranger list and count through an HTTP proxy. Synchronous methods run DAO calls on the caller's
 * thread. Each Async variant wraps the same work in Observable.just(...).map(...) with
 * subscribeOn(Schedulers.io()), so nothing runs until it is subscribed. Local queries and cleanup
 * share a 30-day cutoff taken from the current time on each call. Cleanup first turns type 0
 * records into type 1, then deletes records older than the cutoff.
 */
package com.brirevan.watch.service.refusestra.impl;

import android.content.Context;

import com.brirevan.watch.dao.refusestra.StrangerCall;
import com.brirevan.watch.dao.refusestra.StrangerCallDao;
import com.brirevan.watch.net.watch.bean.refusestra.NetStranger;
import com.brirevan.watch.net.watch.bean.refusestra.StrangerCount;
import com.brirevan.watch.net.watch.http.refusestra.RefuseStraHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.refusestra.RefuseStraService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 拒接陌生电话业务实现
 */
public class RefuseStraServiceImpl extends BusinessService implements RefuseStraService {

    private StrangerCallDao strangerCallDao;
    private RefuseStraHttpServiceProxy refuseStraHttpServiceProxy;
    /**
     * One day in milliseconds, 86,400,000. Because the field is long, DAY_TIME * 30 =
     * 2,592,000,000 is computed in long arithmetic, where an int would overflow.
     */
    private static final long DAY_TIME = 24 * 60 * 60 * 1000 ;

    /**
     * Private, so instances come through getInstance. The DAO and the proxy are built from the
     * same context.
     */
    private RefuseStraServiceImpl(Context context) {
        super(context);
        strangerCallDao = new StrangerCallDao(context);
        refuseStraHttpServiceProxy = new RefuseStraHttpServiceProxy(context);
    }

    /**
     * ServiceFactory is asked for an instance keyed by this implementation class, and the result
     * is returned as the interface type.
     */
    public static RefuseStraService getInstance(Context context) {
        return (RefuseStraService) ServiceFactory
                .getBusinessService(context, RefuseStraServiceImpl.class);
    }

    @Override
    public Observable<Integer> getStrangerCountAsync(String watchId) {
        // Each server response is turned to text with String.valueOf and parsed as StrangerCount.
        // If parsing returns null, the observable emits null rather than a count.
        return refuseStraHttpServiceProxy.getStrangerCount(watchId).map(new Func1<Object, Integer>() {
            @Override
            public Integer call(Object o) {
                StrangerCount count = JSONUtil.fromJSON(String.valueOf(o),StrangerCount.class);
                if (count != null) {
                    return count.getCount();
                }
                return null;
            }
        });
    }

    @Override
    public Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize) {
        // Rebuilds the proxy if the field is null before delegating paging to the server.
        if (refuseStraHttpServiceProxy == null) {
            refuseStraHttpServiceProxy = new RefuseStraHttpServiceProxy(context);
        }
        return refuseStraHttpServiceProxy.getStrangerList(watchId,pageNo,pageSize);
    }

    @Override
    public void addStrangerCall(StrangerCall strangerCall) {
        strangerCallDao.create(strangerCall);
    }

    @Override
    public Observable<Boolean> addStrangerCallAsync(final StrangerCall call) {
        // The DAO's create result becomes the emitted Boolean, produced on an io thread.
        return Observable.just(call).map(new Func1<StrangerCall, Boolean>() {
            @Override
            public Boolean call(StrangerCall strangerCall) {
                return strangerCallDao.create(call);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public ArrayList<StrangerCall> queryStrangerCall(String watchId) {
        // Returns only records newer than 30 days before now, as the DAO filters by
        // getThirtyAgoTime().
        return strangerCallDao.queryStrangerCall(watchId,getThirtyAgoTime());
    }

    @Override
    public Observable<ArrayList<StrangerCall>> queryStrangerCallAsync(String watchId) {
        return Observable.just(watchId).map(new Func1<String, ArrayList<StrangerCall>>() {
            @Override
            public ArrayList<StrangerCall> call(String s) {
                return strangerCallDao.queryStrangerCall(s,getThirtyAgoTime());
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public boolean updateStrangerCall(StrangerCall strangerCall) {
        // Writes a new StrangerCall with type forced to 1. Only watchId, id, locale, number and
        // createTime are copied; numberType and hadAddedShortNumber are not set, unlike in
        // updateType(StrangerCall, int).
        StrangerCall call = new StrangerCall();
        call.setWatchId(strangerCall.getWatchId());
        call.setId(strangerCall.getId());
        call.setLocale(strangerCall.getLocale());
        call.setNumber(strangerCall.getNumber());
        call.setCreateTime(strangerCall.getCreateTime());
        call.setType(1);
        return strangerCallDao.updateStrangerCall(call);
    }

    @Override
    public Observable<Boolean> updateStrangerCallAsync(final StrangerCall strangerCall) {
        return Observable.just(strangerCall).map(new Func1<StrangerCall, Boolean>() {
            @Override
            public Boolean call(StrangerCall strangerCall) {
                StrangerCall call = new StrangerCall();
                call.setWatchId(strangerCall.getWatchId());
                call.setId(strangerCall.getId());
                call.setLocale(strangerCall.getLocale());
                call.setNumber(strangerCall.getNumber());
                call.setCreateTime(strangerCall.getCreateTime());
                call.setType(1);
                return strangerCallDao.updateStrangerCall(call);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Bulk-updates every record of the watch from type 0 to type 1. dealDataAsync uses this
     * together with deleteStrangerCall.
     */
    private void updateStrangerCall(String watchId) {
        strangerCallDao.updateStrangerCall(watchId,0,1);
    }

    private void deleteStrangerCall(String watchId) {
        strangerCallDao.deleteStrangerCall(watchId,getThirtyAgoTime());
    }

    @Override
    public void dealData(final String watchId) {
        // Runs on a new raw thread and returns at once, with no way for the caller to learn when
        // it finishes. The type update runs before the deletion.
        new Thread() {
            @Override
            public void run() {
                updateType(watchId);
                deleteThirtyAgoTimeData(watchId);
            }
        }.start();
    }

    private void updateType(String watchId) {
        strangerCallDao.updateStrangerCall(watchId,0,1);
    }

    private void deleteThirtyAgoTimeData(String watchId) {
        strangerCallDao.deleteStrangerCall(watchId,getThirtyAgoTime());
    }

    /**
     * For example, if now is 3,000,000,000 ms, the cutoff is 3,000,000,000 − 2,592,000,000 =
     * 408,000,000 ms.
     */
    private long getThirtyAgoTime() {
        return System.currentTimeMillis() - DAY_TIME * 30;
    }

    @Override
    public boolean updateType(StrangerCall strangerCall, int type) {
        // Copies all seven fields, including numberType and hadAddedShortNumber, so only the type
        // changes.
        StrangerCall call = new StrangerCall();
        call.setWatchId(strangerCall.getWatchId());
        call.setId(strangerCall.getId());
        call.setLocale(strangerCall.getLocale());
        call.setNumber(strangerCall.getNumber());
        call.setCreateTime(strangerCall.getCreateTime());
        call.setType(type);
        call.setNumberType(strangerCall.getNumberType());
        call.setHadAddedShortNumber(strangerCall.getHadAddedShortNumber());
        return strangerCallDao.updateStrangerCall(call);
    }

    @Override
    public void updateHadAddedShortNumber(String watchId,String number, boolean hadAdd) {
        // Delegates to the DAO overload that selects records by watchId and number.
        strangerCallDao.updateStrangerCall(watchId,number,hadAdd);
    }

    @Override
    public Observable<Void> dealDataAsync(final String watchId) {
        // Does the same two steps as dealData, in the same order, but on an io thread. It emits a
        // single null item, then completes.
        return Observable.just(watchId).map(new Func1<String, Void>() {
            @Override
            public Void call(String s) {
                updateStrangerCall(watchId);
                deleteStrangerCall(watchId);
                return null;
            }
        }).subscribeOn(Schedulers.io());
    }
}
