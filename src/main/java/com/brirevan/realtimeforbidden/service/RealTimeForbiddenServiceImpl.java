/*
 * Keeps realtime-forbidden records for watches in step between the server and a local database.
 * The Observable methods call RealtimeHttpServiceProxy and, as each server reply passes through,
 * write it to the local table with createOrUpdateLocalRealTimeForbidden before handing it on.
 * Local reads, writes and deletes go through RealTimeForbiddenDao keyed by watch id, converting
 * between RealTimeForbidden and DbRealTimeForbidden with a four-field copy. The dao is built in
 * the constructor and rebuilt by each local method that finds it null.
 */
package com.brirevan.realtimeforbidden.service;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;
import com.brirevan.log.LogUtil;
import com.brirevan.realtimeforbidden.dao.RealTimeForbiddenDao;
import com.brirevan.realtimeforbidden.net.RealtimeHttpServiceProxy;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 实时禁用Daoservice
 */
public class RealTimeForbiddenServiceImpl extends BusinessService implements RealTimeForbiddenService {

    private RealTimeForbiddenDao dao;
    private RealtimeHttpServiceProxy httpServiceProxy;

    /**
     * Private, so instances come from getInstance through ServiceFactory; both helpers are built
     * from the context held by BusinessService.
     */
    private RealTimeForbiddenServiceImpl(Context context) {
        super(context);
        this.dao = new RealTimeForbiddenDao(context);
        httpServiceProxy = new RealtimeHttpServiceProxy(this.context);
    }

    public static RealTimeForbiddenService getInstance(Context context){
        return (RealTimeForbiddenService) ServiceFactory
                .getBusinessService(context, RealTimeForbiddenServiceImpl.class);
    }

    @Override
    public void getRealTimeForbidden(String watchId, final OnGetRealTimeForbiddenListener listener) {
    }

    @Override
    public void addRealTimeForbidden(RealTimeForbidden realTimeForbidden, final OnAddRealTimeForbiddenListener listener) {
    }

    @Override
    public void closeRealTimeForbidden(String watchId, final OnCloseRealTimeForbiddenListener listener) {
    }

    @Override
    public void getRealTimeForbiddenList(final OnGetRealTimeForbiddenListListener listener) {
    }


    @Override
    public Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId) {
        // The local write happens inside map, so it runs on whatever thread delivers the server
        // reply. The reply is emitted even if the write returns false or is skipped for a null
        // reply or watch id.
        return httpServiceProxy.getRealTimeForbidden(watchId).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden) {
        // The server's reply is stored, not the argument sent, so any field the server changes is
        // what lands in the local row.
        return httpServiceProxy.addRealTimeForbidden(realTimeForbidden).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId) {
        // A close reply is cached the same way: the local row is overwritten with the server's
        // status rather than deleted.
        return httpServiceProxy.closeRealTimeForbidden(watchId).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden) {
        // Upsert keyed by watch id, where a lookup picks insert or update and the dao's result is
        // returned. The first call for watch id w1 inserts a row, and a later call for w1 updates
        // it. A null object or null watch id returns false without touching the database.
        boolean result = false;
        if (realTimeForbidden == null || realTimeForbidden.getWatchId() == null) {
            LogUtil.e("realTimeForbidden is null.");
            return result;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        if (dao.queryByWatchId(realTimeForbidden.getWatchId()) == null) {
            result = dao.insert(toDbForbidden(realTimeForbidden));
            LogUtil.d("-插入--result-->" + result);
        } else {
            result = dao.update(toDbForbidden(realTimeForbidden));
            LogUtil.d("-更新--result-->" + result);
        }
        return result;
    }

    @Override
    public Observable<Boolean> createOrUpdateLocalRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden) {
        // For a null argument this returns null instead of an Observable, so callers must check
        // before subscribing.
        if (realTimeForbidden == null) {
            LogUtil.e("realTimeForbidden is null.");
            return null;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        // Nothing is read or written until subscription; the same lookup-then-insert-or-update
        // then runs on the io scheduler and emits the dao's boolean.
        return Observable.just(realTimeForbidden).map(new Func1<RealTimeForbidden, Boolean>() {
            @Override
            public Boolean call(RealTimeForbidden realTimeForbidden) {

                boolean result;
                if (dao.queryByWatchId(realTimeForbidden.getWatchId()) == null) {
                    result = dao.insert(toDbForbidden(realTimeForbidden));
                    LogUtil.d("-插入--result-->" + result);
                } else {
                    result = dao.update(toDbForbidden(realTimeForbidden));
                    LogUtil.d("-更新--result-->" + result);
                }

                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public RealTimeForbidden searchLocalRealTimeForbidden(String watchId) {
        // A null or empty watch id and a missing row both yield null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        return toForbidden(dao.queryByWatchId(watchId));
    }

    @Override
    public Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        // The query runs at subscription on the subscribing thread, since no scheduler is set.
        return Observable.just(watchId).map(new Func1<String, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(String watchId) {
                return toForbidden(dao.queryByWatchId(watchId));
            }
        });
    }

    @Override
    public boolean deleteLocalRealTimeForbidden(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        return dao.delete(watchId);
    }

    @Override
    public Observable<Boolean> deleteLocalRealTimeForbiddenAsync(String watchId) {
        // An empty id returns null instead of an Observable; otherwise the delete runs at
        // subscription on the subscriber's thread.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (dao == null) {
            dao = new RealTimeForbiddenDao(context);
        }
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return dao.delete(watchId);
            }
        });
    }



    /**
     * Null in, null out; a non-null value becomes a new DbRealTimeForbidden.
     */
    private DbRealTimeForbidden toDbForbidden(RealTimeForbidden realTimeForbidden) {
        if (realTimeForbidden == null) {
            return null;
        }
        return copyToDb(realTimeForbidden);
    }

    private RealTimeForbidden toForbidden(DbRealTimeForbidden dbRealTimeForbidden) {
        if (dbRealTimeForbidden == null) {
            return null;
        }
        return copyFromDb(dbRealTimeForbidden);
    }

    /**
     * Only status, duration, startTime and watchId are copied, so any other field is lost on a
     * local round trip. A field added to both beans must be copied here and in copyFromDb.
     */
    private DbRealTimeForbidden copyToDb(RealTimeForbidden from) {
        DbRealTimeForbidden to = new DbRealTimeForbidden();
        //status
        to.setStatus(from.getStatus());
        //duration
        to.setDuration(from.getDuration());
        //startTime
        to.setStartTime(from.getStartTime());
        //watchId
        to.setWatchId(from.getWatchId());

        return to;
    }

    /**
     * Mirror of copyToDb for the same four fields; static because it uses no instance state.
     */
    private static RealTimeForbidden copyFromDb(DbRealTimeForbidden from) {
        RealTimeForbidden to = new RealTimeForbidden();
        //status
        to.setStatus(from.getStatus());
        //duration
        to.setDuration(from.getDuration());
        //startTime
        to.setStartTime(from.getStartTime());
        //watchId
        to.setWatchId(from.getWatchId());

        return to;
    }

}
