/*
 * Keeps a local database copy of a watch's saved WiFi networks, and of the WiFi networks seen
 * around the watch, in step with a remote service. Network calls go through
 * WatchWiFiHttpServiceProxy and return RxJava 1 Observables. Map steps on those results wipe or
 * write rows through WatchWiFiDao and WatchAroundWiFiDao, converting between the API beans and the
 * Db entity types. Saved-network passwords are sent encrypted with AESUtil, using characters 2 to
 * 17 of the watch id as the second argument, and are stored decrypted. Many local operations are
 * offered both as plain calls and as Observables whose map step runs the DAO call once subscribed.
 */
package com.brirevan.watchwifi.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.watchwifi.bean.DbWatchAroundWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.component.api.watchwifi.bean.WatchAroundWiFiBean;
import com.brirevan.component.api.watchwifi.bean.WatchWiFiBean;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.AESUtil;
import com.brirevan.watchwifi.bean.DeleteWiFiParam;
import com.brirevan.watchwifi.bean.WiFiChangeParam;
import com.brirevan.watchwifi.dao.WatchAroundWiFiDao;
import com.brirevan.watchwifi.dao.WatchWiFiDao;
import com.brirevan.watchwifi.net.WatchWiFiHttpServiceProxy;
import com.brirevan.watchwifi.service.WatchWiFiService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *WatchWiFi组件对外提供的Service
 */
public class WatchWiFiServiceImpl extends BusinessService implements WatchWiFiService {

    /**
     * watchWiFi数据更新类
     */
    private WatchWiFiDao wifiDao;

    /**
     * WiFi网络接口代理
     */
    private WatchWiFiHttpServiceProxy httpServiceProxy;

    /**
     * Holds the nearby-network rows; storeAroundWiFiFunc clears and refills them one watch at a
     * time.
     */
    private WatchAroundWiFiDao aroundWiFiDao;

    /**
     * Builds both DAOs and the HTTP proxy from the same context; the lazy null checks further down
     * recreate a DAO the same way.
     */
    public WatchWiFiServiceImpl(Context context) {
        super(context);
        wifiDao = new WatchWiFiDao(context);
        aroundWiFiDao = new WatchAroundWiFiDao(context);
        httpServiceProxy = new WatchWiFiHttpServiceProxy(context);
    }

    /**
     * Returns the instance ServiceFactory provides for this class, cast to the WatchWiFiService
     * interface.
     */
    public static WatchWiFiService obtainService(Context context) {
        return (WatchWiFiService) ServiceFactory.getBusinessService(context, WatchWiFiServiceImpl.class);
    }



    /**
     * 获取该手表环境下的WiFi
     *
     * @param watchId 手表id
     * @return WiFi列表
     */
    @Override
    public Observable<List<WatchAroundWiFiBean>> getWatchWiFiAroundAsync(String watchId) {
        // Each emitted list of nearby networks passes through storeAroundWiFiFunc, so subscribing
        // replaces the watch's stored nearby list before the caller sees it.
        return httpServiceProxy.getWatchWiFiAround(watchId)
                .map(storeAroundWiFiFunc(watchId));
    }

    /**
     * Emits in two phases: the stored list goes to listener.onLocalSuccess, then the list fetched
     * from the server is emitted and delivered on the Android main thread. An empty watchId
     * completes without emitting and without calling the listener. No subscribeOn is applied, so
     * the local DAO query runs on whatever thread subscribes.
     */
    @Override
    public Observable<List<WatchWiFiBean>> getLocalAndNetWiFiList(final String watchId, OnLocalAndNetListener listener) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return Observable.empty();
        }
        // The local map must run before flatMap so that the listener sees the stored rows before
        // getWatchWiFiListAsync deletes and rewrites them.
        return getLocalWatchWiFiAllAsync(watchId)
                .map(createLocalSuccessFunc(listener))
                .flatMap(fetchNetWiFiFunc(watchId))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Hands the local list to the listener and reports whether a listener was there; a null
     * listener is only logged. The returned Boolean is ignored downstream, so the network fetch
     * follows either way.
     */
    private Func1<List<WatchWiFiBean>, Boolean> createLocalSuccessFunc(OnLocalAndNetListener listener) {
        return new Func1<List<WatchWiFiBean>, Boolean>() {
            @Override
            public Boolean call(List<WatchWiFiBean> watchWiFiBeans) {
                if (listener != null) {
                    listener.onLocalSuccess(watchWiFiBeans);
                    return true;
                }
                LogUtil.e("listener is null");
                return false;
            }
        };
    }

    /**
     * Ignores its Boolean input and switches to the server fetch for the captured watchId, whose
     * list then replaces the local one.
     */
    private Func1<Boolean, Observable<List<WatchWiFiBean>>> fetchNetWiFiFunc(final String watchId) {
        return new Func1<Boolean, Observable<List<WatchWiFiBean>>>() {
            @Override
            public Observable<List<WatchWiFiBean>> call(Boolean s) {
                return getWatchWiFiListAsync(watchId);
            }
        };
    }

    /**
     * Wraps a list the caller already holds so it goes through the same clear-and-store step as a
     * server result. The store runs when the returned Observable is subscribed.
     */
    @Override
    public Observable<List<WatchAroundWiFiBean>> storeWiFiAroundToDb(List<WatchAroundWiFiBean> watchAroundWiFiBeanList,
                                                                        String watchId) {
        return Observable.just(watchAroundWiFiBeanList)
                .map(storeAroundWiFiFunc(watchId));
    }

    /**
     * Replaces the nearby-network rows for watchId and returns the input list after stamping each
     * item with watchId and inserting it. If the delete reports false, nothing is inserted and the
     * list is returned as is. A null list after a successful delete yields a new empty list, and
     * the stored set for that watch stays empty.
     */
    private Func1<List<WatchAroundWiFiBean>, List<WatchAroundWiFiBean>> storeAroundWiFiFunc(final String watchId) {
        return new Func1<List<WatchAroundWiFiBean>, List<WatchAroundWiFiBean>>() {
            @Override
            public List<WatchAroundWiFiBean> call(List<WatchAroundWiFiBean> watchAroundWiFiBeanList) {
                LogUtil.d("storeWiFiAroundToDb:" + watchAroundWiFiBeanList + " watchId:" + watchId);
                // Locking on the class object serializes the delete-then-insert across all
                // instances and threads. Two refreshes made through this code therefore cannot
                // interleave their deletes and inserts.
                synchronized (WatchWiFiServiceImpl.class) {
                    if (deleteLocalWatchAroundWiFi(watchId)) {
                        if (watchAroundWiFiBeanList == null) {
                            List<WatchAroundWiFiBean> watchWiFiBeanList = new ArrayList<>();
                            LogUtil.e("watchAroundWiFiBeanList=null");
                            return watchWiFiBeanList;
                        }
                        // 更新最新数据
                        for (int i = 0; i < watchAroundWiFiBeanList.size(); i++) {
                            // Server items are tagged with the requested watchId before storing,
                            // because createOrUpdateWatchAroundWiFi rejects a bean whose watchId
                            // is null.
                            watchAroundWiFiBeanList.get(i).setWatchId(watchId);
                            createOrUpdateWatchAroundWiFi(watchAroundWiFiBeanList.get(i));
                        }
                    }
                    return watchAroundWiFiBeanList;
                }
            }
        };
    }

    /**
     * 判断该手表是否已使用WiFi
     *
     * @param watchId
     * @return
     */
    @Override
    public Observable<Boolean> hasUseWiFi(String watchId) {
        // Asks the server, not the local table, so subscribing also rewrites the local rows
        // through getWatchWiFiListAsync.
        return getWatchWiFiListAsync(watchId)
                .map(hasUseWiFiFunc());
    }

    /**
     * Returns true as soon as any non-null entry has status 0, 1 or 2. A null or empty list, or a
     * list with no entry in that range, gives false. Example: statuses [3, 1] return true at the
     * second entry.
     */
    private Func1<List<WatchWiFiBean>, Boolean> hasUseWiFiFunc() {

        return new Func1<List<WatchWiFiBean>, Boolean>() {
            @Override
            public Boolean call(List<WatchWiFiBean> watchWiFiBeanList) {
                if (watchWiFiBeanList == null || watchWiFiBeanList.size() == 0) {
                    return false;
                } else {
                    for (int i = 0; i < watchWiFiBeanList.size(); i++) {
                        if (watchWiFiBeanList.get(i)!=null){
                            int status = watchWiFiBeanList.get(i).getStatus();
                            if (status == 0 || status == 1 || status == 2) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            }
        };
    }

    /**
     * Like hasUseWiFi, this goes to the server and refreshes the local table as a side effect,
     * then checks for status 2.
     */
    @Override
    public Observable<Boolean> hasSuccessWiFi(String watchId) {
        return getWatchWiFiListAsync(watchId).map(hasSuccessWiFiFunc());
    }

    /**
     * Scans for the first non-null entry whose status is 2. A null or empty list, or a list with
     * no such entry, gives false.
     */
    private Func1<List<WatchWiFiBean>, Boolean> hasSuccessWiFiFunc() {
        return new Func1<List<WatchWiFiBean>, Boolean>() {
            @Override
            public Boolean call(List<WatchWiFiBean> watchWiFiBeanList) {
                if (watchWiFiBeanList == null || watchWiFiBeanList.size() == 0) {
                    return false;
                } else {
                    for (int i = 0; i < watchWiFiBeanList.size(); i++) {
                        if (watchWiFiBeanList.get(i) != null && watchWiFiBeanList.get(i).getStatus() == 2) {
                            return true;
                        }
                    }
                    return false;
                }

            }
        };
    }
    /**
     * 本地是否有已成功绑定的wifi信息
     *
     * @param watchId
     * @return true-有，false-没有
     * 使用方法：{@link com.brirevan.watchwifi.service.impl.WatchWiFiServiceImpl#hasSuccessWiFiLocal(String)}
     */
    @Override
    public boolean hasSuccessWiFiLocal(String watchId) {
        // Uses only the stored rows, with no network call.
        List<WatchWiFiBean> watchWiFiBeans = getLocalWatchWiFiAll(watchId);
        boolean map =false;
        // A null result (from an empty watchId) or an empty list leaves map false. Entries need no
        // null check because toWatchWiFiBeanList fills the list with new beans, and the loop stops
        // at the first status of 2.
        if(watchWiFiBeans != null && watchWiFiBeans.size() > 0){
            map = false;
            for(int i = 0;i<watchWiFiBeans.size();i++){
                if(watchWiFiBeans.get(i).getStatus() == 2){
                    map = true;
                    break;
                }
            }
        }
        return map;
    }

    /**
     * 获取该手表的WiFi列表
     *
     * @param watchId
     * @return
     */
    @Override
    public Observable<List<WatchWiFiBean>> getWatchWiFiListAsync(String watchId) {
        // The two map steps run in order: the local rows for watchId are deleted first, then each
        // returned item is decrypted and saved. As a result, rows the server no longer returns do
        // not survive the refresh.
        return httpServiceProxy.getWatchWiFiList(watchId)
                .map(deleteBeforeSaveFunc(watchId))
                .map(decryptPasswordFunc());
    }

    /**
     * Deletes all local rows belonging to watchId and passes the list on untouched. The delete
     * result is ignored, and the delete happens even when the server list is null or empty.
     */
    private Func1<List<WatchWiFiBean>, List<WatchWiFiBean>> deleteBeforeSaveFunc(final String watchId) {
        return new Func1<List<WatchWiFiBean>, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(List<WatchWiFiBean> watchWiFiBeanList) {
                deleteLocalWatchWiFiAll(watchId);
                return watchWiFiBeanList;
            }
        };
    }

    /**
     * For each item, the password is decrypted with a slice of the item's own watchId (not the
     * requested one), written back into the bean, and the bean is saved locally. The same list,
     * now holding decrypted passwords, is then emitted. A null list passes through unchanged.
     */
    private Func1<List<WatchWiFiBean>, List<WatchWiFiBean>> decryptPasswordFunc() {
        return new Func1<List<WatchWiFiBean>, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(List<WatchWiFiBean> watchWiFiBeanList) {
                if (watchWiFiBeanList != null) {
                    for (int i = 0; i < watchWiFiBeanList.size(); i++) {
                        String watchId = watchWiFiBeanList.get(i).getWatchId();
                        // The characters at indexes 2 through 17 (16 characters) form the second
                        // AESUtil argument. The watchId must be at least 18 characters long, or
                        // substring throws StringIndexOutOfBoundsException. For a 20-character id,
                        // the first two and the last two characters are dropped.
                        String subWatchId = watchId.substring(2, 18);
                        LogUtil.d("watchId:" + watchId + " subWatchId:" + subWatchId);
                        String beforePassword = watchWiFiBeanList.get(i).getPassword();
                        String afterPassword = AESUtil.decryptPassword(beforePassword, subWatchId);
                        watchWiFiBeanList.get(i).setPassword(afterPassword);
                        createOrUpdateWatchWiFi(watchWiFiBeanList.get(i));
                    }
                }
                return watchWiFiBeanList;
            }
        };
    }
    /**
     * 获取最多可添加WiFi数
     *
     * @return
     */
    @Override
    public Observable<Integer> getMaxWiFiCountAsync() {
        // The map step passes the server's count through unchanged.
        return httpServiceProxy.getMaxWiFiCount()
                .map(new Func1<Integer, Integer>() {
                    @Override
                    public Integer call(Integer integer) {
                        return integer;
                    }
                });
    }

    /**
     * 添加WiFi
     *
     * @param wiFiChangeParam
     * @return 添加成功的WiFi信息
     */
    @Override
    public Observable<WatchWiFiBean> addWatchWiFiAsync(WiFiChangeParam wiFiChangeParam) {
        // A null parameter completes with no emission rather than an error.
        if (wiFiChangeParam == null) {
            LogUtil.e("phoneWifiBean is null");
            return Observable.empty();
        }
        // encryptPassword changes the given parameter in place and returns that same object, so
        // after this call the caller's WiFiChangeParam holds the encrypted password. The request
        // carries no wifiId; the id of the saved row comes from the bean the server returns.
        WiFiChangeParam wifiBean = encryptPassword(wiFiChangeParam);
        wifiBean.setWifiId(null);
        LogUtil.d("wifiBean:" + wifiBean);

        return httpServiceProxy.addWatchWiFi(wifiBean)
                .map(saveAddedWiFiFunc());
    }

    /**
     * Decrypts the returned bean's password with the slice of its watchId and stores the bean, so
     * the local row holds the decrypted password. A null response is passed through without
     * saving.
     */
    private Func1<WatchWiFiBean, WatchWiFiBean> saveAddedWiFiFunc() {
        return new Func1<WatchWiFiBean, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(WatchWiFiBean watchWiFiBean) {
                if (watchWiFiBean != null) {
                    String watchId = watchWiFiBean.getWatchId();
                    String subWatchId = watchId.substring(2, 18);
                    watchWiFiBean.setPassword(AESUtil.decryptPassword(watchWiFiBean.getPassword(), subWatchId));
                    createOrUpdateWatchWiFi(watchWiFiBean);
                    LogUtil.i("phoneToWatchWiFi watchWiFiBean:" + watchWiFiBean);
                }
                return watchWiFiBean;
            }
        };
    }

    /**
     * 更新WiFi
     *
     * @param wiFiChangeParam
     * @return
     */
    @Override
    public Observable<Object> updateWatchWiFiAsync(final WiFiChangeParam wiFiChangeParam) {
        // A null parameter returns null rather than an Observable, so callers must check before
        // subscribing.
        if (wiFiChangeParam == null) {
            return null;
        }
        LogUtil.d("phoneWifiBean:" + wiFiChangeParam);
        // wifiBean is the same object as wiFiChangeParam, so from here on the parameter's password
        // is the encrypted one.
        final WiFiChangeParam wifiBean = encryptPassword(wiFiChangeParam);
        LogUtil.d("wifiBean:" + wifiBean);
        return httpServiceProxy.updateWatchWiFi(wifiBean)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object object) {
                        LogUtil.i("Object:"+object);
                        // Rebuilds the local row from the request, because the update response is
                        // not read as a bean. The password read here is the encrypted value set
                        // above, so decrypting it restores the value the caller passed in. Mac and
                        // status are not set, so the stored row takes whatever a new WatchWiFiBean
                        // holds for them.
                        WatchWiFiBean watchWiFiBean = new WatchWiFiBean();
                        watchWiFiBean.setWifiId(wiFiChangeParam.getWifiId());
                        watchWiFiBean.setWatchId(wiFiChangeParam.getWatchId());
                        watchWiFiBean.setMobileId(wiFiChangeParam.getMobileId());
                        watchWiFiBean.setWifiName(wiFiChangeParam.getWifiName());
                        String watchId = wiFiChangeParam.getWatchId();
                        String subWatchId = watchId.substring(2, 18);
                        watchWiFiBean.setPassword(AESUtil.decryptPassword(wiFiChangeParam.getPassword(), subWatchId));
                        createOrUpdateWatchWiFi(watchWiFiBean);
                        LogUtil.i("save update");
                        return object;
                    }
                });
    }

    /**
     * Replaces the parameter's password with the result of AESUtil.encryptPassword, applied to
     * that password and the 16-character slice of watchId. An empty watchId skips encryption and
     * returns the parameter with its password unchanged. A watchId shorter than 18 characters
     * makes substring throw.
     */
    private WiFiChangeParam encryptPassword(WiFiChangeParam wiFiChangeParam) {
        String watchId = wiFiChangeParam.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return wiFiChangeParam;
        }
        String subWatchId = watchId.substring(2, 18);
        LogUtil.d("watchId:" + watchId + " subWatchId:" + subWatchId);
        String beforePassword = wiFiChangeParam.getPassword();
        String afterPassword = AESUtil.encryptPassword(beforePassword, subWatchId);
        wiFiChangeParam.setPassword(afterPassword);
        return wiFiChangeParam;
    }

    /**
     * 删除WiFi
     *
     * @param deleteParam deleteWiFiParam
     * @return 剩下的WiFiBean
     */
    @Override
    public Observable<List<WatchWiFiBean>> deleteWatchWiFiAsync(final DeleteWiFiParam deleteParam) {
        // Once the server call emits, each non-null id in the request's list is deleted locally,
        // and then the rows still stored for the request's watchId are emitted. The server
        // response itself is only logged and is not inspected.
        LogUtil.d("DeleteWiFiParam:" + deleteParam);
        return httpServiceProxy.deleteWatchWiFi(deleteParam)
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object response) {
                        LogUtil.d("deleteWatchWiFiAsync:" + response);
                        for (int i = 0; i < deleteParam.getWifiIdList().size(); i++) {
                            if (deleteParam.getWifiIdList().get(i) != null) {
                                LogUtil.d("deleteWatchWiFiAsync:" + deleteLocalWatchWiFi(deleteParam.getWifiIdList().get(i)));
                            }
                        }
                        return response;
                    }
                })
                .map(new Func1<Object, List<WatchWiFiBean>>() {
                    @Override
                    public List<WatchWiFiBean> call(Object o) {
                        // Reads the local table rather than the server, so the result reflects
                        // only the local deletes.
                        return getLocalWatchWiFiAll(deleteParam.getWatchId());
                    }
                });
    }

    /**
     * 创建/更新WiFi
     *
     * @param watchWiFiBean
     * @return 结果：true-成功，false-失败
     */
    @Override
    public boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean) {
        // A row needs both watchId and wifiId; a bean missing either is logged and rejected with
        // false.
        if (watchWiFiBean == null || watchWiFiBean.getWatchId() == null || watchWiFiBean.getWifiId() == null) {
            LogUtil.e("watchWiFiBean error:" + watchWiFiBean);
            return false;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        boolean result;
        // An existing wifiId means update. Failing that, a row with the same name on the same
        // watch is updated rather than a second row being inserted. A new row is inserted only
        // when neither lookup matches.
        if (wifiDao.queryByWifiId(watchWiFiBean.getWifiId()) == null) {
            if (wifiDao.queryByNameAndWatchId(watchWiFiBean.getWifiName(), watchWiFiBean.getWatchId()) != null) {
                result = wifiDao.updateSync(toDbWatchWiFi(watchWiFiBean));
                LogUtil.d("update watchWiFiBean 0:" + watchWiFiBean);
            } else {
                result = wifiDao.insertSync(toDbWatchWiFi(watchWiFiBean));
                LogUtil.d("insert watchWiFiBean" + watchWiFiBean);
            }

        } else {
            result = wifiDao.updateSync(toDbWatchWiFi(watchWiFiBean));
            LogUtil.d("update watchWiFiBean 1:" + watchWiFiBean);
        }
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * Copies seven fields (mac, the three ids, password, name and status); a null bean yields a
     * blank entity.
     */
    private DbWatchWiFi  toDbWatchWiFi(WatchWiFiBean watchWiFiBean) {
        DbWatchWiFi dbWatchWiFi=new DbWatchWiFi();
        if (watchWiFiBean==null){
            return  dbWatchWiFi;
        }
        dbWatchWiFi.setMac(watchWiFiBean.getMac());
        dbWatchWiFi.setWifiId(watchWiFiBean.getWifiId());
        dbWatchWiFi.setMobileId(watchWiFiBean.getMobileId());
        dbWatchWiFi.setWatchId(watchWiFiBean.getWatchId());
        dbWatchWiFi.setPassword(watchWiFiBean.getPassword());
        dbWatchWiFi.setWifiName(watchWiFiBean.getWifiName());
        dbWatchWiFi.setStatus(watchWiFiBean.getStatus());
        return dbWatchWiFi;
    }

    /**
     * 创建/更新WiFi
     *
     * @param watchWiFiBean
     * @return 结果：true-成功，false-失败
     */
    @Override
    public Observable<Boolean> createOrUpdateWatchWiFiAsync(final WatchWiFiBean watchWiFiBean) {
        // A null bean completes empty. The lookup and the write run on the RxJava io scheduler
        // through subscribeOn, using the same id-then-name rule as createOrUpdateWatchWiFi.
        if (watchWiFiBean == null) {
            LogUtil.e("watchWiFiBean is null.");
            return Observable.empty();
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(watchWiFiBean)
                .map(new Func1<WatchWiFiBean, Boolean>() {
                    @Override
                    public Boolean call(WatchWiFiBean watchWiFiBean) {
                        if (wifiDao.queryByWifiId(watchWiFiBean.getWifiId()) != null ||
                                wifiDao.queryByNameAndWatchId(watchWiFiBean.getWifiName(), watchWiFiBean.getWatchId()) != null) {
                            return wifiDao.updateSync(toDbWatchWiFi(watchWiFiBean));
                        } else {
                            return wifiDao.insertSync(toDbWatchWiFi(watchWiFiBean));
                        }
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 搜索本地WiFi名字（手动）
     *
     * @param wifiName 搜索的WiFi名字
     * @param watchId  手表id
     * @return 结果
     */
    @Override
    public DbWatchWiFi searchLocalWiFiName(String wifiName, String watchId) {
        // A synchronous lookup by name within one watch. It returns the DAO entity itself rather
        // than a WatchWiFiBean, and returns null for a null name.
        if (wifiName == null) {
            LogUtil.e("wifiName is null.");
            return null;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return wifiDao.queryByNameAndWatchId(wifiName, watchId);
    }


    /**
     * 本地查找WiFi
     *
     * @param wifiId
     * @param watchId
     * @return
     */
    @Override
    public Observable<WatchWiFiBean> searchWatchWiFiAsync(String wifiId, final String watchId) {
        // The lookup runs on subscription. An unknown id emits a blank WatchWiFiBean rather than
        // nothing, because toWatchWiFiBean turns a null row into an empty bean.
        if (TextUtils.isEmpty(wifiId)) {
            LogUtil.e("wifiId is null");
            return Observable.empty();
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(wifiId)
                .map(new Func1<String, WatchWiFiBean>() {
                    @Override
                    public WatchWiFiBean call(String s) {
                        return toWatchWiFiBean(wifiDao.queryByWifiId(s));
                    }
                });
    }

    /**
     * 本地查找WiFi
     *
     * @param wifiId
     * @return
     */
    @Override
    public WatchWiFiBean getLocalWatchWiFi(String wifiId) {
        // Returns null for an empty id, but a blank bean (not null) when no row matches.
        if (TextUtils.isEmpty(wifiId)) {
            LogUtil.e("wifiId is null");
            return null;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return toWatchWiFiBean(wifiDao.queryByWifiId(wifiId));
    }

    /**
     * 本地查找WiFi
     *
     * @param wifiId
     * @return
     */
    @Override
    public Observable<WatchWiFiBean> getLocalWatchWiFiAsync(String wifiId) {
        // Performs the same lookup as searchWatchWiFiAsync, with the query deferred to
        // subscription; an empty id completes empty.
        if (TextUtils.isEmpty(wifiId)) {
            LogUtil.e("wifiId is null");
            return Observable.empty();
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(wifiId)
                .map(new Func1<String, WatchWiFiBean>() {
                    @Override
                    public WatchWiFiBean call(String s) {
                        return toWatchWiFiBean(wifiDao.queryByWifiId(s));
                    }
                });
    }

    /**
     * A null entity becomes a new empty bean, so callers always get a non-null result; otherwise
     * the same seven fields are copied back.
     */
    private WatchWiFiBean toWatchWiFiBean(DbWatchWiFi dbWatchWiFi) {
        WatchWiFiBean watchWiFiBean=new WatchWiFiBean();
        if (dbWatchWiFi==null){
            return  watchWiFiBean;
        }
        watchWiFiBean.setWifiId(dbWatchWiFi.getWifiId());
        watchWiFiBean.setMac(dbWatchWiFi.getMac());
        watchWiFiBean.setMobileId(dbWatchWiFi.getMobileId());
        watchWiFiBean.setWatchId(dbWatchWiFi.getWatchId());
        watchWiFiBean.setPassword(dbWatchWiFi.getPassword());
        watchWiFiBean.setWifiName(dbWatchWiFi.getWifiName());
        watchWiFiBean.setStatus(dbWatchWiFi.getStatus());
        return watchWiFiBean;
    }

    /**
     * 本地WiFi信息的查找
     *
     * @param watchId
     * @return
     */
    @Override
    public List<WatchWiFiBean> getLocalWatchWiFiAll(String watchId) {
        // Returns null for an empty watchId. Otherwise the list is never null, and it is empty
        // when no rows exist.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return toWatchWiFiBeanList(wifiDao.queryListByWatchId(watchId));
    }

    /**
     * Builds fresh beans field by field, so the result shares no objects with the DAO entities and
     * every entry is non-null.
     */
    private List<WatchWiFiBean> toWatchWiFiBeanList(List<DbWatchWiFi> dbWatchWiFis) {
        List<WatchWiFiBean> watchWiFiBeans=new ArrayList<>();
        if (dbWatchWiFis==null||dbWatchWiFis.size()<1){
            return watchWiFiBeans;
        }
        for (int i=0;i<dbWatchWiFis.size();i++){
            WatchWiFiBean watchWiFiBean=new WatchWiFiBean();
            watchWiFiBean.setMac(dbWatchWiFis.get(i).getMac());
            watchWiFiBean.setWifiId(dbWatchWiFis.get(i).getWifiId());
            watchWiFiBean.setMobileId(dbWatchWiFis.get(i).getMobileId());
            watchWiFiBean.setWatchId(dbWatchWiFis.get(i).getWatchId());
            watchWiFiBean.setPassword(dbWatchWiFis.get(i).getPassword());
            watchWiFiBean.setWifiName(dbWatchWiFis.get(i).getWifiName());
            watchWiFiBean.setStatus(dbWatchWiFis.get(i).getStatus());
            watchWiFiBeans.add(watchWiFiBean);
        }
        return watchWiFiBeans;
    }
    /**
     * 本地WiFi信息的异步处理
     *
     * @param watchId 手表id
     * @return
     */
    @Override
    public Observable<List<WatchWiFiBean>> getLocalWatchWiFiAllAsync(String watchId) {
        // Unlike the cases that complete empty, this returns null for an empty watchId.
        // getLocalAndNetWiFiList checks watchId first, so it never receives this null.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, List<WatchWiFiBean>>() {
                    @Override
                    public List<WatchWiFiBean> call(String watchId) {
                        return toWatchWiFiBeanList(wifiDao.queryListByWatchId(watchId));
                    }
                });
    }

    /**
     * 本地删除WiFi
     *
     * @param wifiId
     * @return
     */
    @Override
    public boolean deleteLocalWatchWiFi(String wifiId) {
        // Deletes one row by wifiId and returns the DAO's result; an empty id returns false
        // without touching the DAO.
        if (TextUtils.isEmpty(wifiId)) {
            LogUtil.e("wifiId is null");
            return false;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return wifiDao.delete(wifiId);
    }

    /**
     * 本地删除WiFi
     *
     * @param wifiId
     * @return
     */
    @Override
    public Observable<Boolean> deleteLocalWatchWiFiAsync(String wifiId) {
        // Only null is rejected here, and it returns null; an empty string still reaches the DAO
        // when subscribed.
        if (wifiId == null) {
            LogUtil.e("wifiId is null.");
            return null;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(wifiId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return wifiDao.delete(s);
                    }
                });
    }

    /**
     * 本地删除全部WiFi信息
     *
     * @param watchId 手表id
     * @return 结果
     */
    @Override
    public boolean deleteLocalWatchWiFiAll(String watchId) {
        // Removes every saved-network row for the watch. getWatchWiFiListAsync calls this before
        // saving a fresh server list.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("wifiId is null");
            return false;
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return wifiDao.deleteByWatchId(watchId);
    }

    /**
     * 本地删除全部WiFi信息
     *
     * @param wifiId
     * @return
     */
    @Override
    public Observable<Boolean> deleteLocalWatchWiFiAllAsync(String wifiId) {
        // The parameter's value is passed to deleteByWatchId. A null value completes empty, and
        // the delete runs on subscription.
        if (wifiId == null) {
            LogUtil.e("wifiId is null.");
            return Observable.empty();
        }
        if (wifiDao == null) {
            wifiDao = new WatchWiFiDao(context);
        }
        return Observable.just(wifiId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return wifiDao.deleteByWatchId(s);
                    }
                });
    }
    /**
     * A list that CollectionUtil reports as empty completes empty. The just("") item only triggers
     * the map, so the deletes run at subscription, and the emitted value is true whatever each
     * delete returns.
     */
    @Override
    public Observable<Object> deleteLocalWatchWiFiAsync(final List<WatchWiFiBean> watchWiFiBeanList) {
        if (CollectionUtil.isEmpty(watchWiFiBeanList)) {
            return Observable.empty();
        }
        return Observable.just("").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                for (int i = 0; i < watchWiFiBeanList.size(); i++) {
                    deleteLocalWatchWiFi(watchWiFiBeanList.get(i).getWifiId());
                }
                return true;
            }
        });
    }

    /**
     * 创建/更新watchAroundWiFiBean
     *
     * @param watchAroundWiFiBean
     * @return
     */
    @Override
    public boolean createOrUpdateWatchAroundWiFi(WatchAroundWiFiBean watchAroundWiFiBean) {
        // Inserts without looking for an existing row, and rejects a bean with a null watchId.
        // When a list is refreshed, it relies on storeAroundWiFiFunc clearing the watch's rows
        // first.
        if (watchAroundWiFiBean == null || watchAroundWiFiBean.getWatchId() == null) {
            LogUtil.e("watchAroundWiFiBean is null.");
            return false;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        return aroundWiFiDao.insertSync(toDbWatchAroundWiFi(watchAroundWiFiBean));
    }

    /**
     * Copies six fields: mac, watchId, name, signalth, type and needPassword. A null bean yields a
     * blank entity.
     */
    private DbWatchAroundWiFi toDbWatchAroundWiFi(WatchAroundWiFiBean watchAroundWiFiBean) {
        DbWatchAroundWiFi dbWatchAroundWiFi=new DbWatchAroundWiFi();
        if (watchAroundWiFiBean==null){
            return  dbWatchAroundWiFi;
        }
        dbWatchAroundWiFi.setMac(watchAroundWiFiBean.getMac());
        dbWatchAroundWiFi.setWatchId(watchAroundWiFiBean.getWatchId());
        dbWatchAroundWiFi.setWifiName(watchAroundWiFiBean.getWifiName());
        dbWatchAroundWiFi.setSignalth(watchAroundWiFiBean.getSignalth());
        dbWatchAroundWiFi.setType(watchAroundWiFiBean.getType());
        dbWatchAroundWiFi.setNeedPassword(watchAroundWiFiBean.getNeedPassword());
        return dbWatchAroundWiFi;

    }

    /**
     * 创建/更新watchAroundWiFiBean
     *
     * @param watchAroundWiFiBean
     * @return
     */
    @Override
    public Observable<Boolean> createOrUpdateWatchAroundWiFiAsync(final WatchAroundWiFiBean watchAroundWiFiBean) {
        // A null input returns null rather than an Observable. Like the synchronous form, it only
        // inserts, and it does so on the io scheduler.
        if (watchAroundWiFiBean == null) {
            LogUtil.e("watchAroundWiFiBean is null.");
            return null;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        return Observable.just(watchAroundWiFiBean)
                .map(new Func1<WatchAroundWiFiBean, Boolean>() {
                    @Override
                    public Boolean call(WatchAroundWiFiBean watchAroundWiFiBean) {
                        return aroundWiFiDao.insertSync(toDbWatchAroundWiFi(watchAroundWiFiBean));
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取环境WiFi
     *
     * @param watchId
     * @return
     */
    @Override
    public List<WatchAroundWiFiBean> getLocalWatchAroundWiFi(String watchId) {
        // Returns null for an empty watchId, otherwise a non-null list. The DAO is queried twice:
        // once for the log line and once for the result.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        LogUtil.d("getLocalWatchAroundWiFi searchWatchWiFi:" + aroundWiFiDao.queryListByWatchId(watchId));
        return toWatchAroundWiFiBeanList(aroundWiFiDao.queryListByWatchId(watchId));
    }

    /**
     * Follows the same pattern as toWatchWiFiBeanList: new beans and a result that is never null,
     * empty for null or empty input.
     */
    private List<WatchAroundWiFiBean> toWatchAroundWiFiBeanList(List<DbWatchAroundWiFi> dbWatchAroundWiFis) {
        List<WatchAroundWiFiBean> watchAroundWiFiBeans=new ArrayList<>();
        if (dbWatchAroundWiFis==null||dbWatchAroundWiFis.size()<1){
            return  watchAroundWiFiBeans;
        }
        for (int i=0;i<dbWatchAroundWiFis.size();i++){
            WatchAroundWiFiBean watchAroundWiFiBean=new WatchAroundWiFiBean();
            watchAroundWiFiBean.setWatchId(dbWatchAroundWiFis.get(i).getWatchId());
            watchAroundWiFiBean.setMac(dbWatchAroundWiFis.get(i).getMac());
            watchAroundWiFiBean.setWifiName(dbWatchAroundWiFis.get(i).getWifiName());
            watchAroundWiFiBean.setSignalth(dbWatchAroundWiFis.get(i).getSignalth());
            watchAroundWiFiBean.setType(dbWatchAroundWiFis.get(i).getType());
            watchAroundWiFiBean.setNeedPassword(dbWatchAroundWiFis.get(i).getNeedPassword());
            watchAroundWiFiBeans.add(watchAroundWiFiBean);

        }
        return watchAroundWiFiBeans;
    }
    /**
     * 获取环境WiFi
     *
     * @param watchId 手表id
     * @return
     */
    @Override
    public Observable<List<WatchAroundWiFiBean>> getLocalWatchAroundWiFiAsync(String watchId) {
        // Returns null for an empty watchId; otherwise the query runs on subscription.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, List<WatchAroundWiFiBean>>() {
                    @Override
                    public List<WatchAroundWiFiBean> call(String s) {
                        return toWatchAroundWiFiBeanList(aroundWiFiDao.queryListByWatchId(s));
                    }
                });
    }

    /**
     * 删除环境WiFi
     *
     * @param watchId
     * @return
     */
    @Override
    public boolean deleteLocalWatchAroundWiFi(String watchId) {
        // Passes watchId to aroundWiFiDao.delete, so all nearby rows of that watch go in one call.
        // storeAroundWiFiFunc inserts only when this returns true.
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        boolean result = aroundWiFiDao.delete(watchId);
        LogUtil.d("result:" + result);
        return result;
    }

    /**
     * 删除环境WiFi
     *
     * @param watchId
     * @return
     */
    @Override
    public Observable<Boolean> deleteLocalWatchAroundWiFiAsync(String watchId) {
        // Only null is rejected, and it returns null; the delete runs on subscription.
        if (watchId == null) {
            LogUtil.e("watchId is null.");
            return null;
        }
        if (aroundWiFiDao == null) {
            aroundWiFiDao = new WatchAroundWiFiDao(context);
        }
        return Observable.just(watchId)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return aroundWiFiDao.delete(s);
                    }
                });
    }

}
