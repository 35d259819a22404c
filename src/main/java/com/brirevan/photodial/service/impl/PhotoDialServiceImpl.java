/*
 * Keeps the locally stored photo dials in step with the server list and exposes database reads and
 * writes over PhotoDialDao. getPhotoDialListNet fetches the server list through the HTTP proxy and
 * keeps only the entries for the given watch. It then saves each of them, starts downloads for
 * entries the database lacks, and sets status -1 on database entries the server no longer lists.
 * getPhotoDialListDB runs its query on the RxJava io scheduler, drops and deletes rows whose
 * thumbnail file is gone, and hands the list to a main-thread callback. The HTTP proxy and the DAO
 * are created in the constructor and shared by every method.
 */
package com.brirevan.photodial.service.impl;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.photodial.bean.DbPhotoDial;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.photodial.bean.AddDialToWatchBean;
import com.brirevan.photodial.dao.PhotoDialDao;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.photodial.net.PhotoDialHttpServiceProxy;
import com.brirevan.photodial.service.PhotoDialService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PhotoDialServiceImpl extends BusinessService implements PhotoDialService {

    private static final String TAG = PhotoDialServiceImpl.class.getSimpleName();
    /*
     * 服务器数据
     */
    private PhotoDialHttpServiceProxy httpProxy;
    /**
     * 数据库操作
     */
    private PhotoDialDao dao;

    private PhotoDialServiceImpl(Context context) {
        super(context);
        httpProxy = new PhotoDialHttpServiceProxy(context);
        dao = new PhotoDialDao(context);
    }

    /**
     * Returns whatever ServiceFactory supplies for this class, cast to the interface; the
     * constructor is private, so this is the way in.
     */
    public static PhotoDialService getService(Context context) {
        return (PhotoDialService)ServiceFactory.getBusinessService(context, PhotoDialServiceImpl.class);
    }

    /* ------------------------ server ---------------------------------*/
    @Override
    public void getPhotoDialListNet(final String watchId, final String mobileId) {
        // Nothing is returned to the caller: the results are the database writes and the
        // PhotoEvent posted after downloads, and failures are only logged in onError. No scheduler
        // is set, so the map step runs on whatever thread the proxy's Observable emits on.
        httpProxy.getPhotodialList(watchId, mobileId)
                .map(new Func1<List<DbPhotoDial>, List<DbPhotoDial>>() {
                    @Override
                    public List<DbPhotoDial> call(List<DbPhotoDial> serverList) {
                        // A null response is treated as empty, which sets status -1 on every
                        // database entry for this watch that is not already at -1.
                        return processNetList(
                                serverList == null ? new ArrayList<DbPhotoDial>() : serverList);
                    }

                    private List<DbPhotoDial> processNetList(List<DbPhotoDial> serverList) {
                        List<DbPhotoDial> nowNetList = filterByWatchId(serverList, watchId);
                        // Sizes differ when the server sent entries equal under
                        // DbPhotoDial.equals, which the HashSet in filterByWatchId collapses, or
                        // entries for another watch. For example, 5 items with one duplicate and
                        // one foreign watch give 3.
                        if (nowNetList.size() != serverList.size()) {
                            LogUtil.i(TAG, "getPhotoDialListNet " +
                                    "服务器存在重复数据 或者 别的watch的数据");
                        }

                        LogUtil.i(TAG, "nowNetList.size : " + nowNetList.size()
                                + " ,nowNetList : " + "\n" + nowNetList + "\n ");

                        List<DbPhotoDial> dbList = dao.queryDialList(watchId, mobileId);
                        syncDialsWithServer(nowNetList, dbList);
                        // The unfiltered server list goes on to onNext, which ignores it.
                        return serverList;
                    }


        }).subscribe(new Subscriber<List<DbPhotoDial>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "相片表盘 服务器数据更新失败", e);
            }

            @Override
            public void onNext(List<DbPhotoDial> photoDials) {

            }
        });

    }

    @Override
    public Observable<String> addPhotoDialNet(AddDialToWatchBean addDialToWatchBean) {
        return httpProxy.addPhotodial(addDialToWatchBean);
    }

    /* ------------------------ db ---------------------------------*/

    @Override
    public boolean addDialDB(DbPhotoDial dbPhotoDial) {
        return dao.saveOrUpdateDial(dbPhotoDial);
    }

    @Override
    public boolean deleteDialDB(DbPhotoDial dbPhotoDial) {
        return dao.deleteDial(dbPhotoDial);
    }

    @Override
    public List<DbPhotoDial> deleteDialDB(List<DbPhotoDial> dbPhotoDials) {
        // A null argument is handed back as null; otherwise the result is only what the DAO
        // reports as deleted, and any leftover is logged.
        if (dbPhotoDials == null) {
            return dbPhotoDials;
        }

        List<DbPhotoDial> deletedDbPhotoDials = dao.deleteDials(dbPhotoDials);

        List<DbPhotoDial> nowDbDialDiff = new ArrayList<>(dbPhotoDials);
        nowDbDialDiff.removeAll(deletedDbPhotoDials);
        if (nowDbDialDiff.size() > 0) {
            LogUtil.e(TAG, "deleteDialDB 删除失败的数据 -->  dbPhotoDials : " + nowDbDialDiff);
        }

        return deletedDbPhotoDials;
    }

    @Override
    public boolean updateDialDB(DbPhotoDial dbPhotoDial) {
        boolean result = dao.saveOrUpdateDial(dbPhotoDial);
        if (!result) {
            LogUtil.e(TAG, "updateDialDB 保存失败 -->  dbPhotoDial : " + dbPhotoDial);
        }
        return result;
    }

    @Override
    public Observable<Boolean> updateDialDBAsync(final DbPhotoDial dbPhotoDial) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean result = dao.saveOrUpdateDial(dbPhotoDial);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public DbPhotoDial getPhotoDialFromDB(String id) {
        return dao.queryDial(id);
    }

    @Override
    public void getPhotoDialListDB(final String watchId, final String mobileId,
                                   final Action1<List<DbPhotoDial>> callback) {
        // The query and the thumbnail check run on io, and the callback runs on the main thread
        // with the cleaned list, or with null from onError.
        Observable.create(new Observable.OnSubscribe<List<DbPhotoDial>>() {
            @Override
            public void call(Subscriber<? super List<DbPhotoDial>> subscriber) {
                List<DbPhotoDial> list = dao.queryDialList(watchId, mobileId);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        }).map(new Func1<List<DbPhotoDial>, List<DbPhotoDial>>() {
            @Override
            public List<DbPhotoDial> call(List<DbPhotoDial> list) {
                return removeMissingThumbs(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbPhotoDial>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "queryDbPhotoDialFromDB fail：" + e);
                        if (callback != null) {
                            callback.call(null);
                        }
                    }

                    @Override
                    public void onNext(List<DbPhotoDial> dbPhotoDials) {
                        if (callback != null) {
                            callback.call(dbPhotoDials);
                        }
                    }
                });
    }

    @Override
    public List<DbPhotoDial> getAllPhotoDialListDB() {
        return dao.queryForAll();
    }

    /**
     * Mutates and returns the same list. An entry stays only if its thumbnail path is non-empty
     * and that file exists; otherwise it is removed from the list and deleted from the database.
     */
    private List<DbPhotoDial> removeMissingThumbs(List<DbPhotoDial> photoDials) {
        for (Iterator<DbPhotoDial> it = photoDials.iterator(); it.hasNext(); ) {
            DbPhotoDial dbPhotoDial = it.next();
            if (!TextUtils.isEmpty(dbPhotoDial.getThumbPicPath())
                    && new File(dbPhotoDial.getThumbPicPath()).exists()){
                continue;
            }
            LogUtil.e(TAG, "ThumbPicPath 文件不存在 ---> dbPhotoDial : " + dbPhotoDial);
            // Removing through the iterator keeps the loop free of
            // ConcurrentModificationException.
            it.remove();
            // A failed delete is only logged and the entry is still left out of the result, so it
            // comes back from the next query and is checked again.
            if (!deleteDialDB(dbPhotoDial)) {
                LogUtil.e(TAG, "ThumbPicPath 文件不存在 ---> deleteDialDB 失败");
            }
        }
        return photoDials;
    }

    /*
     * ---------------------- private  -----------------------
     */

    private void syncDialsWithServer(List<DbPhotoDial> nowNetList, List<DbPhotoDial> nowDbList) {
        /* ---- 删除数据 ---- */
        List<DbPhotoDial> nowDbDialDiff = new ArrayList<>(nowDbList);
        // Both differences rely on DbPhotoDial.equals: database {A,B} and server {B,C} give
        // database-only {A} here and server-only {C} below.
        nowDbDialDiff.removeAll(nowNetList);

        /* ---- 新增数据 ---- */
        List<DbPhotoDial> nowNetDialDiff = new ArrayList<>(nowNetList);
        nowNetDialDiff.removeAll(nowDbList);


        /* 数据库新增数据 */
        for (int i = 0; i < nowNetList.size(); i++) {
            // Every filtered server entry is passed to saveOrUpdateDial, including ones already
            // stored; the results are ignored.
            dao.saveOrUpdateDial(nowNetList.get(i));
        }

        /* 下载新增数据的压缩文件 */
        if (nowNetDialDiff.size() > 0) {
            // Only server-only entries are downloaded, and PhotoEvent(3) goes to the default
            // EventBus once the helper reports completion.
            new DialDownloadHelper(context).downloadDial(nowNetDialDiff,
                    new DialDownloadHelper.DownloadListener() {
                        @Override
                        public void downloadFinish() {
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }
                    });
        }

        /* 数据库删除数据 */
        for (DbPhotoDial dbPhotoDial : nowDbDialDiff) {
            // Entries already at -1 are skipped, so repeated syncs do not rewrite them; the rest
            // are kept as rows with status -1 rather than deleted.
            if (dbPhotoDial.getStatus() == -1) {
                continue;
            }
            dbPhotoDial.setStatus(-1);
            updateDialDB(dbPhotoDial);
        }
    }

    /**
     * 过滤掉非同一个手表的表盘数据
     *
     * @param dbPhotoDials 传递进来的数据不会因此方法而改变
     */
    private static List<DbPhotoDial> filterByWatchId(List<DbPhotoDial> dbPhotoDials, String watchId) {
        // An empty watch id turns filtering off and returns the caller's own list, duplicates
        // included.
        if (TextUtils.isEmpty(watchId)) {
            return dbPhotoDials;
        }

        // The HashSet drops duplicates and loses the server's order, so the result has no defined
        // order.
        Set<DbPhotoDial> set = new HashSet<>(dbPhotoDials);
        for (Iterator<DbPhotoDial> it = set.iterator(); it.hasNext(); ) {
            DbPhotoDial dbPhotoDial = it.next();
            // Entries with a null watch id are dropped too, since equals is called on the
            // non-empty argument.
            if (!watchId.equals(dbPhotoDial.getWatchId())) {
                it.remove();
            }
        }

        List<DbPhotoDial> areaList = new ArrayList<>();
        areaList.addAll(set);
        return areaList;
    }

    /**
     * 按照创建时间逆序排序
     */
    public static void sortByCreateTimeDesc(List<DbPhotoDial> dbPhotoDials) {
        if (dbPhotoDials == null) {
            return;
        }

        // Sorts in place with the newest first, so createTime 200 comes before 100;
        // Collections.sort is stable, so equal times keep their order.
        Collections.sort(dbPhotoDials, new Comparator<DbPhotoDial>() {
            @Override
            public int compare(DbPhotoDial lhs, DbPhotoDial rhs) {
                if (lhs.getCreateTime() > rhs.getCreateTime()) {
                    return -1;
                } else if (lhs.getCreateTime() == rhs.getCreateTime()) {
                    return 0;
                }
                return 1;
            }
        });

    }

}
