/*
 * Implements the watch Wi-Fi service over a remote proxy and two local DAOs: one holds a single
 * Wi-Fi record per watchId, the other the collected Wi-Fi list. Most remote Observables are mapped
 * so that the local store follows the server's answer. The current record is upserted after get,
 * add and update, and rewritten with a status on delete. The collected list is cleared and
 * rewritten after a list fetch. Conversions between WatchWiFiBean and the DB row types copy a
 * fixed set of fields, and each DAO is re-created from context whenever it is found null before
 * use.
 */
package com.brirevan.watch.service.watchwifi.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.watchwifi.DbWatchCollectWiFi;
import com.brirevan.component.api.watchwifi.bean.DbWatchWiFi;
import com.brirevan.watch.dao.watchwifi.WatchCollectWiFiDao;
import com.brirevan.watch.dao.watchwifi.WatchWiFiDao;
import com.brirevan.watch.net.watch.http.watchwifi.WatchWiFiHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.watchwifi.WatchWiFiService;
import com.brirevan.watch.view.watchwifi.bean.Macs;
import com.brirevan.watch.view.watchwifi.bean.WatchCMD;
import com.brirevan.watch.view.watchwifi.bean.WatchWiFiBean;
import com.brirevan.watch.view.watchwifi.helper.WatchWiFiHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WatchWiFiServiceImpl extends BusinessService implements WatchWiFiService {

    /**
     * Backs the single current Wi-Fi record per watch; the remote mapping steps also write to it.
     */
    private WatchWiFiDao watchWiFiDao;
    /**
     * Backs the collected Wi-Fi list; in this class its rows are only inserted, searched or
     * deleted by watchId.
     */
    private WatchCollectWiFiDao watchCollectWiFiDao;
    private WatchWiFiHttpServiceProxy watchWiFiHttpServiceProxy;

    private WatchWiFiServiceImpl(Context context) {
        super(context);
        watchWiFiDao = new WatchWiFiDao(context);
        watchCollectWiFiDao = new WatchCollectWiFiDao(this.context);
        watchWiFiHttpServiceProxy = new WatchWiFiHttpServiceProxy(this.context);
    }

    public static WatchWiFiService getInstance(Context context){
        return (WatchWiFiService) ServiceFactory.getBusinessService(context, WatchWiFiServiceImpl.class);
    }

    @Override
    public void getWatchWiFi(String watchId, OnGetWatchWiFiListener listener) {

    }

    @Override
    public Observable<WatchWiFiBean> getWatchWiFiAsync(String watchId) {
        // Each bean the server returns is stored locally before it is passed on. No scheduler is
        // set here, so the write runs on whatever thread the proxy's Observable emits on.
        return watchWiFiHttpServiceProxy.getWatchWiFi(watchId).map(new Func1<WatchWiFiBean, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(WatchWiFiBean watchWiFiBean) {
                createOrUpdateWatchWiFi(watchWiFiBean);
                return watchWiFiBean;
            }
        });
    }

    @Override
    public void getWatchWiFiLists(String watchId, OnGetWatchWiFiListsListener listener) {

    }

    @Override
    public Observable<List<Macs>> getWatchWiFiListsAsync(final String watchId) {
        // The collected rows for watchId are deleted first, so that the table reflects only the
        // latest fetched list.
        return watchWiFiHttpServiceProxy.getWatchWiFiLists(watchId).map(new Func1<List<Macs>, List<Macs>>() {
            @Override
            public List<Macs> call(List<Macs> macses) {
                //先删除表中的内容，再写进去
                boolean isDeleteSuccess = deleteLocalWatchCollectWiFi(watchId);
                // Nothing is written if the delete reports false, or if the list is null or empty;
                // in those cases the input list is returned untouched and unsorted. Otherwise the
                // emitted list is the sorted one from WatchWiFiHelper, in the order its rows were
                // inserted.
                if(isDeleteSuccess && macses != null && macses.size() >0){
                    macses = WatchWiFiHelper.sortScanWatchMacsList(macses);
                    for(int i=0;i<macses.size();i++){
                        // Only each Macs entry's name and signal level are kept, tagged with
                        // watchId. For example, three fetched entries give three inserted rows.
                        WatchWiFiBean watchWiFi = new WatchWiFiBean();
                        watchWiFi.setWatchId(watchId);
                        watchWiFi.setWifiName(macses.get(i).getName());
                        watchWiFi.setWifiLevel(macses.get(i).getSignalth());
                        createOrUpdateWatchCollectWiFi(watchWiFi);
                    }
                }
                return macses;
            }
        });
    }

    @Override
    public void addWatchWiFi(WatchWiFiBean watchWiFiBean, OnAddWatchWiFiListener listener) {

    }

    @Override
    public Observable<String> addWatchWiFiAsync(final WatchWiFiBean watchWiFiBean) {
        return watchWiFiHttpServiceProxy.addWatchWiFi(watchWiFiBean).map(new Func1<String, String>() {
            @Override
            public String call(String result) {
                // Stores the bean that was sent, not anything parsed from result, and only after
                // the server call emits.
                createOrUpdateWatchWiFi(watchWiFiBean);
                return result;
            }
        });
    }

    @Override
    public void updateWatchWiFi(WatchWiFiBean watchWiFiBean, OnUpdateWatchWiFiListener listener) {

    }

    @Override
    public Observable<String> updateWatchWiFiAsync(final WatchWiFiBean watchWiFiBean) {
        return watchWiFiHttpServiceProxy.updateWatchWiFi(watchWiFiBean).map(new Func1<String, String>() {
            @Override
            public String call(String result) {
                // As with add, the local record takes the submitted bean once the server call
                // emits.
                createOrUpdateWatchWiFi(watchWiFiBean);
                return result;
            }
        });
    }

    @Override
    public void deleteWatchWiFi(String watchId, OnDeleteWatchWiFiListener listener) {

    }

    @Override
    public Observable<String> deleteWatchWiFiAsync(final String watchId) {
        return watchWiFiHttpServiceProxy.deleteWatchWiFi(watchId).map(new Func1<String, String>() {
            @Override
            public String call(String result) {
                // For a non-empty watchId, getLocalWatchWiFi never returns null. With no stored
                // row it gives an empty bean whose watchId is null, which createOrUpdateWatchWiFi
                // then logs and skips.
                WatchWiFiBean watchWiFiBean = getLocalWatchWiFi(watchId);
                // The local record is kept and rewritten with status 6 rather than removed from
                // the table.
                watchWiFiBean.setStatus(6);
                createOrUpdateWatchWiFi(watchWiFiBean);
                return result;
            }
        });
    }

    @Override
    public void getWatchWiFiStatus(String watchId, OnGetWatchWiFiStatusListener listener) {

    }

    @Override
    public Observable<WatchWiFiBean> getWatchWiFiStatusAsync(String watchId) {
        // Passed straight through; the local store is not touched.
        return watchWiFiHttpServiceProxy.getWatchWiFiStatus(watchId);
    }

    @Override
    public void sendCMD(WatchCMD watchCMD, OnSendCMDListener listener) {

    }

    @Override
    public Observable<String> sendCMDAsync(WatchCMD watchCMD) {
        return watchWiFiHttpServiceProxy.sendWatchCMD(watchCMD);
    }

    @Override
    public boolean createOrUpdateWatchWiFi(WatchWiFiBean watchWiFiBean) {
        boolean isOK = false;
        // Upsert keyed by watchId. A null bean or null watchId returns false and logs; otherwise
        // an existing row is updated and a missing one is inserted.
        if(watchWiFiBean != null && watchWiFiBean.getWatchId() != null){
            if (watchWiFiDao == null){
                watchWiFiDao = new WatchWiFiDao(context);
            }
            // The lookup first means an existing watchId is updated rather than inserted again.
            if(watchWiFiDao.searchWatchWiFi(watchWiFiBean.getWatchId()) == null){
                isOK = watchWiFiDao.insert(watchWiFiToDb(watchWiFiBean));
            } else {
                isOK = watchWiFiDao.update(watchWiFiToDb(watchWiFiBean));
            }
        } else {
            LogUtil.e("watchWiFiBean is null.");
        }
        return isOK;
    }

    @Override
    public Observable<Boolean> createOrUpdateWatchWiFiAsync(final WatchWiFiBean watchWiFi) {
        // Unlike the blocking form, a null bean returns null instead of an Observable, so callers
        // must check for it. A bean with a null watchId is not rejected here.
        if(watchWiFi == null){
            LogUtil.e("watchWiFi is null.");
            return null;
        }
        if (watchWiFiDao == null){
            watchWiFiDao = new WatchWiFiDao(context);
        }
        // The DAO work is deferred until subscription and runs on the io scheduler.
        return Observable.just(watchWiFi).map(new Func1<WatchWiFiBean, Boolean>() {
            @Override
            public Boolean call(WatchWiFiBean watchWiFi) {
                if(watchWiFiDao.searchWatchWiFi(watchWiFi.getWatchId()) == null){
                    return watchWiFiDao.insert(watchWiFiToDb(watchWiFi));
                } else {
                    return watchWiFiDao.update(watchWiFiToDb(watchWiFi));
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public WatchWiFiBean getLocalWatchWiFi(String watchId) {
        WatchWiFiBean watchWiFi=null;
        // An empty or null watchId gives null. Otherwise the result is never null: it is an empty
        // bean when no row exists.
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
        } else {
            if (watchWiFiDao == null){
                watchWiFiDao = new WatchWiFiDao(context);
            }
            watchWiFi = dbToWatchWiFi(watchWiFiDao.searchWatchWiFi(watchId));
        }
        return watchWiFi;
    }

    @Override
    public Observable<WatchWiFiBean> getLocalWatchWiFiAsync(String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        if (watchWiFiDao == null){
            watchWiFiDao = new WatchWiFiDao(context);
        }
        // No scheduler is set, so the lookup runs on the subscribing thread.
        return Observable.just(watchId).map(new Func1<String, WatchWiFiBean>() {
            @Override
            public WatchWiFiBean call(String watchId) {
                return dbToWatchWiFi(watchWiFiDao.searchWatchWiFi(watchId));
            }
        });
    }

    @Override
    public boolean deleteLocalWatchWiFi(String watchId) {
        boolean result = false;
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
        } else {
            if (watchWiFiDao == null){
                watchWiFiDao = new WatchWiFiDao(context);
            }
            result = watchWiFiDao.delete(watchId);
        }
        return result;
    }

    @Override
    public Observable<Boolean> deleteLocalWatchWiFiAsync(String watchId) {
        // Only null is rejected here, while the blocking form also rejects an empty string.
        if(watchId == null){
            LogUtil.e("watchId is null.");
            return null;
        }
        if (watchWiFiDao == null){
            watchWiFiDao = new WatchWiFiDao(context);
        }
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return watchWiFiDao.delete(watchId);
            }
        });
    }

    @Override
    public boolean createOrUpdateWatchCollectWiFi(WatchWiFiBean watchWiFiBean) {
        boolean isOK = false;
        if(watchWiFiBean != null && watchWiFiBean.getWatchId() != null){
            if (watchCollectWiFiDao == null){
                watchCollectWiFiDao = new WatchCollectWiFiDao(context);
            }
            // Inserts without any lookup; getWatchWiFiListsAsync deletes the watch's rows before
            // calling this for each entry.
            isOK = watchCollectWiFiDao.insert(watchWiFiToDbCollect(watchWiFiBean));
        } else {
            LogUtil.e("watchWiFiBean is null.");
        }
        return isOK;
    }

    @Override
    public Observable<Boolean> createOrUpdateWatchCollectWiFiAsync(final WatchWiFiBean watchWiFi) {
        // A null bean returns null instead of an Observable, and a null watchId is not checked
        // here.
        if(watchWiFi == null){
            LogUtil.e("watchWiFi is null.");
            return null;
        }
        if (watchCollectWiFiDao == null){
            watchCollectWiFiDao = new WatchCollectWiFiDao(context);
        }
        return Observable.just(watchWiFi).map(new Func1<WatchWiFiBean, Boolean>() {
            @Override
            public Boolean call(WatchWiFiBean watchWiFi) {
                return watchCollectWiFiDao.insert(watchWiFiToDbCollect(watchWiFi));
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public List<WatchWiFiBean> getLocalWatchCollectWiFi(String watchId) {
        // Null for an empty watchId; otherwise a list, which is empty when nothing is stored.
        List<WatchWiFiBean> list = null;
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
        } else {
            if (watchCollectWiFiDao == null){
                watchCollectWiFiDao = new WatchCollectWiFiDao(context);
            }
            list = dbCollectToWatchWiFi(watchCollectWiFiDao.searchWatchWiFi(watchId));
        }
        return list;
    }

    @Override
    public Observable<List<WatchWiFiBean>> getLocalWatchCollectWiFiAsync(String watchId) {
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
            return null;
        }
        if (watchCollectWiFiDao == null){
            watchCollectWiFiDao = new WatchCollectWiFiDao(context);
        }
        return Observable.just(watchId).map(new Func1<String, List<WatchWiFiBean>>() {
            @Override
            public List<WatchWiFiBean> call(String watchId) {
                return dbCollectToWatchWiFi(watchCollectWiFiDao.searchWatchWiFi(watchId));
            }
        });
    }

    @Override
    public boolean deleteLocalWatchCollectWiFi(String watchId) {
        boolean result = false;
        if(TextUtils.isEmpty(watchId)){
            LogUtil.e("watchId is null");
        } else {
            if (watchCollectWiFiDao == null){
                watchCollectWiFiDao = new WatchCollectWiFiDao(context);
            }
            result = watchCollectWiFiDao.delete(watchId);
        }
        return result;
    }

    @Override
    public Observable<Boolean> deleteLocalWatchCollectWiFiAsync(String watchId) {
        // As in deleteLocalWatchWiFiAsync, only null is rejected and no scheduler is set.
        if(watchId == null){
            LogUtil.e("watchId is null.");
            return null;
        }
        if (watchCollectWiFiDao == null){
            watchCollectWiFiDao = new WatchCollectWiFiDao(context);
        }
        return Observable.just(watchId).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String watchId) {
                return watchCollectWiFiDao.delete(watchId);
            }
        });
    }

    /**
     * Copies password, name, status, mobileId and watchId; wifiLevel has no field in this row. A
     * null bean yields an empty row.
     */
    private DbWatchWiFi watchWiFiToDb(WatchWiFiBean watchWiFiBean){
        DbWatchWiFi dbWatchWiFi = new DbWatchWiFi();
        if(watchWiFiBean != null){
            dbWatchWiFi.setPassword(watchWiFiBean.getPassword());
            dbWatchWiFi.setWifiName(watchWiFiBean.getWifiName());
            dbWatchWiFi.setStatus(watchWiFiBean.getStatus());
            dbWatchWiFi.setMobileId(watchWiFiBean.getMobileId());
            dbWatchWiFi.setWatchId(watchWiFiBean.getWatchId());
        }
        return dbWatchWiFi;
    }

    /**
     * Never returns null: a missing row becomes an empty bean, so deleteWatchWiFiAsync can call
     * setStatus on it without a check.
     */
    private WatchWiFiBean dbToWatchWiFi(DbWatchWiFi dbWatchWiFi){
        WatchWiFiBean watchWiFi = new WatchWiFiBean();
        if(dbWatchWiFi != null){
            watchWiFi.setPassword(dbWatchWiFi.getPassword());
            watchWiFi.setWifiName(dbWatchWiFi.getWifiName());
            watchWiFi.setStatus(dbWatchWiFi.getStatus());
            watchWiFi.setMobileId(dbWatchWiFi.getMobileId());
            watchWiFi.setWatchId(dbWatchWiFi.getWatchId());
        }
        return watchWiFi;
    }

    /**
     * Keeps only watchId, level and name; password, status and mobileId are not copied.
     */
    private DbWatchCollectWiFi watchWiFiToDbCollect(WatchWiFiBean watchWiFiBean){
        DbWatchCollectWiFi dbWatchCollectWiFi = new DbWatchCollectWiFi();
        if(watchWiFiBean != null){
            dbWatchCollectWiFi.setWatchId(watchWiFiBean.getWatchId());
            dbWatchCollectWiFi.setLevel(watchWiFiBean.getWifiLevel());
            dbWatchCollectWiFi.setWifiName(watchWiFiBean.getWifiName());
        }
        return dbWatchCollectWiFi;
    }

    /**
     * Never returns null; null or empty input gives an empty list.
     */
    private List<WatchWiFiBean> dbCollectToWatchWiFi(List<DbWatchCollectWiFi> dbWatchCollectWiFis){
        List<WatchWiFiBean> watchWiFis = new ArrayList<WatchWiFiBean>();
        if(dbWatchCollectWiFis != null && dbWatchCollectWiFis.size() >= 1){
            for(int i=0;i<dbWatchCollectWiFis.size();i++) {
                WatchWiFiBean watchWiFi = new WatchWiFiBean();
                watchWiFi.setWifiName(dbWatchCollectWiFis.get(i).getWifiName());
                watchWiFi.setWatchId(dbWatchCollectWiFis.get(i).getWatchId());
                watchWiFi.setWifiLevel(dbWatchCollectWiFis.get(i).getLevel());
                //第一条标记为收藏列表的首项
                if(i==0) {
                    // For rows A, B and C, only A's bean gets 1; B and C keep WatchWiFiBean's
                    // default value.
                    watchWiFi.setIsWatchCollectWiFiFirst(1);
                }
                watchWiFis.add(watchWiFi);
            }
        }
        return watchWiFis;
    }
}
