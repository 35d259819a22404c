/*
 * Keeps a watch's child avatar in step between the phone and cloud storage. An upload sends the
 * local head image under a timestamped name. On success it stores that name as the watch's head
 * key and pushes it to the server as the account icon; on failure it copies the temp head back
 * over the image. A check compares the account's icon with the stored key, and if they differ or
 * the local file is missing it fetches a token, downloads to a temp file, copies it over the head
 * image, stores the new key and raises a change event. A static key list stops the same head from
 * downloading twice at once.
 */
package com.brirevan.watch.view.baby.controller;

import android.content.Context;
import android.widget.Toast;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.base.WatchHeadUtils;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.common.util.SystemDateUtil;
import com.brirevan.component.api.account.TalentAccountApi;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.babyinfo.BabyApi;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.LogUploadManager;
import com.brirevan.watch.R;
import com.brirevan.widget.phone.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class BabyHeadManager {
    private static final String TAG = "BabyHeadManager";
    /**
     * Keeping the application context lets the manager outlive the screen that created it without
     * holding a reference to that screen.
     */
    private Context context;
    private static final String KEY_SUFFIX = "_1";
    private static final String HEAD_PREFIX = "babyicon_";

    public BabyHeadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Example: bind number "123" at current time 5000 ms gives "babyicon_123_5000". The time part
     * gives each upload a new name, so the stored key changes on every upload.
     */
    private static String buildHeadFileName(String bindNumber) {
        return HEAD_PREFIX + bindNumber + "_" + SystemDateUtil.getCurrentDate().getTime();
    }

    /**
     * A null account is ignored with a warning. The file sent is the head image already saved
     * locally for this watch, so the caller must write the new picture there before calling.
     */
    public void uploadHead(final WatchAccount account) {
        if (account == null) {
            LogUtil.w("account is null");
            return;
        }

        final String watchId = account.getWatchId();
        final String local = PhoneFolderManager.getHeadImagePath(watchId);
        LogUtil.d("宝贝头像上传路径：" + local);
        final String headName = buildHeadFileName(account.getBindNumber());
        ICloudApi.upLoadFileByCover(context, 2, headName, local, new OnUpLoadListener() {

            @Override
            public void onProgress(String fileKey, double percent) {

            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                LogUtil.d("头像上传失败");
                handleUploadFailure(watchId);
            }

            @Override
            public void onSuccess(String fileKey) {
                LogUtil.d("头像上传成功");
                // The key is saved before the server update, so a later checkHeadChanged on this
                // phone finds it equal to the icon and does not download the picture it just
                // uploaded.
                applyUploadedHead(watchId, headName);
                WatchHeadUtils.updateHeadPicInCache(watchId);
            }
        });
    }

    /**
     * Keys are stored per watch under "headKey_" plus the watch id in the default shared store.
     * Both the upload and download paths write here, and both checks read here.
     */
    private void saveHeadKey(String watchId, String key) {
        SharedTool manger = ShareToolManger.getDefaultInstance(context);
        manger.saveString("headKey_" + watchId, key);
    }

    private String getHeadKey(String watchId) {
        SharedTool manger = ShareToolManger.getDefaultInstance(context);
        return manger.getString("headKey_" + watchId);
    }

    /**
     * Sends a partial account holding only the watch id and the new icon name. A failure reply is
     * ignored and leaves the already saved local key in place; only success triggers the baby-info
     * status check.
     */
    private void applyUploadedHead(final String watchId, final String headName) {
        saveHeadKey(watchId, headName);
        final WatchAccount uploadHeadWatch = new WatchAccount();
        uploadHeadWatch.setWatchId(watchId);
        uploadHeadWatch.setIcon(headName);
        UpdateBabyManager.updateBabyInfo(context, uploadHeadWatch,
                2,
                new UpdateBabyManager.OnUpdateBabyInfoListener() {
                    @Override
                    public void onSuccess(WatchAccount account) {
                        BabyApi.checkBabyInfoStatusChange(context);
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                    }

                });
    }

    /**
     * The copy back over the head image must happen before temp_.jpg in the head folder is
     * deleted. Listeners for the watch then get event code 3, not the code 2 sent after a
     * successful head change.
     */
    void handleUploadFailure(String watchId) {
        ToastUtil.toastNormal(R.string.baby_info_up_load_head_fail, Toast.LENGTH_SHORT);
        // 上传失败需要恢复头像
        HeadFileUtils.copyFile(PhoneFolderManager.getHeadTempFilePath(), PhoneFolderManager.getHeadImagePath(watchId));
        String imagePath = PhoneFolderManager.getHeadImageDir();
        // 清除临时头像文件
        File tempImage = new File(imagePath, "temp_.jpg");
        tempImage.delete();

        EventObserver.activateEvent(watchId, 3);
    }

    /**
     * Copies the current head image into the talent account folder, rebuilds the normal bitmap,
     * deletes temp_.jpg, raises event 2, and then asks the talent component to upload. If that
     * component is absent, the upload is skipped and only logged.
     */
    void applyTalentHead(String watchId) {
        copyHeadForTalent(watchId);
        HeadFileUtils.createNormalBitmap(watchId, 0);
        String imagePath = PhoneFolderManager.getHeadImageDir();
        // 清除临时头像文件
        File tempImage = new File(imagePath, "temp_.jpg");
        tempImage.delete();
        EventObserver.activateEvent(watchId, 2);
        try {
            Router.getService(TalentAccountApi.class).upLoadTalentHead(context, watchId);
        } catch (ComponentNotFoundException e) {
            LogUtil.e(e);
        }
    }

    /**
     * The download count check runs first, even for a null account. Example: stored key
     * "babyicon_1_5" and icon "babyicon_1_9" triggers a download. Equal keys still trigger one
     * when the local file is gone, and a null icon never does.
     */
    public void checkHeadChanged(WatchAccount account) {
        LogUploadManager.checkDownloadHeadCount(context);
        if (account == null) {
            return;
        }

        String cache = getHeadKey(account.getWatchId());
        LogUtil.i("本地缓存的key=" + cache + "，" + "account.getIcon()=" + account.getIcon());

        if (account.getIcon() != null && !cache.equals(account.getIcon())) {
            LogUtil.i("头像已修改：" + account.getWatchId());
            downloadHeadImage(account);
        } else if ((account.getIcon() != null) && isHeadImageMissing(account.getWatchId())) {
            downloadHeadImage(account);
        } else {
            LogUtil.i("头像没有被修改：" + account.getWatchId());
        }
    }

    /**
     * Makes the same decision as checkHeadChanged, but 10 seconds later and off the main thread,
     * so it reads whatever head key is stored at that moment. A null from the filter means no
     * download and is passed on to refreshHead, which skips it.
     */
    public void checkHeadChangedDelayed(WatchAccount account) {
        LogUploadManager.checkDownloadHeadCount(context);
        Observable.just(account)
                .map(new Func1<WatchAccount, WatchAccount>() {
                    @Override
                    public WatchAccount call(WatchAccount watchAccount) {
                        return filterChanged(watchAccount);
                    }

                    public WatchAccount filterChanged(WatchAccount account) {
                        if (account == null) {
                            return null;
                        }

                        String cache = getHeadKey(account.getWatchId());
                        LogUtil.i("本地缓存的key=" + cache + "，" + "account.getIcon()=" + account.getIcon());

                        if (account.getIcon() != null && !cache.equals(account.getIcon())) {
                            LogUtil.i("头像已修改：" + account.getWatchId());
                            return account;
                        } else if ((account.getIcon() != null) && isHeadImageMissing(account.getWatchId())) {
                            return account;
                        } else {
                            LogUtil.i("头像没有被修改：" + account.getWatchId());
                            return null;
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .delaySubscription(10000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<WatchAccount>() {
                    @Override
                    public void call(WatchAccount watchAccount) {
                        refreshHead(watchAccount);
                    }

                    public void refreshHead(WatchAccount account) {
                        if (account != null) {
                            downloadHeadImage(account);
                        }
                    }
                });
    }

    private boolean isHeadImageMissing(String watchId) {
        String iLocalPath = PhoneFolderManager.getHeadImagePath(watchId);
        boolean isExists = FileUtils.isFileExists(iLocalPath);
        LogUtil.d("headIamge is Exists : ", "HeadImage:" + isExists);
        return !isExists;
    }

    /**
     * Shared by all instances. A key stays listed from the start of its download until progress
     * reports completed equal to total or an error arrives, and repeat requests for it during that
     * time are dropped.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    private void downloadHeadImage(WatchAccount account) {
        if (account.getBindNumber() == null) {
            LogUtil.w("downloadHeadImage: bindNumber is null");
            return;
        }
        // The download key is the bind number plus "_1", for example "123_1", not the timestamped
        // upload name. Accounts without a bind number are skipped.
        String key = account.getBindNumber() + KEY_SUFFIX;
        requestDownloadToken(key, account.getWatchId());
    }

    private void requestDownloadToken(final String key, final String watchId) {
        LogUtil.d("获取下载头像文件的token:" + key);
        List<String> keys = new ArrayList<>();
        keys.add(key);
        // Requests a token for the single key and uses only the first token of the reply. A null
        // or empty list is handled the same way as a failure.
        ICloudApi.getDownloadToken(context, 0, keys, null, null, 100, "jpg", new OnDownLoadTokenListener() {

            @Override
            public void onSuccess(List<String> tokens) {
                if (tokens != null && tokens.size() > 0) {
                    String downloadToken = tokens.get(0);
                    LogUtil.w("头像下载token：" + downloadToken);
                    downloadHeadFile(downloadToken, watchId, key);
                } else {
                    LogUtil.w("头像token获取失败");
                    handleDownloadFailure(watchId);
                }
            }

            @Override
            public void onFailure(String message) {
                LogUtil.w("头像token获取失败");
                handleDownloadFailure(watchId);
            }
        });
    }

    /**
     * synchronized makes the contains-then-add check a single step for calls on this instance.
     */
    private synchronized void downloadHeadFile(final String downloadToken,
                                               final String watchId, final String key) {

        if (downloadingKeys.contains(key)) {
            return;
        } else {
            downloadingKeys.add(key);
        }
        ICloudApi.downLoadForFile(context, downloadToken,
                PhoneFolderManager.getHeadImageDir(),
                PhoneFolderManager.getImageTempPath(watchId), new OnDownLoadListener() {

                    @Override
                    public void onProgress(long completed, long total) {
                        // Completion is taken from progress rather than onFinish. When completed
                        // reaches total, the file is applied and the key is released, so a later
                        // check can download it again.
                        if (completed == total) {
                            LogUtil.i("头像下载完成:" + downloadToken);
                            applyDownloadedHead(watchId);

                            downloadingKeys.remove(key);
                        }
                    }

                    @Override
                    public void onFinish(byte[] fileContent) {
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        LogUtil.w("头像下载出错了");
                        handleDownloadFailure(watchId);
                        downloadingKeys.remove(key);
                    }
                });
    }

    /**
     * If the watch is no longer in local account data, the temp file is left and nothing changes.
     * Otherwise the temp file is copied over the head image and deleted, and the saved key is the
     * icon currently stored for the watch. Both the normal and square paths are then evicted from
     * Fresco so views reload the new file, and listeners get event 2.
     */
    private void applyDownloadedHead(String watchId) {
        WatchAccount watchByWatchId = AccountInfoApi.getWatchByWatchId(context, watchId);
        if (watchByWatchId == null) {
            return;
        }

        String headImagePath = PhoneFolderManager.getHeadImageDir();
        HeadFileUtils.copyFile(headImagePath + PhoneFolderManager.getImageTempPath(watchId)
                , PhoneFolderManager.getHeadImagePath(watchId));
        // 清除临时头像文件
        File tempImage = new File(headImagePath, PhoneFolderManager.getImageTempPath(watchId));
        tempImage.delete();

        LogUtil.i("账户切换了，头像改变了，头像下载成功 "
                + "保存文件的 flag=" + HeadFileUtils.alterHeadImage(context, watchId));
        saveHeadKey(watchId, watchByWatchId.getIcon());
        FrescoUtil.evictFromCache(PhoneFolderManager.getHeadImagePath(watchId));
        FrescoUtil.evictFromCache(PhoneFolderManager.getSquareHeadImagePath(watchId));
        WatchHeadUtils.updateHeadPicInCache(watchId);

        // 通知头像变化通知
        EventObserver.activateEvent(watchId, 2);

        BabyApi.checkBabyInfoStatusChange(context);

    }

    private void handleDownloadFailure(String watchId) {
    }

    /**
     * The target path joins the talent head folder with the same temp file name the download path
     * uses for this watch.
     */
    private void copyHeadForTalent(String watchId) {
        String nomalImagePath = PhoneFolderManager.getHeadImagePath(watchId);
        String talentImagePath = PhoneFolderManager.getTalentAccountHeadImageDir();
        String talentImageName = PhoneFolderManager
                .getImageTempPath(watchId);
        String talentImagePathCompleto = talentImagePath + talentImageName;
        HeadFileUtils.copyFile(nomalImagePath, talentImagePathCompleto);
        LogUtil.d(TAG,
                "复制一份刚才已经上传的宝贝头像，路径为:" + nomalImagePath
                        + " ,粘贴为要上传的天才号头像的临时文件，路径为" + talentImagePathCompleto);
    }

}
