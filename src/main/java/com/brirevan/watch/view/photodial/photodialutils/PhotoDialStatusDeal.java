/*
 * Keeps photo-dial rows in step with cloud status messages and downloads each dial's zip package.
 * Incoming JSON either resets a row's status to 0 or maps a pushed download status onto the stored
 * status. downloadZip asks for one download token per dial source and merges the tokens into one
 * stream. For each token it finds the matching row by position, downloads that row's zip and
 * unzips it on an io thread. The two counter fields are shared by the callbacks of a batch, and
 * when the finished count reaches the batch size PhotoEvent(3) is posted on EventBus.
 */
package com.brirevan.watch.view.photodial.photodialutils;

import android.text.TextUtils;

import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.dao.photodial.DbPhotoDial;
import com.brirevan.watch.dao.photodial.PhotoDialDao;
import com.brirevan.photodial.event.PhotoEvent;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.photodial.bean.DownloadStatusBean;
import com.brirevan.watch.view.photodial.bean.PhotoDialFinalParams;
import com.brirevan.photodial.bean.StatusWrapperBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 云服务下载照片表盘的类
 *
 */

public class PhotoDialStatusDeal {
    private static final String TAG = "PhotoDialStatusDeal";

    /**
     * DAO created once in the constructor from the application context; some calls here use
     * listener callbacks and others return the row directly.
     */
    private PhotoDialDao photoDialDao;
    /**
     * Size of the list last passed to downloadZip; the download and unzip callbacks compare the
     * finished count against it.
     */
    private int downloadnlistLengh;

    /**
     * Raised once in the download error path and once after each unzip attempt; reaching
     * downloadnlistLengh posts the refresh event.
     */
    private int downloadfinishedCount;

    public PhotoDialStatusDeal() {
        photoDialDao = new PhotoDialDao(XtcApplication.getContext());
    }

    /**
     * 收到消息后 将对应photoId的表盘状态重置为0
     *
     * @param content
     */
    public void updatePhotoDialDBStatusByPhotoId(String content) {
        // Empty or null content returns before any parsing or database access.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LogUtil.i(TAG, "updatePhotoDialDBStatusByPhotoId 中content是:" + content);
        // photoId is read from the top level of the JSON; an empty or missing id skips the lookup
        // entirely.
        String photoId = (String) JSONUtil.get(content, "photoId");
        if (!TextUtils.isEmpty(photoId)) {
            // Asynchronous lookup: the reset is written only in onSuccess, and a failed lookup
            // leaves the row as it was.
            photoDialDao.queryByPhotoDialId(photoId, new OnGetDbListener<DbPhotoDial>() {
                @Override
                public void onSuccess(DbPhotoDial bean) {
                    bean.setStatus(0);
                    photoDialDao.updateByPhotoDialId(bean);
                }

                @Override
                public void onFail(Exception e) {
                }
            });
        }
    }

    /**
     * Parses a status push as StatusWrapperBean, turns its themeInfo status into the stored dial
     * status, and writes the row through queryAndUpdate.
     */
    public void dealPhotoDialdownListener(String content) {
        if (TextUtils.isEmpty(content)){
            return;
        }
        LogUtil.i(TAG, "dealPhotoDialdownListener 中content是：" + content);
        StatusWrapperBean statusWrapperBean = JSONUtil.fromJSON(content, StatusWrapperBean.class);
        LogUtil.i(TAG, "解析的statusWrapperBean是：" + statusWrapperBean);
        DownloadStatusBean downloadStatusBean = statusWrapperBean.getThemeInfo();
        if (downloadStatusBean != null) {
            int status = downloadStatusBean.getStatus();
            String id = downloadStatusBean.getPhotoId();
            // Unlike updatePhotoDialDBStatusByPhotoId, this uses the synchronous lookup, so the
            // switch below works on the returned row directly; an unknown id logs and returns.
            DbPhotoDial dbBean = photoDialDao.queryByPhotoDialId(id);
            if (dbBean == null){
                LogUtil.i(TAG, "未查询到对应id的表盘");
                return;
            }
            // Pushed 1 stores 2, pushed 2 and 3 both store 0, and any other value leaves the row
            // untouched. For example, a push whose themeInfo carries status 1 for photo a turns
            // row a's status into 2.
            switch (status) {
                case 1:
                    LogUtil.i(TAG, "收到推送 设置photoId为：" + id + " 的状态为已经同步");
                    dbBean.setStatus(2);
                    queryAndUpdate(dbBean);
                    break;
                case 2:
                    dbBean.setStatus(0);
                    queryAndUpdate(dbBean);
                    LogUtil.i(TAG, "超出下载个数限制");
                    break;
                case 3:
                    dbBean.setStatus(0);
                    queryAndUpdate(dbBean);
                    break;
                default:
                    break;
            }
        } else {
            LogUtil.i(TAG, "downloadStatusBean 是空的");
        }

    }

    /**
     *  插入或更新数据库中的一条数据
     * @param dbbean
     */
    private void queryAndUpdate(final DbPhotoDial dbbean) {
        // Insert-or-update for the given row; success and failure are only logged, so the caller
        // gets no result back.
        photoDialDao.insertprUpdateByPhotoDial(dbbean, new OnDbListener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "当前dbBean是" + dbbean);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.i(TAG, "当前dbbean是: "+dbbean +" 错误是："+e);
            }
        });

    }

    /**
     * 获取下载token后 逐个下载表盘zip
     *
     * @param dblist
     */
    public void downloadZip(final List<DbPhotoDial> dblist) {
        // A null or empty list returns at once and leaves both counters as they were.
        if (CollectionUtil.isEmpty(dblist)) {
            return;
        }
        // The count and the finished counter are both set per call, so each batch is compared
        // against its own finishes.
        downloadnlistLengh = dblist.size();
        downloadfinishedCount = 0;
        // Filled later inside the token callback, one Observable per returned token.
        final List<Observable<String>> observables = new ArrayList<>();
        final List<String> sourceList = new ArrayList<>();
        // sourceList follows dblist order, and readyTodownload relies on the token list keeping
        // that same order.
        for (DbPhotoDial databaseBean : dblist) {
            sourceList.add(databaseBean.getSource());
        }
        LogUtil.i(TAG, "即将下载的dblist的size是：" + dblist.size());
        for (DbPhotoDial databaseBean : dblist) {
            LogUtil.i(TAG, "表盘名称是：" + databaseBean.getName());
        }
        // The zip directory is created before any download writes into it.
        FileUtils.createOrExistsDir(PhotoDialFinalParams.PHOTO_DIAL_DIAL_ZIP);
        // All sources are sent in one token request; onFailure is empty, so on failure no download
        // starts and no event is posted.
        TokenManager.getDownloadToken(XtcApplication.getContext(), 0, sourceList,
                0, 0, 100, ".zip", new OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> tokenList) {
                        LogUtil.i(TAG, "获取到的token列表是：" + tokenList);
                        for (String token : tokenList) {
                            Observable<String> observable = wrapKeysObservale(token);
                            observables.add(observable);
                        }
                        readyTodownload(observables,tokenList,dblist);
                    }
                    @Override
                    public void onFailure(String errorCode) {

                    }
                });
    }
    /**
     * Wraps one token in a single-item Observable so all tokens can be merged.
     */
    private Observable<String> wrapKeysObservale(final String key) {
        return Observable.just(key);
    }

    private void readyTodownload(List<Observable<String>> observables,final List<String> tokenList, final List<DbPhotoDial> dblist){
        // Merged tokens are subscribed on an io thread and delivered to onNext on the main thread;
        // completion and errors are not handled.
        Observable.merge(observables).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onNext(String s) {
                        // token与dblist下标一一对应
                        int i = 0;
                        // Finds the token's position by linear search: with tokens [t0, t1, t2],
                        // an emission of t1 stops at i = 1 and downloads dblist.get(1).
                        for (String item : tokenList) {
                            if (item.equals(s)) {
                                break;
                            }
                            i++;
                        }
                        downloadResourceAndSetBean(s, dblist.get(i));
                    }
                });

    }

    /**
     * 下载表盘zip 完成后解压
     * @param token
     * @param bean
     */
    private void downloadResourceAndSetBean(String token, final DbPhotoDial bean ) {
        // The file is saved in PHOTO_DIAL_DIAL_ZIP as <photoId>.zip, the same path later stored as
        // zipFilePath.
        ICloudservice.downLoadForFile(XtcApplication.getContext(), token, PhotoDialFinalParams.PHOTO_DIAL_DIAL_ZIP
                , bean.getPhotoId() + ".zip", new ICloudManager.OnDownLoadListener() {
                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        LogUtil.i(TAG, "表盘名为：" + bean.getName() + " 七牛下载失败：error 是：" + errorInfo +" errorCode 是:"+errorCode);
                        // A failed download removes the row, then still counts as finished so the
                        // last item of the batch can post the event.
                        deleteDownloadFaildBean(bean);
                        downloadfinishedCount ++;
                        if ( downloadfinishedCount == downloadnlistLengh){
                            LogUtil.i(TAG, "最后一个下载失败 通知刷新界面");
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }

                    }

                    @Override
                    public void onProgress(long transBytes, long totalBytes) {
                        // Completion is detected from progress reaching the total rather than from
                        // onFinish, which is empty; only then is the zip path stored and the unzip
                        // started.
                        if (transBytes == totalBytes){
                            bean.setZipFilePath(PhotoDialFinalParams.PHOTO_DIAL_DIAL_ZIP + bean.getPhotoId() + ".zip");
                            LogUtil.i(TAG, "下载完成 id为 ："+bean.getPhotoId());
                            unZipToPath(bean);
                        }
                    }

                    @Override
                    public void onFinish(byte[] bytes) {

                    }

                });
    }
    private void deleteDownloadFaildBean (final DbPhotoDial dbPhotoDial ){
        // A null bean or empty photoId is logged and nothing is deleted.
        if(dbPhotoDial == null || TextUtils.isEmpty( dbPhotoDial.getPhotoId())){
            LogUtil.i(TAG, "bean为空 或 表盘Id 不存在");
            return ;
        }
        // Deletion is asynchronous and its outcome is only logged.
        photoDialDao.deleteByPhotoDialId(dbPhotoDial.getPhotoId(), new OnDbListener() {
            @Override
            public void onSuccess() {
                LogUtil.i(TAG, "下载失败时，删除表盘名为："+dbPhotoDial.getName()+" 成功");
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.e(TAG ,"下载失败时，删除表盘名为："+dbPhotoDial.getName()+" 失败："+e);
            }
        });
    }

    /**
     * 解压zip 文件并设置压缩包中预览图 至数据库的
     * thumbPicPath 字段
     */
    private void unZipToPath(final DbPhotoDial dbPhotoDial) {

        // DialZipUtils.unZipPhotoDial runs on an io thread and its boolean result is handled on
        // the main thread.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext( DialZipUtils.unZipPhotoDial(dbPhotoDial));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A failed unzip deletes the row and still increments downloadfinishedCount,
                        // so one bad zip does not keep the final PhotoEvent(3) from being posted.
                        if (aBoolean) {
                            LogUtil.i(TAG, "photoId为：" + dbPhotoDial.getPhotoId() + " 的表盘解压成功 ");
                            // After a successful unzip, preview_main.png and all_background.png
                            // under PHOTO_DIAL_DIR/<photoId>/ are renamed to the same names
                            // without .png, and the renamed preview path becomes thumbPicPath.
                            File defaultthumb = new File(PhotoDialFinalParams.PHOTO_DIAL_DIR + dbPhotoDial.getPhotoId()
                                    + File.separator + "preview_main.png");
                            File oldFile = new File(PhotoDialFinalParams.PHOTO_DIAL_DIR + dbPhotoDial.getPhotoId() + File.separator + "preview_main");
                            File defaultbg = new File(PhotoDialFinalParams.PHOTO_DIAL_DIR + dbPhotoDial.getPhotoId()
                                    + File.separator + "all_background" + ".png");
                            File oldbg = new File(PhotoDialFinalParams.PHOTO_DIAL_DIR + dbPhotoDial.getPhotoId() + File.separator + "all_background");
                            defaultthumb .renameTo(oldFile);
                            defaultbg .renameTo(oldbg);
                            dbPhotoDial.setThumbPicPath(oldFile.getPath());
                            LogUtil.i(TAG, "PhotoId为：" + dbPhotoDial.getPhotoId() + "的表盘 下载解压资源完成 完整的bean结构是: " + dbPhotoDial);
                            // The row is written with the zip path set in onProgress and the thumb
                            // path set here.
                            photoDialDao.insertOrUpdateByPhotoDialId(dbPhotoDial);

                        } else {
                            // An unzip that returns false removes the row, the same as a failed
                            // download.
                            deleteDownloadFaildBean(dbPhotoDial);
                        }
                        // This counter is also incremented from the download error path. Both
                        // increments are shared with onError, so the totals only match if
                        // every item ends in exactly one of these paths.
                        downloadfinishedCount ++;
                        if ( downloadnlistLengh == downloadfinishedCount){
                            LogUtil.i(TAG, "当前list全部下载完成");
                            EventBus.getDefault().post(new PhotoEvent(3));
                        }

                    }
                });
    }

}
