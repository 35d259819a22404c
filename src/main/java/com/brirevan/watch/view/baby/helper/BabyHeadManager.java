/*
 * Keeps a watch's avatar on the phone in step with the cloud copy. syncHeadIfChanged compares the
 * account's icon key with the locally saved key and checks both head files; on a mismatch it
 * requests a download token for the key bind number plus "_1", downloads through ICloudservice,
 * copies the file into the head path, saves the key and posts BabyEvent actions for the UI.
 * uploadHead sends the local upload file under the same key and, on success, stores a fresh random
 * icon key locally and sends it through UpdateBabyManager; on failure it restores the temp head
 * file. A static list of in-flight keys allows one download per key at a time.
 */
package com.brirevan.watch.view.baby.helper;

import android.content.Context;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.LogUploadManager;
import com.brirevan.watch.R;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.service.baby.impl.BabyServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.watch.third.icloud.TokenManager;
import com.brirevan.watch.util.ToastUtil;
import com.brirevan.watch.view.baby.event.BabyEvent;
import com.brirevan.watch.view.baby.event.BabyEventManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 头像管理者
 *
 */
public class BabyHeadManager {



    /**
     * Context used for token requests, transfers, shared settings and services for the manager's
     * whole lifetime.
     */
    private Context context;

    public BabyHeadManager(Context context) {
        this.context = context;
    }

    /** 方法描述：下载头像文件token
     * @param key 绑定号+"_1"
     * @param watchId 手表id
     */
    private void downloadHeadByToken(String key, final String watchId) {
        LogUtil.debug("获取下载头像文件的token:" + key);
        //////////////////////////////////// 调用接口  获取 token  ////////////////////////////////////

        List<String> downloadKeyList = new ArrayList<>();
        downloadKeyList.add(key);
        // One key is requested, so only the first returned token is used; a null or empty list, or
        // onFailure, ends in notifyDownloadFailed and ACTION_1.
        TokenManager.getDownloadToken(context, 0, downloadKeyList, null, null, 100, "jpg", new TokenManager.OnDownLoadTokenListener() {
            @Override
            public void onSuccess(List<String> downloadTokenList) {
                if (null != downloadTokenList && downloadTokenList.size() > 0) {
                    String token = downloadTokenList.get(0);
                    LogUtil.warn("头像下载token：***");
                    //////////////////////////////////// 下载头像文件  ////////////////////////////////////
                    downloadHead(token, watchId, key);
                } else{
                    LogUtil.warn("头像token获取失败");
                    notifyDownloadFailed(watchId);
                }
            }

            @Override
            public void onFailure(String path) {
                LogUtil.warn("头像token获取失败");
                notifyDownloadFailed(watchId);
            }
        });
    }

    /**
     * Keys of downloads in progress, shared by all instances because it is static; downloadHead
     * adds a key before starting and the listener removes it on completion or error, so a second
     * request for the same key in between is dropped.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    private synchronized void downloadHead(String downLoadtoken, final String watchId, final String key) {
        // A repeat request for a key already downloading returns with no callback and no event.
        if (downloadingKeys.contains(key)) {
            return;
        }

        downloadingKeys.add(key);
        // The file lands under the head folder with this watch's download file name and is only
        // copied to the real head path in onDownloadSuccess.
        ICloudservice.download(context,
                downLoadtoken,
                PhoneFolderManager.getHeadFolderPath(),
                PhoneFolderManager.getDownloadHeadFileName(watchId), new ICloudManager.OnDownLoadListener() {
                    @Override
                    public void onProgress(long transferred, long totalSize) {
                        // Completion is taken as transferred equal to totalSize; success handling
                        // runs before the key is removed, so a repeat request during the copy is
                        // still dropped.
                        if (transferred == totalSize) {
                            LogUtil.info("头像下载完成");
                            onDownloadSuccess(watchId);
                            downloadingKeys.remove(key);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.warn("头像下载出错了");
                        notifyDownloadFailed(watchId);
                        downloadingKeys.remove(key);
                    }

                    // Left empty, so completion is detected only through onProgress.
                    @Override
                    public void onFinish(byte[] bytes) {
                    }
                }
        );
    }

    /**
     * 方法描述：获取头像上传路径
     *
     * @param watchId
     */
    private String getUploadPath(String watchId) {

        // Plain concatenation with no separator added, e.g. watch id 42 gives the head folder
        // path, then babyhead_42_upload, then the image suffix.
        String filePath = PhoneFolderManager.getHeadFolderPath() + BABY_HEAD_PREFIX + watchId + "_upload" + FileConstants.IFileName.IMAGE_SUFFIX;

        return filePath;
    }


    private void downloadHeadForAccount(WatchAccount account) {
        // The cloud key is the bind number followed by "_1", the same form uploadHead uses, so
        // upload and download address one object.
        downloadHeadByToken(account.getBindNumber() + "_1", account.getWatchId());
    }

    /**
     * 更新账户图标
     *
     * @param watchId
     */
    private void updateAccountIcon(String watchId) {
        // A 32-character hex key from a random UUID with its four dashes removed; it is saved
        // locally first, so a later syncHeadIfChanged finds matching keys for the watch's own
        // upload.
        String key = UUID.randomUUID().toString().replaceAll("-", "");
        SharedTool.getInstance(context).saveHeadKey(watchId, key);

        // A bare account with only watch id and icon set is handed to
        // UpdateBabyManager.updateBaby.
        WatchAccount watchAccount = new WatchAccount();
        watchAccount.setWatchId(watchId);
        watchAccount.setIcon(key);

        UpdateBabyManager.updateBaby(context, watchAccount, 2, null);
    }

    /**
     * 检测头像文件是否缺失
     *
     * @param watchId 主目标手表id
     * @return 是否缺失
     */
    private boolean isHeadFileMissing(String watchId) {
        String headFilePath = PhoneFolderManager.getHeadFilePath(watchId);
        String headFilePnxcPath = PhoneFolderManager.getHeadPnxcFilePath(watchId);
        boolean hasHead = FileUtils.isFileExist(headFilePath);
        boolean hasHeadPnxc = FileUtils.isFileExist(headFilePnxcPath);
        // Counts as missing if either the head file or the Pnxc file is absent; both must exist
        // for the head to be present.
        return !hasHead || !hasHeadPnxc;
    }

    /**
     * 下载失败，刷新宝贝信息
     *
     * @param watchId
     */
    private void notifyDownloadFailed(String watchId) {
        // ACTION_1 is posted on failure as well as on success, so head listeners refresh either
        // way.
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_1);
    }

    /**
     * 下载成功
     *
     * @param watchId
     */
    private void onDownloadSuccess(String watchId) {
        WatchAccount watchAccount = BabyServiceImpl.getInstance(context).getWatchAccount(watchId);
        // An account not known locally leaves the downloaded file in place and posts no event.
        if (watchAccount == null) {
            return;
        }

        String path = PhoneFolderManager.getHeadFolderPath();
        // Copy first, then delete the download file; the head path changes only after a finished
        // download, and the delete result is ignored.
        HeadFileUtils.copyFile(path + PhoneFolderManager.getDownloadHeadFileName(watchId), PhoneFolderManager.getHeadFilePath(watchId));
        new File(path, PhoneFolderManager.getDownloadHeadFileName(watchId)).delete();

        // The returned flag is only logged; a failed save does not stop the events below.
        boolean saved = HeadFileUtils.saveHeadFile(context, watchId, R.drawable.information_dot_red);
        LogUtil.info("保存文件的 flag=" + saved);

        // 通知刷新UI，只是刷新头像
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_1);

        // 账号切换的时候也可能发生下载，再次发送事件
        LogUtil.debug("账户切换了，头像改变了，头像下载成功");
        // The local key is set to the account's icon only here, after the file is in place, so a
        // failed download keeps the old key and the next sync tries again.
        SharedTool.getInstance(context).saveHeadKey(watchId, watchAccount.getIcon());
        // ACTION_2 goes out after ACTION_1, followed by a full baby info refresh.
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_2);
        BabyUpdateUtils.refreshBabyInfo(context);
    }

    /**
     * 上传头像
     *
     */
    public void uploadHead(final WatchAccount account) {
        String filePath = getUploadPath(account.getWatchId());
        // Same key form as downloadHeadForAccount, so the uploaded object is the one later
        // downloads fetch.
        String key = account.getBindNumber() + "_1";

        // 上传头像
        ICloudservice.upload(
                context,
                1,
                key,
                filePath,
                new ICloudManager.OnUpLoadListener() {
                    @Override
                    public void onUploadSuccess(String s) {
                        LogUtil.debug("头像上传成功");
                        // The icon key changes only after a successful upload; applyUploadedHead
                        // is not called from here.
                        updateAccountIcon(account.getWatchId());
                    }

                    @Override
                    public void onUploadProgress(String s, double v) {
                    }

                    @Override
                    public void onUploadError(String s, int i, String s1) {
                        LogUtil.debug("头像上传失败");
                        onUploadFailed(account.getWatchId());
                    }
                }
        );
    }

    /**
     * 上传失败
     *
     * @param watchId
     */
    public void onUploadFailed(String watchId) {
        // 提示失败
        ToastUtil.showToast(R.string.baby_info_up_load_head_fail);
        // 临时文件
        String tempHead = PhoneFolderManager.getTempHeadFilePath();
        // 目标文件
        String headPath = PhoneFolderManager.getHeadFilePath(watchId);
        // Failure restores the previous head by copying the temp head file over the watch's head
        // path, then removes temp_.jpg and posts ACTION_3.
        HeadFileUtils.copyFile(tempHead, headPath);

        String watchFolderPath = PhoneFolderManager.getHeadFolderPath();
        File file = new File(watchFolderPath, "temp_.jpg");
        if (file.exists()) {
            file.delete();
        }

        // 通知刷新UI，只是刷新头像
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_3);
    }

    /**
     * 头像key有变化或头像文件缺失时重新下载头像
     *
     * @param watchAccount The target account whose icon changes.
     */
    public void syncHeadIfChanged(final WatchAccount watchAccount) {
        // Log upload starts on every call, before and regardless of the key check.
        LogUploadManager.upload(context);

        Observable.a(watchAccount)
                .r(new Func1<WatchAccount, WatchAccount>() {

                    @Override
                    public WatchAccount call(WatchAccount account) {
                        if (account == null) {
                            // Null means nothing to do; the final Action1 skips null.
                            return null;
                        }

                        // 获取本地缓存头像的key
                        String key = SharedTool.getInstance(context).getHeadKey(account.getWatchId());
                        LogUtil.info("本地缓存的key=" + key);
                        LogUtil.info("account.getIcon()=" + account.getIcon());

                        // 如果头像的key相同并且文件存在,则不需要修改
                        if ((account.getIcon() == null || key.equals(account.getIcon())) && (account.getIcon() == null || !isHeadFileMissing(account.getWatchId()))) {
                            LogUtil.info("头像没有被修改");
                            return null;
                        }

                        return account;
                    }
                })
                .d(Schedulers.e())
                .f(10000L, TimeUnit.MILLISECONDS)
                .g(new Action1<WatchAccount>() {
                    @Override
                    public void call(WatchAccount account) {
                        if (null != account) {
                            // Only accounts that passed the check above reach the token request.
                            downloadHeadForAccount(account);
                        }
                    }
                });
    }

    /**
     * apply a uploaded head
     *
     * @param watchId
     */
    public void applyUploadedHead(String watchId) {
        // 修改头像
        HeadFileUtils.refreshHead(watchId, 0);
        // Refreshes and re-saves the head from the watch's head path before the temp_.jpg and
        // upload files are removed.
        HeadFileUtils.saveHeadFile(PhoneFolderManager.getHeadFilePath(watchId), watchId, context, R.drawable.information_dot_red, 0);

        String watchFolderPath = PhoneFolderManager.getHeadFolderPath();
        File file = new File(watchFolderPath, "temp_.jpg");
        if (file.exists()) {
            file.delete();
        }

        String filePath = getUploadPath(watchId);
        file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        // ACTION_2 is posted before ACTION_1, the reverse of the order onDownloadSuccess uses.
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_2);
        BabyEventManager.postBabyEvent(watchId, BabyEvent.ACTION_1);
    }

    /**
     * File name prefix used only by getUploadPath.
     */
    private static final String BABY_HEAD_PREFIX = "babyhead_";

}
