/*
 * Keeps a local database copy of each watch's app-mall settings and its installed-app list in step
 * with the server. Network calls go through the HTTP proxy: getAppMallData and updateAppMallData
 * write the settings locally as a side effect inside their mapped streams, while getInstallAppData
 * subscribes by itself and replaces the stored app list. Local reads, writes and deletes come as
 * synchronous methods plus Observable variants that repeat the same DAO calls. Only
 * createOrUpdateLocalAppMallAsync and searchLocalAppDataAsync move their work onto the io
 * scheduler. The private converters turn DAO entities into beans and back through
 * AppMallNetModelConvert.
 */
package com.brirevan.h5.service.appmall;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.h5.bean.appmall.AppDataBean;
import com.brirevan.component.api.h5.bean.appmall.AppMallBean;
import com.brirevan.component.api.h5.bean.appmall.DbAppData;
import com.brirevan.component.api.h5.bean.appmall.DbAppMall;
import com.brirevan.h5.dao.appmall.AppDataDao;
import com.brirevan.h5.dao.appmall.AppMallDao;
import com.brirevan.h5.net.appmall.AppMallHttpServiceProxy;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppMallServiceImpl extends BusinessService implements AppMallService {

    public static final String TAG = "AppMallApiImpl";

    /**
     * Shared by every method here; each method that uses a DAO first recreates it from context if
     * the field is null.
     */
    private AppMallDao appMallDao;
    private AppDataDao appDataDao;
    private AppMallHttpServiceProxy appMallHttpProxy;

    /**
     * Private, so instances come only through getInstance and ServiceFactory.
     */
    private AppMallServiceImpl(Context context) {
        super(context);
        appMallDao = new AppMallDao(context);
        appDataDao = new AppDataDao(context);
        appMallHttpProxy = new AppMallHttpServiceProxy(context);
    }

    public static AppMallService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, AppMallServiceImpl.class);
    }

    @Override
    public Observable<AppMallBean> getAppMallData(String watchId) {
        // The local write runs inside map, so it happens once for each emitted bean, on whatever
        // thread the proxy's stream delivers on, and only after a subscriber attaches.
        return appMallHttpProxy.getAppMallData(watchId).map(
                new Func1() {
                    @Override
                    public Object call(Object o) {
                        // Func1 is raw here, so the emitted item is cast; an item that is not an
                        // AppMallBean fails with ClassCastException.
                        return saveAndReturnBean((AppMallBean) o);
                    }

                    public AppMallBean saveAndReturnBean(AppMallBean appMallBean) {
                        LogUtil.d(TAG, "getAppMallData appMallBean:" + appMallBean);
                        // The write's boolean result is ignored; the subscriber receives the
                        // server bean even if the local save fails.
                        createOrUpdateLocalAppMall(appMallBean);
                        return appMallBean;
                    }
                }
        );
    }

    @Override
    public boolean createOrUpdateLocalAppMall(AppMallBean appMallBean) {
        // A bean without a watchId is rejected, because the watchId decides both the lookup and
        // whether to insert or update.
        if (appMallBean == null || appMallBean.getWatchId() == null) {
            LogUtil.e(TAG, "appMallBean is null.");
            return false;
        }
        if (null == appMallDao) {
            appMallDao = new AppMallDao(context);
        }
        boolean result;
        // Upsert by lookup: no stored row for this watchId means insert, and an existing row means
        // update of that row.
        if (null == appMallDao.queryMallByWatchId(appMallBean.getWatchId())) {
            result = appMallDao.insert(convertToDbAppMall(appMallBean));
            LogUtil.d(TAG, "-插入--result->" + result);
        } else {
            result = appMallDao.update(convertToDbAppMall(appMallBean));
            LogUtil.d(TAG, "-更新--result->" + result);
        }
        return result;
    }

    @Override
    public Observable<Boolean> createOrUpdateLocalAppMallAsync(AppMallBean appMallBean) {
        // Returns null rather than an Observable, so callers must null-check before subscribing.
        // Unlike the synchronous version, a null watchId is not rejected here and goes on to the
        // query.
        if (appMallBean == null) {
            LogUtil.e(TAG, "appMallBean is null.");
            return null;
        }
        if (null == appMallDao) {
            appMallDao = new AppMallDao(context);
        }

        // Nothing touches the database until subscription, and subscribeOn moves the query and
        // write onto the io scheduler.
        return Observable.just(appMallBean)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return createOrUpdateAndReturnResult((AppMallBean) o);
                    }

                    public Boolean createOrUpdateAndReturnResult(AppMallBean appMallBean) {
                        boolean result;
                        if (null == appMallDao.queryMallByWatchId(appMallBean.getWatchId())) {
                            result = appMallDao.insert(convertToDbAppMall(appMallBean));
                            LogUtil.d(TAG, "-插入--result->" + result);
                        } else {
                            result = appMallDao.update(convertToDbAppMall(appMallBean));
                            LogUtil.d(TAG, "-更新--result->" + result);
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<String> updateAppMallData(final AppMallBean appMallBean) {
        // The appMallBean written locally is the one the caller passed in, captured as final, not
        // anything parsed from the server reply; it is saved only when the proxy emits.
        return appMallHttpProxy.updateAppMallData(appMallBean).map(
                new Func1() {
                    @Override
                    public Object call(Object o) {
                        return handleUpdateResult((String) o);
                    }

                    public String handleUpdateResult(String str) {
                        LogUtil.d(TAG, "updateAppMallData str:" + str);
                        LogUtil.d(TAG, "updateAppMallData appMallBean:" + appMallBean);
                        createOrUpdateLocalAppMall(appMallBean);
                        // The reply gets a trailing space appended, for example "ok" becomes "ok
                        // ", so callers comparing the string must allow for it.
                        return str + " ";
                    }
                }
        );
    }

    @Override
    public AppMallBean searchLocalAppMallBean(String watchId) {
        // Both null and "" count as empty and give null without a query; a watchId with no stored
        // row also gives null, through convertToAppMallBean.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        return convertToAppMallBean(appMallDao.queryMallByWatchId(watchId));
    }

    @Override
    public Observable<AppMallBean> searchLocalAppMallBeanAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (null == appMallDao) {
            appMallDao = new AppMallDao(context);
        }

        // There is no subscribeOn, so the query runs on the thread that subscribes; the Observable
        // itself is null when watchId is empty.
        return Observable.just(watchId)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return queryAppMallBean((String) o);
                    }

                    public AppMallBean queryAppMallBean(String watchId) {
                        return convertToAppMallBean(appMallDao.queryMallByWatchId(watchId));
                    }
                });
    }

    @Override
    public boolean deleteLocalAppMallBean(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return false;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }

        // Passes the DAO's result through unchanged; an empty watchId gives false without touching
        // the database.
        return appMallDao.deleteByWatchId(watchId);
    }

    @Override
    public Observable<Boolean> deleteLocalAppMallBeanAsync(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appMallDao == null) {
            appMallDao = new AppMallDao(context);
        }
        // Like searchLocalAppMallBeanAsync, this delete runs on the subscribing thread, and an
        // empty watchId gives a null Observable instead of one that emits false.
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        return appMallDao.deleteByWatchId(watchId);
                    }
                });
    }

    @Override
    public void getInstallAppData(final AppMallBean appMallBean) {
        // Fire-and-forget: the method subscribes itself and discards the Subscription, so callers
        // cannot cancel it or learn the outcome; the local list is the only lasting effect.
        appMallHttpProxy.getInstallAppData(appMallBean).map(
                new Func1() {
                    @Override
                    public Object call(Object installAppList) {
                        return handleInstallAppData((List<AppDataBean>) installAppList);
                    }

                    public List<AppDataBean> handleInstallAppData(List<AppDataBean> appDataBeanList) {
                        LogUtil.d(TAG, "getInstallAppData appDataBeanList:" + appDataBeanList);
                        // searchLocalAppData is non-null for any non-empty watchId whose DAO query
                        // returns a list, even an empty one, so the delete-then-insert branch is
                        // the usual one. If the delete reports false, the new list is not stored
                        // and the old rows stay in place.
                        if (null != searchLocalAppData(appMallBean.getWatchId())) {
                            boolean result = deleteLocalAppData(appMallBean.getWatchId());
                            LogUtil.i(" delete local InstallAppData result：" + result);
                            if (result) {
                                createLocalInstallAppData(appDataBeanList);
                            }
                        } else {
                            // Reached when watchId is empty or the DAO returns no list;
                            // createLocalInstallAppData still refuses a null or empty server list.
                            createLocalInstallAppData(appDataBeanList);
                        }
                        return appDataBeanList;
                    }
                }
        )
                .subscribe(new HttpSubscriber<List<AppDataBean>>() {
                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.d("getAppMallInstallData fail = " + codeWapper);
                    }

                    @Override
                    public void onNext(List<AppDataBean> appDataBeanList) {
                        LogUtil.d("getAppMallInstallData appDataBeanList = " + appDataBeanList);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }
                });
    }

    @Override
    public boolean createLocalInstallAppData(List<AppDataBean> appDataBeanList) {
        // An empty list returns false, which is reported the same way as a failed insert, and
        // nothing is written.
        if (appDataBeanList == null || appDataBeanList.size() < 1) {
            LogUtil.e(TAG, "appDataBeanList is null.");
            return false;
        }
        if (null == appDataDao) {
            appDataDao = new AppDataDao(context);
        }
        // The whole list goes to the DAO in one insertList call, and its single boolean stands for
        // the entire batch.
        boolean result = appDataDao.insertList(convertToDbAppDataList(appDataBeanList));
        LogUtil.d(TAG, "-插入--result->" + result);
        return result;
    }

    @Override
    public boolean deleteLocalAppData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return false;
        }
        if (appDataDao == null) {
            appDataDao = new AppDataDao(context);
        }

        return appDataDao.deleteByWatchId(watchId);
    }

    @Override
    public List<AppDataBean> searchLocalAppData(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e(TAG, "watchId is null");
            return null;
        }
        if (appDataDao == null) {
            appDataDao = new AppDataDao(context);
        }

        // An empty stored list comes back as an empty list, not null; null comes back only when
        // the DAO returns null.
        return convertToAppDataList(appDataDao.queryByWatchId(watchId));

    }

    @Override
    public Observable<List<AppDataBean>> searchLocalAppDataAsync(final String watchId) {

        // Emits exactly one value, the synchronous search result, then completes; an empty watchId
        // emits null rather than an error.
        return Observable.create(new Observable.OnSubscribe<List<AppDataBean>>() {
            @Override
            public void call(Subscriber<? super List<AppDataBean>> subscriber) {
                subscriber.onNext(searchLocalAppData(watchId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Null-in, null-out guard so callers can convert without checking first.
     */
    private DbAppMall convertToDbAppMall(AppMallBean appMallBean) {
        if (appMallBean == null) {
            return null;
        }
        return AppMallNetModelConvert.toDbAppMall(appMallBean);
    }

    private AppMallBean convertToAppMallBean(DbAppMall dbAppMall) {
        if (dbAppMall == null) {
            return null;
        }
        return AppMallNetModelConvert.toAppMallBean(dbAppMall);
    }


    /**
     * Keeps the input order and size: element i of the result comes from element i of the input.
     */
    private List<DbAppData> convertToDbAppDataList(List<AppDataBean> appDataBeanList) {
        if (appDataBeanList == null) {
            return null;
        }
        List<DbAppData> dbAppDataList = new ArrayList<>();
        for (int i = 0; i < appDataBeanList.size(); i++) {
            dbAppDataList.add(AppMallNetModelConvert.toDbAppData(appDataBeanList.get(i)));
        }
        return dbAppDataList;
    }


    /**
     * Same index-by-index mapping in the reverse direction; null gives null, and an empty list
     * gives a new empty list.
     */
    private List<AppDataBean> convertToAppDataList(List<DbAppData> dbAppDataList) {
        if (dbAppDataList == null) {
            return null;
        }
        List<AppDataBean> appDataBeanList = new ArrayList<>();
        for (int i = 0; i < dbAppDataList.size(); i++) {
            appDataBeanList.add(AppMallNetModelConvert.toAppDataBean(dbAppDataList.get(i)));
        }
        return appDataBeanList;
    }
}
