/*
 * Implements the real-time forbidden service by pairing an HTTP proxy with a local DAO keyed by
 * watch id. The remote Async methods pass each server response through
 * createOrUpdateLocalRealTimeForbidden, so the response is written to the local table as it flows
 * through. The time-list call instead stores its string through SharedTool. Local methods convert
 * between the network and database models with netToDb and dbToNet, and each one rebuilds the DAO
 * first if the field is null. Invalid input gives false, null or a null Observable, not an
 * exception.
 */
package com.brirevan.watch.service.realtimeforbidden;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.realtimeforbidden.bean.DbRealTimeForbidden;
import com.brirevan.watch.dao.realtimeforbidden.RealTimeForbiddenDao;
import com.brirevan.watch.net.watch.http.realtimeforbidden.RealtimeHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.view.holidayguard.bean.MaxNumber;
import com.brirevan.component.api.realtimeforbidden.bean.RealTimeForbidden;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RealTimeForbiddenServiceImpl extends BusinessService implements RealTimeForbiddenService {

    /**
     * Set in the constructor; the null checks before each use rebuild it if it is ever cleared.
     */
    private RealTimeForbiddenDao realTimeForbiddenDao;
    private RealtimeHttpServiceProxy realTimeForbiddenHttpProxy;

    private RealTimeForbiddenServiceImpl(Context context) {
        super(context);
        realTimeForbiddenDao = new RealTimeForbiddenDao(context);
        realTimeForbiddenHttpProxy = new RealtimeHttpServiceProxy(this.context);
    }

    public static RealTimeForbiddenService getInstance(Context context) {
        return (RealTimeForbiddenService) ServiceFactory.getBusinessService(context, RealTimeForbiddenServiceImpl.class);
    }

    @Override
    public void getRealTimeForbiddenList(final OnGetRealTimeForbiddenListListener listener) {

    }

    @Override
    public Observable<MaxNumber> getRealTimeForbiddenListAsync() {
        // The save is a side effect inside map. It happens only when someone subscribes, and only
        // for a non-null MaxNumber with a non-empty value. The MaxNumber is passed on unchanged
        // either way, even when it is null.
        return realTimeForbiddenHttpProxy.getRealTimeForbiddenList().map(new Func1<MaxNumber, MaxNumber>() {
            @Override
            public MaxNumber call(MaxNumber maxNumber) {
                if (maxNumber != null && !TextUtils.isEmpty(maxNumber.getV())) {
                    // Stored under realtime_forbidden_timelist, replacing the previous list; an
                    // empty value leaves the old one in place.
                    SharedTool.getInstance(context).saveString("realtime_forbidden_timelist", maxNumber.getV());
                }
                return maxNumber;
            }
        });
    }

    @Override
    public void getRealTimeForbidden(String watchId, final OnGetRealTimeForbiddenListener listener) {

    }

    @Override
    public Observable<RealTimeForbidden> getRealTimeForbiddenAsync(String watchId) {
        // Each emitted setting is upserted locally before being passed on. The boolean result is
        // ignored, so a failed local write does not fail the stream, and a null response or a null
        // watch id is only logged.
        return realTimeForbiddenHttpProxy.getRealTimeForbidden(watchId).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public void addRealTimeForbidden(RealTimeForbidden realTimeForbidden, final OnAddRealTimeForbiddenListener listener) {
    }

    @Override
    public Observable<RealTimeForbidden> addRealTimeForbiddenAsync(RealTimeForbidden realTimeForbidden) {
        // The inner parameter shadows the method argument, so the server's response is cached, not
        // the object that was sent.
        return realTimeForbiddenHttpProxy.addRealTimeForbidden(realTimeForbidden).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public void closeRealTimeForbidden(String watchId, final OnCloseRealTimeForbiddenListener listener) {

    }

    @Override
    public Observable<RealTimeForbidden> closeRealTimeForbiddenAsync(String watchId) {
        // Closing upserts instead of deleting: the returned setting replaces the local row for
        // that watch.
        return realTimeForbiddenHttpProxy.closeRealTimeForbidden(watchId).map(new Func1<RealTimeForbidden, RealTimeForbidden>() {
            @Override
            public RealTimeForbidden call(RealTimeForbidden realTimeForbidden) {
                createOrUpdateLocalRealTimeForbidden(realTimeForbidden);
                return realTimeForbidden;
            }
        });
    }

    @Override
    public boolean createOrUpdateLocalRealTimeForbidden(RealTimeForbidden realTimeForbidden) {
        // Stays false when the input or its watch id is null, so callers get the same result as
        // for a failed write.
        boolean result = false;
        if (realTimeForbidden != null && realTimeForbidden.getWatchId() != null) {
            if (realTimeForbiddenDao == null) {
                realTimeForbiddenDao = new RealTimeForbiddenDao(context);
            }
            // A null lookup result means insert, and anything else means update; both write the
            // converted network object.
            if(realTimeForbiddenDao.searchRealTimeForbidden(realTimeForbidden.getWatchId()) == null) {
                result = realTimeForbiddenDao.insertRealTimeForbidden(netToDb(realTimeForbidden));
                LogUtil.d("-插入--result-->"+result);
            }
            else{
                result = realTimeForbiddenDao.updateRealTimeForbidden(netToDb(realTimeForbidden));
                LogUtil.d("-更新--result-->"+result);
            }
        } else {
            LogUtil.e("realTimeForbidden is null.");
        }
        return result;
    }

    @Override
    public Observable<Boolean> createOrUpdateLocalRealTimeForbiddenAsync(final RealTimeForbidden realTimeForbidden) {
        // Unlike the synchronous version, a null argument returns a null Observable instead of
        // false. A null watch id is not checked here and goes straight to the lookup.
        if (realTimeForbidden == null) {
            LogUtil.e("realTimeForbidden is null.");
            return null;
        }
        if (realTimeForbiddenDao == null) {
            realTimeForbiddenDao = new RealTimeForbiddenDao(context);
        }
        // The lookup and the write run on the RxJava io scheduler, and only once the Observable is
        // subscribed.
        return Observable.just(realTimeForbidden).map(new Func1<RealTimeForbidden, Boolean>() {
            @Override
            public Boolean call(RealTimeForbidden realTimeForbidden) {
                boolean result;
                if(realTimeForbiddenDao.searchRealTimeForbidden(realTimeForbidden.getWatchId()) == null) {
                    result = realTimeForbiddenDao.insertRealTimeForbidden(netToDb(realTimeForbidden));
                    LogUtil.d("-插入--result-->"+result);
                }
                else{
                    result = realTimeForbiddenDao.updateRealTimeForbidden(netToDb(realTimeForbidden));
                    LogUtil.d("-更新--result-->"+result);
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public RealTimeForbidden searchLocalRealTimeForbidden(String watchId) {
        RealTimeForbidden getRealTimeForbidden = null;
        // TextUtils.isEmpty treats null and the empty string alike, so both return null without
        // touching the DAO.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (realTimeForbiddenDao == null) {
                realTimeForbiddenDao = new RealTimeForbiddenDao(context);
            }
            DbRealTimeForbidden dbRealTimeForbidden = realTimeForbiddenDao.searchRealTimeForbidden(watchId);
            // dbToNet passes an absent row through as null, so a null result means either no watch
            // id or no stored setting.
            getRealTimeForbidden = dbToNet(dbRealTimeForbidden);
        }
        return getRealTimeForbidden;
    }

    @Override
    public Observable<RealTimeForbidden> searchLocalRealTimeForbiddenAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        } else {
            if (realTimeForbiddenDao == null) {
                realTimeForbiddenDao = new RealTimeForbiddenDao(context);
            }
            // No scheduler is applied, so the lookup runs on whichever thread subscribes.
            return Observable.just(watchId).map(new Func1<String, RealTimeForbidden>() {
                @Override
                public RealTimeForbidden call(String s) {
                    return dbToNet(realTimeForbiddenDao.searchRealTimeForbidden(s));
                }
            });
        }
    }

    @Override
    public boolean deleteLocalRealTimeForbidden(String watchId) {
        boolean result = false;
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
        } else {
            if (realTimeForbiddenDao == null) {
                realTimeForbiddenDao = new RealTimeForbiddenDao(context);
            }
            // Returns the DAO's result directly; an empty watch id returns false and deletes
            // nothing.
            result = realTimeForbiddenDao.delete(watchId);
        }
        return result;
    }

    @Override
    public Observable<Boolean> deleteLocalRealTimeForbiddenAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        } else {
            if (realTimeForbiddenDao == null) {
                realTimeForbiddenDao = new RealTimeForbiddenDao(context);
            }
            // As in the search variant, the delete runs on the subscribing thread, and only once
            // subscribed.
            return Observable.just(watchId).map(new Func1<String, Boolean>() {
                @Override
                public Boolean call(String s) {
                    return realTimeForbiddenDao.delete(s);
                }
            });
        }
    }

    /**
     * Wraps NetModelConvert and lets null through; dbToNet below does the same in the other
     * direction.
     */
    private DbRealTimeForbidden netToDb(RealTimeForbidden realTimeForbidden) {
        if (realTimeForbidden == null) {
            return null;
        }
        return NetModelConvert.netToDbRealTimeForbidden(realTimeForbidden);
    }

    private RealTimeForbidden dbToNet(DbRealTimeForbidden dbRealTimeForbidden) {
        if (dbRealTimeForbidden == null) {
            return null;
        }
        return NetModelConvert.dbToNetRealTimeForbidden(dbRealTimeForbidden);
    }

}
