/*
 * Backs the stranger-call operations with two helpers made in the constructor: an HTTP proxy for
 * the server count and list, and a StrangerCallDao for stored calls. Queries and cleanup share one
 * 30-day cutoff computed at call time, so a query returns what the cleanup would keep. dealData
 * moves its two DAO steps onto an IO thread, while the other calls run on the caller's thread.
 */
package com.brirevan.refusestra.service;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.refusestra.bean.StrangerCall;
import com.brirevan.refusestra.bean.NetStranger;
import com.brirevan.refusestra.bean.StrangerCount;
import com.brirevan.refusestra.dao.StrangerCallDao;
import com.brirevan.refusestra.net.RefuseStraHttpServiceProxy;
import com.brirevan.snmonitor.collector.monitor.thread.monitorimpl.IOMonitorManager;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class RefuseStraServiceImpl extends BusinessService implements RefuseStraService {
    /**
     * The product 1*24*60*60*1000 = 86,400,000 fits in int. Because the constant is long, the
     * later 30 * ONE_DAY_MILLIS = 2,592,000,000 is computed in long arithmetic without wrapping.
     */
    private static final long ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    private StrangerCallDao strangerCallDao;
    private RefuseStraHttpServiceProxy httpServiceProxy;

    /**
     * The constructor is private, so callers obtain the service through getRefuseStraService,
     * which asks ServiceFactory for it.
     */
    private RefuseStraServiceImpl(Context context) {
        super(context);
        strangerCallDao = new StrangerCallDao(this.context);
        httpServiceProxy = new RefuseStraHttpServiceProxy(this.context);
    }

    public static RefuseStraService getRefuseStraService(Context context) {
        return (RefuseStraService) ServiceFactory.getBusinessService(context, RefuseStraServiceImpl.class);
    }

    @Override
    public Observable<Integer> getStrangerCountAsync(String watchId) {
        // The untyped payload is turned into text with String.valueOf and parsed as JSON into
        // StrangerCount. When parsing gives null, the mapper returns null instead of a count, so
        // subscribers must handle a null value.
        return httpServiceProxy.getStrangerCount(watchId).map(new Func1<Object, Integer>() {
            @Override
            public Integer call(Object object) {
                StrangerCount strangerCount = JSONUtil.fromJSON(String.valueOf(object), StrangerCount.class);
                if (strangerCount != null) {
                    return strangerCount.getCount();
                }
                return null;
            }
        });
    }

    @Override
    public Observable<List<NetStranger>> getStrangerList(String watchId, int pageNo, int pageSize) {
        if (httpServiceProxy == null) {
            httpServiceProxy = new RefuseStraHttpServiceProxy(context);
        }
        return httpServiceProxy.getStrangerList(watchId, pageNo, pageSize);
    }

    @Override
    public void addStrangerCall(StrangerCall strangerCall) {
        strangerCallDao.insertCall(strangerCall);
    }

    @Override
    public ArrayList<StrangerCall> queryStrangerCall(String watchId) {
        return strangerCallDao.queryCalls(watchId, getExpiredTimeMillis());
    }

    @Override
    public void dealData(final String watchId) {
        // Both DAO steps run in one Runnable on the IO thread. The type update always finishes
        // before the deletion of calls older than the 30-day cutoff.
        IOMonitorManager.getInstance().executeTaskOnIOThread(new Runnable() {
            @Override
            public void run() {
                cleanStrangerCalls(watchId);
                cleanExpiredCalls(watchId);
            }
        }, 0);
    }

    private void cleanStrangerCalls(String watchId) {
        strangerCallDao.updateType(watchId, 0, 1);
    }

    private void cleanExpiredCalls(String watchId) {
        strangerCallDao.deleteCall(watchId, getExpiredTimeMillis());
    }

    private long getExpiredTimeMillis() {
        // For example, at now = 3,000,000,000 ms the cutoff is 3,000,000,000 − 2,592,000,000 =
        // 408,000,000 ms.
        return System.currentTimeMillis() - (30 * ONE_DAY_MILLIS);
    }

    @Override
    public boolean updateType(StrangerCall strangerCall, int type) {
        // Copies every field into a fresh StrangerCall with only the type replaced. The caller's
        // object keeps its old type, and the DAO's boolean result is passed back.
        StrangerCall call = new StrangerCall();
        call.setWatchId(strangerCall.getWatchId());
        call.setId(strangerCall.getId());
        call.setLocale(strangerCall.getLocale());
        call.setNumber(strangerCall.getNumber());
        call.setCreateTime(strangerCall.getCreateTime());
        call.setType(type);
        call.setNumberType(strangerCall.getNumberType());
        call.setHadAddedShortNumber(strangerCall.getHadAddedShortNumber());
        return strangerCallDao.updateCall(call);
    }
}
