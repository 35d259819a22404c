/*
 * Keeps a talent account's head image in step between the watch account, the cloud store and local
 * storage, in both directions. For upload, uploadTalentHeadIfNeeded compares the watch account's
 * icon with the head key saved for the geniusId. When they differ, it copies the watch head image
 * into a temp file, loads the talent details and uploads the file under geniusId + "_icon". On
 * upload success it pushes the icon to the server, saves it as the head key, moves the file into
 * place and updates the database. For download, checkNeedDownloadTalentHead waits ten seconds and
 * then checks whether the icon differs from the saved key or the local file is missing; if so it
 * fetches a download token and writes the file through a temp path. Both directions read and write
 * the same saved head key, so a finished sync stops the next check from repeating it.
 */
package com.brirevan.account.activity.talent;

import android.content.Context;
import android.util.Log;

import com.brirevan.account.activity.talent.model.TalentAccountModel;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.account.event.TalentAccountEventBusData;
import com.brirevan.account.service.impl.TalentAccountServiceImpl;
import com.brirevan.account.service.impl.WatchServiceImpl;
import com.brirevan.account.shared.AccountShared;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 天才号头像管理类
 */
public class TalentHeadManager {
    private static final String TAG = "TalentHeadManager";
    /**
     * Application context taken in the constructor; every service, cloud, preference and file-path
     * call below uses it.
     */
    private Context context;
    //用户上传和下载的key后缀
    private final String iconSuffix = "_icon";
    //一个保存正在下载的天才号头像的集合，防止正在下载的时候又去下载一次
    private static List<String> downloadingKeys = new ArrayList<>();

    public TalentHeadManager(Context context) {
        // Calling getApplicationContext here means a null context throws a NullPointerException at
        // construction.
        this.context = context.getApplicationContext();
    }

    /**
     * 拷贝一份最新上传的宝贝头像，作为要上传的天才号头像的临时文件
     *
     * @param watchId
     */
    private void copyUploadedHeadToTemp(String watchId){
        // The source is the watch's own head image. The destination is the talent head directory
        // plus the temp name for watchId, which is exactly the path uploadHeadImageToCloud later
        // reads and deletes.
        String talentIconHeadPath = PhoneFolderManager.getHeadImagePath(watchId);
        String tempHeadPath = PhoneFolderManager.getTalentAccountHeadImageDir() + PhoneFolderManager.getImageTempPath(watchId);
        HeadFileUtils.copyFile(talentIconHeadPath,tempHeadPath);
        LogUtil.d(TAG,"复制一份刚才已经上传的宝贝头像，路径为:"+talentIconHeadPath+" ,粘贴为要上传的天才号头像的临时文件，路径为"+tempHeadPath);
    }



    /*********************************************************************************************
     **********************************************************************************************
     ****************************** 上传天才号头像的逻辑 ************************************************
     ************************************************************************************************
     *************************************************************************************************/

    /**
     * 主要逻辑：
     * 1. 先从服务器加载天才号的详情
     * 2. 上传临时文件中的头像到天才号的空间上
     * 3. 上传成功后则更新天才号的icon字段，并删除这个临时文件
     * @param watchId
     */
    public void uploadTalentHead(String watchId) {
        LogUtil.d(TAG, "upLoadTalentHead() --> 准备上传天才号头像");
        // The talent details are needed only for their id. Nothing is uploaded if this request
        // fails or returns null.
        new TalentAccountModel().loadTalentAccountDetailsFromNet(context, watchId)
                .subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object object) {
                        TalentAccountBean talentAccountBean = (TalentAccountBean) object;
                        handleTalentDetail(talentAccountBean);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        super.onHttpError(e, codeWapper);
                        LogUtil.e(TAG, "从服务器加载天才号详情失败 ,不上传天才号头像了: codeWapper = " + codeWapper);
                    }

                    public void handleTalentDetail(TalentAccountBean talentAccountBean) {
                        super.onNext(talentAccountBean);
                        if (talentAccountBean == null) {
                            LogUtil.w(TAG, "从服务器加载天才号详情成功，但是数据为空，不上传天才号头像了");
                            return;
                        }

                        // watchId is passed through so the upload can locate the temp file that
                        // copyUploadedHeadToTemp creates. That copy has to be made before this
                        // chain runs.
                        uploadHeadImageToCloud(talentAccountBean, watchId);
                    }
                });
    }

    /**
     * 根据天才号bean来上传天才号头像到icloud
     * @param talentAccountBean
     * @param watchId
     */
    private void uploadHeadImageToCloud(TalentAccountBean talentAccountBean, String watchId) {
        final String geniusId = talentAccountBean.getId();
        // For geniusId "g1" the cloud key is "g1_icon". checkNeedDownloadTalentHead builds the
        // same key, so upload and download address one object.
        final String key = geniusId + iconSuffix;
        final String talentHeadPath = PhoneFolderManager.getTalentAccountHeadImageDir() + PhoneFolderManager.getImageTempPath(watchId);
        LogUtil.d(TAG,"上传一份天才号的头像，路径为："+talentHeadPath+"\n上传的key值为："+key);
        // The temp file is deleted on upload failure and after the server update succeeds or
        // fails. The one exception is the early return below when the watch account lookup gives
        // null; that path leaves the file in place.
        ICloudApi.upLoadFileByCover(context, 1, key, talentHeadPath, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {
            }

            @Override
            public void onSuccess(String fileKey) {
                WatchAccount hasBeUploadedWatchAccount = WatchServiceImpl.getWatchService(context).getByWatchId(watchId);
                if (hasBeUploadedWatchAccount == null) {
                    LogUtil.w(TAG, "天才号的头像上传成功，但是获取hasBeUploadedWatchAccount为空，不去修改天才号icon字段了");
                    return;
                }
                // The icon is read again at upload time rather than carried over from the earlier
                // comparison. This value becomes the server field, the saved head key and the
                // database icon.
                final String watchAccountIcon = hasBeUploadedWatchAccount.getIcon();
                LogUtil.d(TAG, "天才号的头像上传成功，现在准备更新服务器上的天才号icon字段为：" + watchAccountIcon);
                new TalentAccountModel().updateTalentAccountGeniusIcon2(context,
                        new TalentAccountUpdateGeniusIconRequestBean(geniusId, watchAccountIcon))
                        .subscribe(new HttpSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                super.onNext(o);

                                LogUtil.d(TAG, "updateTalentAccountGeniusIcon , onNext() --> 更新服务器上的天才号的icon字段成功！");
                                //上传成功则保存到本地SP中
                                AccountShared.saveHeadKey(context, geniusId, watchAccountIcon);

                                // This is the final local path for this genius, the same path the
                                // download side writes to and isTalentHeadMissing checks.
                                String targetHeadImagePath = PhoneFolderManager.getTalentHeadImagePath(geniusId);

                                // The copy must come before deleteTempImage because both use
                                // talentHeadPath. In the reverse order the copy would read a file
                                // that no longer exists.
                                HeadFileUtils.copyFile(talentHeadPath, targetHeadImagePath);
                                // 删除临时文件
                                deleteTempImage(talentHeadPath);
                                // 清理缓存
                                FrescoUtil.evictFromCache(targetHeadImagePath);
                                // Its result is only logged, so a database failure leaves the
                                // saved key and files above as they are.
                                updateDbTalentIcon(geniusId, watchAccountIcon);
                            }

                            @Override
                            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                                // The saved head key is not changed here. The next
                                // uploadTalentHeadIfNeeded therefore still sees a difference and
                                // makes a fresh temp copy before trying again.
                                super.onHttpError(e, codeWapper);
                                LogUtil.e(TAG, "updateTalentAccountGeniusIcon , onHttpError() --> 更新服务器上的天才号的icon字段失败！codeWapper ="
                                        + codeWapper + " e = " + Log.getStackTraceString(e));

                                // 上传头像之后，不管是否成功都删除这个临时文件
                                deleteTempImage(talentHeadPath);
                            }
                        });

            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                // An upload failure touches neither the server field, the saved key nor the
                // database; only the temp file is removed.
                LogUtil.e(TAG,"天才号的头像上传失败 key = "+fileKey+" ,statusCode = "+errorCode+" ,error = "+message);
                // 上传头像之后，不管是否成功都删除这个临时文件
                deleteTempImage(talentHeadPath);
            }
        });
    }

    /**
     * 更新数据库中天才号实体的icon字段
     * @param geniusId
     * @param watchAccountIcon
     */
    private void updateDbTalentIcon(String geniusId, final String watchAccountIcon) {
        // Loads the stored entity by geniusId, sets its icon and writes it back. A load error goes
        // to the second action and is only logged.
        TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByGeniusId(geniusId).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                DBTalentAccount dbTalentAccount = (DBTalentAccount) o;
                applyIconToDbAccount(dbTalentAccount);
            }

            public void applyIconToDbAccount(DBTalentAccount dbTalentAccount) {
                if (dbTalentAccount == null) {
                    LogUtil.w(TAG, "updateDbTalentIcon() --> 从数据库加载 天才号详情 数据为空");
                    return;
                }
                LogUtil.d(TAG, "updateDbTalentIcon() --> 从数据库加载 天才号详情 数据为 :" + dbTalentAccount);

                // Only the icon field changes; the rest of the loaded entity is written back as it
                // was.
                dbTalentAccount.setIcon(watchAccountIcon);
                LogUtil.d(TAG, "updateDbTalentIcon() --> 修改icon之后的 天才号详情 数据为 :" + dbTalentAccount);
                TalentAccountServiceImpl.getService(context).updateDBTalent(dbTalentAccount);
                LogUtil.d(TAG, "updateDbTalentIcon() --> 更新数据库的天才号的icon字段！");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtil.e(TAG, "updateDbTalentIcon() --> 从数据库加载 天才号详情 失败:" + Log.getStackTraceString(throwable));

            }
        });
    }


    /**
     * 删除这个临时文件
     *
     * @param imagePath
     */
    private void deleteTempImage(String imagePath) {
        File file = new File(imagePath);
        // File.delete returns false rather than throwing when the file is absent, so deleting an
        // already-removed temp path only logs a failure.
        boolean deleteResult = file.delete();
        LogUtil.d(TAG, "deleteTalentTempImage() 删除 : " + imagePath + "文件，  结果为：" + (deleteResult ? "成功" : "失败"));
    }



    /**
     * 判断WatchAccount中的icon和本地保存的icon是否不同，不同则重新上传一次天才号头像
     *
     * @param watchId
     * @param geniusId
     */
    public void uploadTalentHeadIfNeeded(final String watchId, final String geniusId) {
        LogUtil.d(TAG, "isNeedUploadTalentHeadImageSync() watchId=" + watchId + "，geniusId=" + geniusId);
        // The watch account lookup is the argument of just, so it runs on the calling thread as
        // soon as this method is called. Only the map step and the subscriber run on the io
        // scheduler.
        Observable.just(WatchServiceImpl.getWatchService(context).getByWatchId(watchId))
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        WatchAccount watchAccount = (WatchAccount) o;
                        return checkIconChanged(watchAccount);
                    }

                    public WatchAccount checkIconChanged(WatchAccount watchAccount) {
                        // A null from this map reaches the subscriber, which then does nothing.
                        if (watchAccount == null) {
                            LogUtil.i(TAG, "watchAccount == null 不检查是否需要上传天才号头像了");
                            return null;
                        }

                        // An upload is needed only when the watch icon is non-null and differs
                        // from the saved head key. For example, saved "k1" with icon "k2" triggers
                        // an upload, while icon "k1" or a null icon does not.
                        String talentKey = AccountShared.getHeadKey(context, geniusId);
                        String watchAccountIcon = watchAccount.getIcon();
                        LogUtil.d(TAG, "本地缓存的talentKey的值为=" + talentKey + "，watchAccountIcon=" + watchAccountIcon);
                        // 判断是否需要上传一次天才账号头像，规则是比较icon和本地保存的key
                        if (watchAccountIcon == null || watchAccountIcon.equals(talentKey)) {
                            LogUtil.d(TAG, "头像没有被修改，不需要重新上传一次天才号头像");
                            return null;
                        }
                        LogUtil.i(TAG, "WatchAccount中的icon和天才号保存的icon不一样，头像已修改，需要重新上传一次天才号头像");
                        return watchAccount;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        WatchAccount watchAccount = (WatchAccount) o;
                        handleWatchAccount(watchAccount);
                    }

                    public void handleWatchAccount(WatchAccount watchAccount) {
                        if (watchAccount != null) {
                            // watchId is read back from the account returned by the map, not from
                            // the method argument.
                            final String watchId = watchAccount.getWatchId();
                            //复制一份宝贝头像到天才号头像的临时文件
                            copyUploadedHeadToTemp(watchId);
                            // The copy above is made first because the upload reads that temp
                            // file. Both steps run on the io thread that delivered the account.
                            uploadTalentHead(watchId);
                        }
                    }
                });
    }


    /*********************************************************************************************
     **********************************************************************************************
     ****************************** 拉取天才号头像的逻辑 ************************************************
     ************************************************************************************************
     *************************************************************************************************/

    /**
     * 判断一次是否需要拉取天才号的头像
     * 逻辑是判断icon字段是否修改，以及SD卡上面有没有这个文件
     * @param icon
     * @param geniusId
     */
    public void checkNeedDownloadTalentHead(final String icon, final String geniusId) {
        LogUtil.d(TAG, "isNeedDownloadTalentHeadImageSync() icon=" + icon + "，geniusId=" + geniusId);

        // The check starts only after a 10000 ms delay, and then the map runs on the io scheduler.
        // The map ignores its argument and uses the captured icon instead.
        Observable.just(icon)
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String key) {
                        String talentKey = AccountShared.getHeadKey(context, geniusId);
                        LogUtil.d(TAG, "isNeedDownloadTalentHeadImageSync() " +
                                "本地缓存的talentKey的值为=" + talentKey + "，要展示的icon为：" + icon);

                        // There are two reasons to download, and both need a non-null icon: the
                        // icon differs from the saved key, or it matches but the local file is
                        // missing. Saved "k1", icon "k1" and no file gives true; a null icon
                        // always gives false.
                        if (icon != null && !icon.equals(talentKey)) {
                            LogUtil.i(TAG, "isNeedDownloadTalentHeadImageSync() 本地保存的icon和天才号保存的icon不一样，头像已修改，需求要下载天才号头像");
                            return true;
                        } else if (icon != null && isTalentHeadMissing(geniusId)) {
                            // icon(服务器保存的key)不为空，但是SD卡不存在这个文件
                            return true;
                        } else {
                            LogUtil.i(TAG, "isNeedDownloadTalentHeadImageSync() " +
                                    "不需要下载天才号头像");
                            return false;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .delaySubscription(10000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true result starts a download. The key rebuilt here is the same
                        // key the upload path uses.
                        if (aBoolean) {
                            final String key = geniusId + iconSuffix;
                            downTalentHeadFile(key, geniusId, icon);
                        }
                    }
                });
    }

    /**
     * 判断天才号的头像是否不存在
     * @param geniusId
     * @return
     */
    private boolean isTalentHeadMissing(String geniusId) {

        // Checks the final head path, not the temp one, so a deleted local file forces a download
        // even when the key is unchanged.
        String talentHeadImagePath = PhoneFolderManager.getTalentHeadImagePath(geniusId);

        boolean fileExists = FileUtils.isFileExists(talentHeadImagePath);
        LogUtil.d(TAG, "天才号头像路径:" + talentHeadImagePath + ",是否存在: " + fileExists);

        // Inverted so that true means the file is missing.
        return !fileExists;
    }

    /**
     * 获取天才号头像的下载token，然后下载天才号头像
     * @param key
     * @param geniusId
     * @param icon
     */
    private void downTalentHeadFile(final String key, final String geniusId, String icon) {
        LogUtil.d(TAG, "downTalentHeadFile()--> 获取下载天才号头像文件的key:" + key);

        List<String> ids = new ArrayList<>();
        ids.add(key);
        // Requests a token for the single key, with 0, 100 and "jpg" passed as given. A null or
        // empty result, or a failure, is only logged and nothing is downloaded.
        ICloudApi.getDownloadToken(context, 0, ids, null, null, 100, "jpg", new OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> list) {
                if (list != null && list.size() > 0) {
                    // Only the first token is used, matching the one-key request list.
                    String token = list.get(0);
                    LogUtil.d(TAG, "downTalentHeadFile()--> 获取到的天才号头像下载token为：" + token);
                    downloadHeadImage(token, geniusId, key, icon);
                } else {
                    LogUtil.w(TAG, "downTalentHeadFile()--> 获取到的天才号头像下载token失败");
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtil.w(TAG, "downTalentHeadFile()--> 获取到的天才号头像下载token失败 :" + message);
            }
        });
    }

    /**
     * 从icloud上面下载天才号头像
     * @param downloadToken
     * @param geniusId
     * @param key
     * @param icon
     */
    private synchronized void downloadHeadImage(final String downloadToken, final String geniusId, final String key, final String icon) {
        // Skips the call when this key is already listed as downloading. The key is removed again
        // either when the download completes or on error.
        if (downloadingKeys.contains(key)) return ;

        downloadingKeys.add(key);
        String pathName = PhoneFolderManager.getTalentAccountHeadImageDir();
        String fileName = PhoneFolderManager.getImageTempPath(geniusId);
        // The download goes to the temp name for geniusId in the talent head directory, not
        // straight to the final path. The final file is replaced only after a complete download.
        final String tempFilePath = pathName + fileName;
        ICloudApi.downLoadForFile(context, downloadToken, pathName, fileName, new OnDownLoadListener() {
            @Override
            public void onProgress(long downLoadSize, long totalSize) {
                // Completion is detected from progress: when the downloaded size equals the total
                // size, the file is treated as done. onFinish is left empty.
                if (downLoadSize == totalSize){
                    LogUtil.d(TAG, "downLoadTalentHead()--> 天才号头像下载完成:" + downloadToken);
                    // 复制到最终路径，删除临时文件，并保存更改的key
                    String targetHeadImagePath = PhoneFolderManager.getTalentHeadImagePath(geniusId);
                    // Copying before deleteTempImage keeps the source file available for the copy.
                    HeadFileUtils.copyFile(tempFilePath,targetHeadImagePath);
                    LogUtil.d(TAG, "downLoadTalentHead()--> 天才号头像下载完成,现在将临时文件" + tempFilePath+" 复制成最终的天才号头像:" + targetHeadImagePath);
                    deleteTempImage(tempFilePath);

                    // The key is saved only after the file is in place. A later check with the
                    // same icon and an existing file then decides not to download.
                    AccountShared.saveHeadKey(context, geniusId, icon);
                    FrescoUtil.evictFromCache(targetHeadImagePath);
                    // Posts a TalentAccountEventBusData built with 3 on the default EventBus after
                    // the file, key and cache are updated.
                    EventBus.getDefault().post(new TalentAccountEventBusData(3));
                    // Removing the key lets a later check for this genius start a new download.
                    downloadingKeys.remove(key);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
            }

            @Override
            public void onError(int errorCode, String error) {
                LogUtil.w(TAG, "downLoadTalentHead()--> 天才号头像下载出错了 errorCode = " + errorCode + " , error =" + error);
                // An error frees the key so a later check can retry. The saved key stays
                // unchanged, so the next check still sees the difference.
                downloadingKeys.remove(key);
            }
        });
    }


}
