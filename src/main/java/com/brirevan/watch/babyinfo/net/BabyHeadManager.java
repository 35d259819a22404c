/*
 * Uploads and downloads a watch's head image and keeps a per-watch key in the "baby_config"
 * preferences under "head_key_" plus the watch id. An upload sends the image through
 * NetControlForBabyInfo under the remote key bindNumber + "_1". On success it deletes the temp
 * copy, builds the notify bitmap, stores a new random key and pushes it to the server. On failure
 * it restores the image from temp_.jpg. A download is triggered by isNeedDownloadHeadImage when
 * the server icon differs from the stored key or a local file is missing; after a 10-second delay
 * it fetches the file and records the server icon as the key.
 */
package com.brirevan.watch.babyinfo.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import com.brirevan.watch.account.service.WatchManager;
import com.brirevan.watch.babyinfo.utils.BroadcastDistribution;
import com.brirevan.watch.babyinfo.utils.FileUtils;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.UUID;

/**
 * 负责宝宝头像上传下载
 */
public class BabyHeadManager {

    /**
     * Used for toasts, preferences, broadcasts and every NetControlForBabyInfo created here.
     */
    private Context context;

    public BabyHeadManager(Context context) {
        this.context = context;
    }

    /**
     * 上传头像图片，上传结束后根据结果处理成功或失败
     */
    public void upLoadBabyHead(final WatchAccount account) {
        // A fresh NetControlForBabyInfo per upload, so the listener set below only serves this one
        // call.
        NetControlForBabyInfo netBabyInfo = new NetControlForBabyInfo(context);
        netBabyInfo.setOnUpLoadHeadFinListener(new NetControlForBabyInfo.OnUpLoadHeadFinListener() {

            @Override
            public void onUpLoadHeadFinish(String Key) {
                // NetControlForBabyInfo passes null from its upload onFailure and the key from
                // onSuccess, so a null Key is the failure signal.
                if (Key != null) {
                    upLoadHeadSuccess(account.getId());
                } else {
                    upLoadHeadFail(account.getId());
                }
            }
        });
        // The remote key is the bind number plus "_1", for example "123" gives "123_1";
        // downloadHeadImage builds the same key, so a download fetches what an upload stored.
        netBabyInfo.upLoadBabyHead(FileUtils.getHeadImagePath(account.getId()), account.getBindNumber() + "_1");
    }

    /**
     * 上传头像失败
     */
    private void upLoadHeadFail(String watchId) {
        Toast.makeText(context, "头像上传失败", Toast.LENGTH_LONG).show();
        // Copies temp_.jpg back over the watch's head image, then deletes temp_.jpg, so the local
        // image returns to that saved copy after a failed upload.
        FileUtils.copyFile(FileUtils.HEAD_PATH + "temp_.jpg", FileUtils.getHeadImagePath(watchId));
        String path = FileUtils.getHeadImageFileDirPath();
        File file = new File(path, "temp_.jpg");
        file.delete();
        BroadcastDistribution.sendUpLoadHeadFailBroadcast(context);
    }

    /**
     * 头像上传成功之后实行的操作
     * 1、生成通知头像
     * 2、保存并上传新的头像key
     * 3、发送头像改变广播
     */
    private void upLoadHeadSuccess(String watchId) {
        String path = FileUtils.getHeadImageFileDirPath();
        File file = new File(path, "temp_.jpg");
        file.delete();
        // 生成新的圆形图片
        FileUtils.createNotifyBitmap(FileUtils.getHeadImagePath(watchId), watchId, context, 0);
        // A 32-character hex key: a random UUID with its dashes removed, generated here rather
        // than taken from the upload result.
        String icon = UUID.randomUUID().toString().replaceAll("-", ""); // new icon
        SharedPreferences sharedPreferences = context.getSharedPreferences("baby_config", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored key matches the new icon before the account
        // update is sent. A later isNeedDownloadHeadImage call then sees equal keys for this watch
        // and skips the download.
        sharedPreferences.edit().putString("head_key_" + watchId, icon).commit();
        // 同步头像key到网络
        WatchAccount account = new WatchAccount();
        account.setId(watchId);
        account.setIcon(icon);
        WactchAccountUpdateManager.getInstance(context).setAccountParamAndToNet(2, account);
        // 发送头像改变广播
        BroadcastDistribution.sendWatchHeadChangeBroadcast(context, watchId);
        BroadcastDistribution.sendDownLoadHeadSuccessBroadcast(context);
        LogUtil.d("头像了改变，发送广播");
    }

    /**
     * 判断头像是否需要发生改变
     * account 需要比较的手表信息
     */
    public void isNeedDownloadHeadImage(WatchAccount account) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "baby_config", 0);
        String key = sharedPreferences.getString("head_key_"
                + account.getId(), "");
        // Checks run in order: a non-null icon that differs from the stored key triggers a
        // download first. With no stored key the default "" never equals a non-null icon, so the
        // first fetch always downloads. A null icon never downloads.
        if (account.getIcon() != null && !key.equals(account.getIcon())){
            downloadHeadImage(account);
        }else if (account.getIcon() != null && headImageIsDelete(account.getId())){
            downloadHeadImage(account);
        }else {
            // A null watch id in the broadcast marks the case where no image changed.
            BroadcastDistribution.sendWatchHeadChangeBroadcast(context,null);
            LogUtil.d("账户切换了，头像没有被修改");
        }
    }

    /**
     * 判断头像文件是不是被删掉了
     * watchId 手表id
     * 如果有一个不存在则返回true；如果都存在，则返回false
     */
    private boolean headImageIsDelete(String watchId) {
        String path = FileUtils.getHeadImagePath(watchId);
        String notifyPath = FileUtils.getNotifyHeadImagePath(watchId);
        boolean hasHeadImage = FileUtils.fileIsExists(path);
        boolean hasNotifyHeadImage = FileUtils.fileIsExists(notifyPath);
        // Returns true if either the head image or the notify image is missing; both must exist to
        // return false.
        if (!hasHeadImage || !hasNotifyHeadImage) {
            return true;
        }
        return false;
    }

    /**
     * 延时发送获取头像请求
     * 获取头像下载地址
     * 然后获取头像文件
     */
    private void downloadHeadImage(final WatchAccount account) {
        // A Handler built with no Looper binds to the calling thread's Looper. This method must
        // therefore run on a thread that has one, and the request starts 10000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NetControlForBabyInfo netControlForBabyInfo = new NetControlForBabyInfo(context);
                netControlForBabyInfo.setOnDownLoadHeadFinListener(new NetControlForBabyInfo.OnDownLoadHeadFinListener() {

                    @Override
                    public void onDownLoadHeadFinish(String watchId, String Key) {
                        // The key argument is ignored; only the watch id is needed to find the
                        // downloaded temp file.
                        downLoadHeadSuccess(watchId);
                    }

                    @Override
                    public void onDownLoadHeadFailed(String WatchID, String msg) {
                        // The stored key is left unchanged on failure, so the mismatch remains and
                        // the next check downloads again.
                        BroadcastDistribution.sendWatchHeadChangeBroadcast(context, null);
                    }
                });
                netControlForBabyInfo.downHeadFile(account.getBindNumber() + "_1", account.getId());
                LogUtil.d("downKey:" + account.getBindNumber() + "_1");
            }
        }, 10000);
    }

    private void downLoadHeadSuccess(String watchId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("baby_config", Context.MODE_PRIVATE);
        WatchManager watchManager = WatchManager.getManager(context);
        WatchAccount account = watchManager.getWatchAccountById(watchId);
        // If the watch is no longer known to WatchManager, nothing is copied and the temp file
        // stays in place.
        if (account == null) {
            return;
        }
        String Path = FileUtils.getHeadImageFileDirPath();
        // The downloaded file lands as temp_<id>.jpg and is promoted to babyhead_<id>.jpg before
        // the temp copy is deleted.
        FileUtils.copyFile(Path + "temp_" + watchId + ".jpg", Path + "babyhead_" + watchId + ".jpg");
        File newFile = new File(Path, "temp_" + watchId + ".jpg");
        newFile.delete();
        boolean flag = FileUtils.alterHeadImage(context, watchId);
        LogUtil.d("保存文件的 flag=" + flag);
        if (flag) {
            BroadcastDistribution.sendWatchHeadChangeBroadcast(context, account.getId());
            LogUtil.d("账户切换了，头像改变了，头像下载成功");
            // The key is saved only when alterHeadImage succeeds, so a failed save keeps the
            // mismatch and causes a retry on the next check.
            sharedPreferences.edit().putString("head_key_" + watchId, account.getIcon()).commit();
            BroadcastDistribution.sendDownLoadHeadSuccessBroadcast(context);
        }
    }
}
