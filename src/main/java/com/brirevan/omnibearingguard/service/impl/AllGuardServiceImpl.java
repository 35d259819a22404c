/*
 * Keeps a local copy of each watch's guard settings in step with the server. Each fetch builds a
 * request for the HTTP proxy and maps the response through a Func1. That Func1 writes the data
 * into AllGuardInfoDao, which holds one flattened row of Wi-Fi, life-circle and city fields, and
 * writes Wi-Fi pushes into WifiGuardWarnDao. It then passes the same object downstream. Because
 * these are RxJava maps, no request or database write happens until the Observable is subscribed.
 * Only the full fetch inserts a row, while single-type fetches and edits change fields on a row
 * found by searchOneAgInfo, and searchLocalAllGuardInfo reads that row back without the network.
 */
package com.brirevan.omnibearingguard.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfo;
import com.brirevan.component.api.omnibearingguard.bean.AllGuardInfoDao;
import com.brirevan.component.api.omnibearingguard.bean.CityGuardBean;
import com.brirevan.component.api.omnibearingguard.bean.DbAllGuardInfo;
import com.brirevan.component.api.omnibearingguard.bean.DbWifiGuardWarn;
import com.brirevan.component.api.omnibearingguard.bean.LifeCircleGuardBean;
import com.brirevan.component.api.omnibearingguard.bean.WifiGuardBean;
import com.brirevan.component.api.omnibearingguard.bean.WifiGuardWarnDao;
import com.brirevan.log.LogUtil;
import com.brirevan.omnibearingguard.bean.AllGuardEditBean;
import com.brirevan.omnibearingguard.bean.AllGuardGetParam;
import com.brirevan.omnibearingguard.bean.AllGuardPushBean;
import com.brirevan.omnibearingguard.bean.CityGuardInfo;
import com.brirevan.omnibearingguard.bean.LifeCircleGuardInfo;
import com.brirevan.omnibearingguard.bean.WifiGuardInfo;
import com.brirevan.omnibearingguard.net.AllGuardHttpServiceProxy;
import com.brirevan.omnibearingguard.service.IAllGuardService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AllGuardServiceImpl extends BusinessService implements IAllGuardService {

    private static final String                 TAG       = "WatchLocatePresenterImpl";
    /**
     * Created in a field initializer, which Java runs after super(context) returns, so it gets the
     * context field inherited from the base class.
     */
    private              AllGuardHttpServiceProxy httpProxy = new AllGuardHttpServiceProxy(context);

    public AllGuardServiceImpl(Context context) {
        super(context);
    }

    /**
     * Looks up the instance that ServiceFactory holds for this class and casts it to the
     * interface.
     */
    public static IAllGuardService getService(Context context) {
        return (IAllGuardService) ServiceFactory.getBusinessService(context, AllGuardServiceImpl.class);
    }


    /**
     * 所有守护请求信息
     *
     * @param watchId 手表ID
     * @return AllGuardInfo
     */
    @Override
    public Observable<AllGuardInfo> getAllGuardInfoByWatchIdAsync(final String watchId) {
        // A null watchId yields an empty Observable that completes without emitting any item; an
        // empty string is not caught here and is sent to the server.
        if (null == watchId) {
            LogUtil.e("watchId is null");
            return Observable.empty();
        }
        // GuardType.NONE is sent with this request, and its response is the combined AllGuardInfo.
        AllGuardGetParam params = new AllGuardGetParam(watchId, GuardType.NONE);
        // The map runs on whichever thread delivers the HTTP result, so the database writes below
        // happen on that thread as well.
        return httpProxy.getAllGuardInfo(params).map(new Func1<AllGuardInfo, AllGuardInfo>() {
            @Override
            public AllGuardInfo call(AllGuardInfo allGuardInfo) {
                return saveAllGuardInfo(allGuardInfo);
            }

            public AllGuardInfo saveAllGuardInfo(AllGuardInfo allGuardInfo) {
                // A null response is passed on unchanged and leaves the stored row untouched.
                if (allGuardInfo != null) {
                    if (AllGuardInfoDao.getInstance(context).searchSameAgInfo(watchId)) {
                        // The delete runs inside the log call's argument, so it executes at any
                        // log level; dropping this log line would also drop the delete that
                        // precedes the insert.
                        LogUtil.d(TAG, "位置偏离预警先删除原有的数据=" + AllGuardInfoDao.getInstance(context).deleteByHgInfoId(watchId));
                    }
                    // A failed insert is only logged, and the response is still emitted
                    // downstream.
                    boolean result = AllGuardInfoDao.getInstance(context).insert(toDbAllGuardInfo(allGuardInfo, watchId));
                    LogUtil.d(TAG, "位置偏离预警插入数据成功=" + result);
                }
                return allGuardInfo;
            }
        });
    }

    /**
     * Flattens the three sub-beans into one row, with Wi-Fi fields prefixed WG, life-circle fields
     * LG and city fields CG. All three sub-beans must be non-null because each one is
     * dereferenced. Any field added here must also be read back in toAllGuardInfo, which mirrors
     * this mapping field for field.
     */
    private DbAllGuardInfo toDbAllGuardInfo(AllGuardInfo allGuardInfo, String watchId) {
        DbAllGuardInfo dbAllGuardInfo = new DbAllGuardInfo();
        dbAllGuardInfo.setWatchId(watchId);
        dbAllGuardInfo.setWGSurplusTimes(allGuardInfo.getWifiGuard().getSurplusTimes());
        dbAllGuardInfo.setWGSwitchStatus(allGuardInfo.getWifiGuard().getSwitchStatus());
        dbAllGuardInfo.setWGTheLastState(allGuardInfo.getWifiGuard().getTheLastState());
        dbAllGuardInfo.setWGWifiName(allGuardInfo.getWifiGuard().getWifiName());
        dbAllGuardInfo.setWGGuardTimes(allGuardInfo.getWifiGuard().getGuardTimes());
        dbAllGuardInfo.setWGBeginTime(allGuardInfo.getWifiGuard().getBeginTime());

        dbAllGuardInfo.setLGLatitude(allGuardInfo.getLifeCircleGuard().getLatitude());
        dbAllGuardInfo.setLGLongitude(allGuardInfo.getLifeCircleGuard().getLongitude());
        dbAllGuardInfo.setLGRadius(allGuardInfo.getLifeCircleGuard().getRadius());
        dbAllGuardInfo.setLGWeeks(allGuardInfo.getLifeCircleGuard().getWeeks());
        dbAllGuardInfo.setLGSwitchStatus(allGuardInfo.getLifeCircleGuard().getSwitchStatus());
        dbAllGuardInfo.setLGTheLastState(allGuardInfo.getLifeCircleGuard().getTheLastState());

        dbAllGuardInfo.setCGCityName(allGuardInfo.getCityGuard().getCityName());
        dbAllGuardInfo.setCGSwitchStatus(allGuardInfo.getCityGuard().getSwitchStatus());
        dbAllGuardInfo.setCGTheLastState(allGuardInfo.getCityGuard().getTheLastState());
        dbAllGuardInfo.setCGtheLastStateTime(allGuardInfo.getCityGuard().getTheLastStateTime());
        return dbAllGuardInfo;
    }

    /**
     * Unlike the other fetches, a null watchId returns null instead of an empty Observable, so
     * callers must check the result before subscribing.
     */
    @Override
    public Observable<WifiGuardInfo> getWifiGuardInfo(final String watchId) {
        if (null == watchId) {
            LogUtil.e("watchId is null");
            return null;
        }

        AllGuardGetParam params = new AllGuardGetParam(watchId, GuardType.WIFI);
        return httpProxy.getWifiGuardInfo(params).map(new Func1<WifiGuardInfo, WifiGuardInfo>() {
            @Override
            public WifiGuardInfo call(WifiGuardInfo wifiGuardInfo) {
                return saveWifiGuardInfo(wifiGuardInfo);
            }

            public WifiGuardInfo saveWifiGuardInfo(WifiGuardInfo wifiGuardInfo) {
                // The response is dereferenced without a check, so a null item throws inside the
                // map, and RxJava delivers that to the subscriber as onError.
                List<AllGuardPushBean> guardPushes = wifiGuardInfo.getGuardPushes();
                // The clear happens before any insert and even when the new list is null, so
                // afterwards the table holds only this response's pushes for the watch, or none at
                // all.
                WifiGuardWarnDao.getInstance(context).deleteByHgWarnId((watchId)); //删除该手表的全部推送数据
                if (guardPushes != null) {
                    boolean result = true;
                    // Each push is inserted on its own; one failed insert sets result to false,
                    // but the loop carries on, so the other pushes are still stored and the
                    // failure shows only in the log.
                    for (AllGuardPushBean allGuardPushBean : guardPushes) {
                        if (!WifiGuardWarnDao.getInstance(context).insert(toDbWifiGuardWarn(allGuardPushBean, watchId))) {
                            result = false;
                        }
                    }
                    LogUtil.d("OmnibearingGuardMainAct", "原地守护推送全部插入成功 " + result);
                    for (AllGuardPushBean allGuardPushBean : guardPushes) {
                        LogUtil.d("OmnibearingGuardMainAct", "原地守护推送=" + allGuardPushBean);
                    }
                }
                // The guard settings from the same response are then copied onto the combined row.
                WifiGuardBean wifiGuard = wifiGuardInfo.getWifiGuard();
                updateWifiGuardDb(wifiGuard, watchId);
                return wifiGuardInfo;
            }
        });
    }

    /**
     * Copies the six Wi-Fi fields onto the row already stored for the watch. A null bean returns
     * early with nothing written, and if no row is found no fields are set, since nothing is
     * inserted here.
     */
    private void updateWifiGuardDb(WifiGuardBean wifiGuard, final String watchId) {
        if (wifiGuard == null) {
            LogUtil.d(TAG, "updateWifiGuardInfo: wifiGuardInfo is null" + watchId);
            return;
        }
        DbAllGuardInfo dbAllGuardInfo = AllGuardInfoDao.getInstance(context).searchOneAgInfo(watchId);
        if (dbAllGuardInfo != null) {
            dbAllGuardInfo.setWGTheLastState(wifiGuard.getTheLastState());
            dbAllGuardInfo.setWGWifiName(wifiGuard.getWifiName());
            dbAllGuardInfo.setWGSurplusTimes(wifiGuard.getSurplusTimes());
            dbAllGuardInfo.setWGSwitchStatus(wifiGuard.getSwitchStatus());
            dbAllGuardInfo.setWGBeginTime(wifiGuard.getBeginTime());
            dbAllGuardInfo.setWGGuardTimes(wifiGuard.getGuardTimes());
        }
        boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
        LogUtil.d(TAG, "位置偏离预警更新原地守护数据成功=" + result);
    }


    @Override
    public Observable<LifeCircleGuardInfo> getLifeCircleGuardInfo(final String watchId) {
        if (null == watchId) {
            LogUtil.e("watchId is null");
            return Observable.empty();
        }

        AllGuardGetParam params = new AllGuardGetParam(watchId, GuardType.LIFE_CIRCLE);
        return httpProxy.getLifeCircleGuardInfo(params).map(new Func1<LifeCircleGuardInfo, LifeCircleGuardInfo>() {
            @Override
            public LifeCircleGuardInfo call(LifeCircleGuardInfo lifeCircleGuardInfo) {
                return saveLifeCircleGuardInfo(lifeCircleGuardInfo);
            }

            public LifeCircleGuardInfo saveLifeCircleGuardInfo(LifeCircleGuardInfo lifeCircleGuardInfo) {
                updateLifeCircleGuardDb(lifeCircleGuardInfo, watchId);
                return lifeCircleGuardInfo;
            }
        });
    }

    /**
     * Same pattern for the life-circle fields, but with no null check: a null response throws, and
     * a null bean throws when a row exists. Inside the map, either case reaches the subscriber as
     * onError.
     */
    private void updateLifeCircleGuardDb(LifeCircleGuardInfo lifeCircleGuardInfo, String watchId) {
        LifeCircleGuardBean lifeCircleGuard = lifeCircleGuardInfo.getLifeCircleGuard();
        DbAllGuardInfo dbAllGuardInfo = AllGuardInfoDao.getInstance(context).searchOneAgInfo(watchId);
        if (dbAllGuardInfo != null) {
            dbAllGuardInfo.setLGTheLastState(lifeCircleGuard.getTheLastState());
            dbAllGuardInfo.setLGWeeks(lifeCircleGuard.getWeeks());
            dbAllGuardInfo.setLGSwitchStatus(lifeCircleGuard.getSwitchStatus());
            dbAllGuardInfo.setLGRadius(lifeCircleGuard.getRadius());
            dbAllGuardInfo.setLGLatitude(lifeCircleGuard.getLatitude());
            dbAllGuardInfo.setLGLongitude(lifeCircleGuard.getLongitude());
        }
        boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
        LogUtil.d(TAG, "位置偏离预警更新生活圈守护数据成功=" + result);
    }

    @Override
    public Observable<CityGuardInfo> getCityGuardInfo(final String watchId) {
        if (null == watchId) {
            LogUtil.e("watchId is null");
            return Observable.empty();
        }

        AllGuardGetParam params = new AllGuardGetParam(watchId, GuardType.CITY);
        return httpProxy.getCityGuardInfo(params).map(new Func1<CityGuardInfo, CityGuardInfo>() {
            @Override
            public CityGuardInfo call(CityGuardInfo cityGuardInfo) {
                return saveCityGuardInfo(cityGuardInfo);
            }

            public CityGuardInfo saveCityGuardInfo(CityGuardInfo cityGuardInfo) {
                updateCityGuardDb(cityGuardInfo, watchId);
                return cityGuardInfo;
            }
        });
    }

    /**
     * Copies the four city fields, under the same null rules as updateLifeCircleGuardDb.
     */
    private void updateCityGuardDb(CityGuardInfo cityGuardInfo, String watchId) {
        CityGuardBean cityGuard = cityGuardInfo.getCityGuard();
        DbAllGuardInfo dbAllGuardInfo = AllGuardInfoDao.getInstance(context).searchOneAgInfo(watchId);
        if (dbAllGuardInfo != null) {
            dbAllGuardInfo.setCGTheLastState(cityGuard.getTheLastState());
            dbAllGuardInfo.setCGCityName(cityGuard.getCityName());
            dbAllGuardInfo.setCGSwitchStatus(cityGuard.getSwitchStatus());
            dbAllGuardInfo.setCGtheLastStateTime(cityGuard.getTheLastStateTime());
        }
        boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
        LogUtil.d(TAG, "位置偏离预警更新跨市提醒数据成功=" + result);
    }

    @Override
    public Observable<Object> modifyWifiGuardInfo(final AllGuardEditBean editBean) {
        // setGuardType writes into the caller's bean, so after this call the same object carries
        // GuardType.WIFI.
        editBean.setGuardType(GuardType.WIFI);
        return httpProxy.modifyWifiGuardInfo(editBean).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                // The row is found through AccountInfoApi's current watch id, rather than through
                // the bean's watch id that the other two edit methods use.
                DbAllGuardInfo dbAllGuardInfo =
                        AllGuardInfoDao.getInstance(context).searchOneAgInfo(AccountInfoApi.getCurrentWatchId(context));
                if (dbAllGuardInfo != null) {
                    // Only the switch status is copied locally; any other edited values stay as
                    // they were last fetched.
                    dbAllGuardInfo.setWGSwitchStatus(editBean.getSwitchStatus());
                }
                boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
                LogUtil.d(TAG, "位置偏离预警更新开关状态的原地守护数据成功=" + result);
                // Emits null instead of the server response, which RxJava 1 permits, so
                // subscribers receive a null item and then completion.
                return null;
            }
        });
    }

    @Override
    public Observable<Object> modifyLifeCircleGuardInfo(final AllGuardEditBean editBean) {
        editBean.setGuardType(GuardType.LIFE_CIRCLE);
        return httpProxy.modifyLifeCircleGuardInfo(editBean).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                DbAllGuardInfo dbAllGuardInfo =
                        AllGuardInfoDao.getInstance(context).searchOneAgInfo(editBean.getWatchId());
                // Besides the switch, the edited weeks value is copied to the row, and the
                // server's response is passed on unchanged.
                if (dbAllGuardInfo != null) {
                    dbAllGuardInfo.setLGSwitchStatus(editBean.getSwitchStatus());
                    dbAllGuardInfo.setLGWeeks(editBean.getWeeks());
                }
                boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
                LogUtil.d(TAG, "位置偏离预警更新开关状态的生活圈守护数据成功=" + result);
                return o;
            }
        });
    }


    @Override
    public Observable<Object> modifyCityGuardInfo(final AllGuardEditBean editBean) {
        editBean.setGuardType(GuardType.CITY);
        return httpProxy.modifyCityGuardInfo(editBean).map(new Func1<Object, Object>() {
            @Override
            public Object call(Object o) {
                DbAllGuardInfo dbAllGuardInfo =
                        AllGuardInfoDao.getInstance(context).searchOneAgInfo(editBean.getWatchId());
                if (dbAllGuardInfo != null) {
                    // Only the city switch status is patched locally, and the server's response is
                    // passed on.
                    dbAllGuardInfo.setCGSwitchStatus(editBean.getSwitchStatus());
                }
                boolean result = AllGuardInfoDao.getInstance(context).updateByAgInfoId(dbAllGuardInfo);
                LogUtil.d(TAG, "位置偏离预警更新开关状态的跨市提醒数据成功=" + result);
                return o;
            }
        });
    }

    @Override
    public AllGuardInfo searchLocalAllGuardInfo(String watchId) {
        // TextUtils.isEmpty catches both null and the empty string, a wider check than the fetch
        // methods make.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        // Reads only the local database, so it returns whatever the last fetch or edit wrote, or
        // null when no row exists for the watch.
        return toAllGuardInfo(AllGuardInfoDao.getInstance(context).searchOneAgInfo(watchId));
    }

    /**
     * Rebuilds the three sub-beans from the flat row as the inverse of toDbAllGuardInfo; a null
     * row gives null rather than a bean with empty guards.
     */
    private AllGuardInfo toAllGuardInfo(DbAllGuardInfo dbAllGuardInfo) {
        if (dbAllGuardInfo == null) {
            return null;
        }
        AllGuardInfo allGuardInfo = new AllGuardInfo();
        WifiGuardBean wg = new WifiGuardBean();
        LifeCircleGuardBean lg = new LifeCircleGuardBean();
        CityGuardBean cg = new CityGuardBean();
        wg.setSurplusTimes(dbAllGuardInfo.getWGSurplusTimes());
        wg.setSwitchStatus(dbAllGuardInfo.getWGSwitchStatus());
        wg.setTheLastState(dbAllGuardInfo.getWGTheLastState());
        wg.setWifiName(dbAllGuardInfo.getWGWifiName());
        wg.setBeginTime(dbAllGuardInfo.getWGBeginTime());
        wg.setGuardTimes(dbAllGuardInfo.getWGGuardTimes());

        lg.setLatitude(dbAllGuardInfo.getLGLatitude());
        lg.setLongitude(dbAllGuardInfo.getLGLongitude());
        lg.setRadius(dbAllGuardInfo.getLGRadius());
        lg.setSwitchStatus(dbAllGuardInfo.getLGSwitchStatus());
        lg.setTheLastState(dbAllGuardInfo.getLGTheLastState());
        lg.setWeeks(dbAllGuardInfo.getLGWeeks());

        cg.setCityName(dbAllGuardInfo.getCGCityName());
        cg.setSwitchStatus(dbAllGuardInfo.getCGSwitchStatus());
        cg.setTheLastState(dbAllGuardInfo.getCGTheLastState());
        cg.setTheLastStateTime(dbAllGuardInfo.getCGtheLastStateTime());
        allGuardInfo.setWifiGuard(wg);
        allGuardInfo.setLifeCircleGuard(lg);
        allGuardInfo.setCityGuard(cg);

        return allGuardInfo;
    }

    /**
     * Copies one pushed warning into a row tagged with the watch id, the same id that
     * getWifiGuardInfo later uses to clear that watch's warnings together.
     */
    private DbWifiGuardWarn toDbWifiGuardWarn(AllGuardPushBean allGuardPushBean, String watchId) {
        DbWifiGuardWarn dbWifiGuardWarn = new DbWifiGuardWarn();
        dbWifiGuardWarn.setWatchId(watchId);
        dbWifiGuardWarn.setContent(allGuardPushBean.getContent());
        dbWifiGuardWarn.setLatitude(allGuardPushBean.getLatitude());
        dbWifiGuardWarn.setRadius(allGuardPushBean.getRadius());
        dbWifiGuardWarn.setMessageType(allGuardPushBean.getMessageType());
        dbWifiGuardWarn.setLongitude(allGuardPushBean.getLongitude());
        dbWifiGuardWarn.setLocationTime(allGuardPushBean.getLocationTime());
        return dbWifiGuardWarn;
    }
}
