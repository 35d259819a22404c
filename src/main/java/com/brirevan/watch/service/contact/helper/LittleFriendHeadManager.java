/*
 * Uploads a contact's local head image to cloud storage and downloads changed head images back,
 * reporting each outcome as a ContactEventBusData on the default EventBus. An upload sends the
 * file under a random key, saves that key in SharedTool and pushes it to the server as the
 * friend's custom icon; a failure writes a marker file instead. A download compares the contact's
 * icon with the stored key, schedules a delayed task on the main looper, fetches a token, and
 * downloads to a temp file. The temp file is then copied into place, checked as a bitmap, and its
 * key is written to SharedTool and the database. The isDefaultFriendHead field is set per check
 * and snapshotted into mDefaultHeads, keyed by DbContact identity, when the download is scheduled.
 */
package com.brirevan.watch.service.contact.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.contact.WatchFriendService;
import com.brirevan.watch.service.contact.impl.WatchFriendServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.view.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LittleFriendHeadManager {

    /*****************static constants********************/
    // 开始下载头像默认延迟时间
    public static final int DEFAULT_DELAY_TIME = 10000;

    /********************variable*********************/
    private Context mContext;
    // 是否是默认的好友头像
    private boolean isDefaultFriendHead = false;
    // 每个下载中的好友是否是默认头像
    private final Map<DbContact, Boolean> mDefaultHeads = Collections.synchronizedMap(new IdentityHashMap<DbContact, Boolean>());

    /**
     * The context is kept for SharedTool, the cloud services, the friend service and the DAO used
     * by the steps below.
     */
    public LittleFriendHeadManager(Context context) {
        mContext = context;
    }

    /**
     * 上传好友头像到七牛
     *
     * @param contact 要上传头像的好友关系
     */
    public void uploadLittleFriendHead(final DbContact contact) {
        // A null contact only logs; no event is posted, so listeners get neither a success nor a
        // fail notice.
        if (contact == null) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }
        // 七牛图片种类
        final int fileType = 1;
        // 自定义的文件key
        final String key = UUID.randomUUID().toString().replaceAll("-", "");
        // The key is a random UUID with its four dashes removed, so it is 32 hex characters; the
        // file read is the contact's normal head image path.
        String imageFilePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        ICloudservice.upLoadFileByCover(mContext, fileType, key, imageFilePath, new ICloudManager.OnUpLoadListener() {
            @Override
            public void onProgress(String fileName, double percent) {
            }

            @Override
            public void onSuccess(final String key) {
                LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                // The key handed to the callback, which shadows the generated one, is what gets
                // forwarded to the server.
                updateToServer(key, contact);
            }

            @Override
            public void onFailure(String fileName, int errorCode, String message) {
                // Upload failure goes to the same fail path as a server error: a marker file plus
                // event 12.
                uploadHeadFail(contact);
            }
        });
    }

    private void updateToServer(final String key, final DbContact contact) {
        // Either value null returns silently, with no event posted.
        if (key == null || contact == null) {
            return;
        }
        // The key is stored locally before the server call and stays stored even if that call
        // fails.
        SharedTool.getInstance(mContext).saveContactHeadKey(contact.getContactId(), key);
        NetWatchFriendInfo watchFriendInfo = new NetWatchFriendInfo();
        watchFriendInfo.setWatchId(contact.getWatchId());
        watchFriendInfo.setShortNumber(contact.getShortNumber());
        watchFriendInfo.setFriendId(contact.getFriendWatchId());
        watchFriendInfo.setFriendName(contact.getSalutation());
        watchFriendInfo.setMobileNumberIsHide(contact.getLongNumberIsHide());
        // 如果无法获取到，则设置默认值：显示
        if (null == contact.getLongNumberIsHide()) {
            // A null hide flag is sent as 0, which the existing comment describes as shown.
            watchFriendInfo.setMobileNumberIsHide(0);
        }
        watchFriendInfo.setShortNumberIsHide(contact.getShortNumberIsHide());
        watchFriendInfo.setCustomIcon(key);
        watchFriendInfo.setIsFrequent(contact.getIsFrequent());

        WatchFriendService service = WatchFriendServiceImpl.getInstance(mContext);
        // A null remark flag is passed as 0.
        int remarkFriendName = contact.getRemarkFriendName() == null ? 0 : contact.getRemarkFriendName();
        // The result is handled on the main thread; the returned entity gets the new key set as
        // its custom icon before the success handling runs.
        service.updateWatchFriendInfoAsync(watchFriendInfo, remarkFriendName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<DbContact>() {
                    @Override
                    public void onNext(DbContact dbLittleFriend) {
                        super.onNext(dbLittleFriend);
                        dbLittleFriend.setCustomIcon(key);
                        upLoadHeadSuccess(dbLittleFriend);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                        // The fail path uses the original contact, since no server entity exists
                        // on error.
                        super.onHttpError(e, codeWapper);
                        // 上传到服务器失败
                        uploadHeadFail(contact);
                    }
                });
    }

    /**
     * 头像上传成功后处理
     *
     * @param contact 上传头像成功的好友
     */
    private void upLoadHeadSuccess(final DbContact contact) {
        // 头像存储目录
        String imageDirPath = PhoneFolderManager.getContactHeadImageDir();
        File oldBackup = new File(imageDirPath, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        // The delete result is ignored, so a missing backup file is not an error.
        oldBackup.delete();
        // Event 11 carries the entity returned by the server, not the one passed in.
        notifyHeadUploadSuccessByEventBus(contact);
    }

    private void uploadHeadFail(DbContact contact) {
        // With a null contact or empty contact id, neither the marker file nor event 12 is
        // produced.
        if (contact != null && !TextUtils.isEmpty(contact.getContactId())) {
            // 创建上传头像失败的标记文件
            ContactFileUtil.uploadHeadFailFile(contact.getContactId());
            notifyHeadUploadFailByEventBus(contact);
        }
    }

    /********************** 从服务器下载头像 *********************************************************/

    /**
     * 检测手表关系头像是否变更并决定是否下载
     *
     * @param contact 要检测头像的好友关系
     * @param delayTime 开始下载头像的延迟时间
     * @param mustDown 是否强制下载
     */
    public void isNeedDownloadHeadImage(DbContact contact, int delayTime, boolean mustDown) {
        if(contact != null) {
            // The key saved after the last upload or download for this contact, used to detect a
            // changed icon.
            String key = SharedTool.getInstance(mContext).getContactHeadKey(contact.getContactId());
            String customIcon = contact.getCustomIcon();
            // Icons starting with "default" mark a default friend head; the "default_" prefix is
            // stripped so the remaining key can be downloaded. For example "default_abc " becomes
            // "abc". This flag is recorded per contact when its download starts and is read later
            // by downLoadHeadSuccess.
            if (customIcon != null && customIcon.startsWith("default")) {
                customIcon = customIcon.replace("default_", "");
                customIcon = customIcon.trim();
                contact.setCustomIcon(customIcon);
                isDefaultFriendHead = true;
            } else {
                isDefaultFriendHead = false;
            }
            //强制更新则直接下载
            if (mustDown){
                // A forced download ignores the stored key, but a null or empty icon is still
                // dropped by downloadHeadImage.
                downloadHeadImage(customIcon, contact, delayTime);
            } else if (null == customIcon || customIcon.equals(key)) {
                //头像没有变更时，仅在本地头像文件被删除后重新下载
                if (customIcon != null && isHeadImageDelete(contact.getContactId())) {
                    downloadHeadImage(customIcon, contact, delayTime);
                } else {
                    EventBus.getDefault().post(new ContactEventBusData(14, contact));
                    LogUtil.d("contact head image don`t change.");
                }
            } else {
                // A different, non-null icon from the stored key means the head changed and is
                // downloaded.
                downloadHeadImage(customIcon, contact, delayTime);
            }
        }
    }

    /**
     * 判断联系人头像是否被删除
     *
     * @param friendId 好友id
     *
     * @return 是否被删除
     */
    private boolean isHeadImageDelete(String friendId) {
        // The head counts as deleted whenever no file exists at the normal head image path.
        return !FileUtils.isFileExists(PhoneFolderManager.getContactHeadImagePath(friendId));
    }

    /**
     * 开启下载头像任务
     *
     * @param key 下载头像文件的标识
     * @param delayTime 开始下载头像的延迟时间
     */
    private void downloadHeadImage(final String key, final DbContact contact, int delayTime) {
        // An empty key schedules nothing, records no flag and posts no event.
        if (!TextUtils.isEmpty(key)) {
            // Any negative delay becomes 10000 ms; zero runs on the next pass of the main loop.
            delayTime = delayTime < 0 ? DEFAULT_DELAY_TIME : delayTime;
            // The flag is captured now because a later check can overwrite isDefaultFriendHead
            // before this delayed task runs.
            mDefaultHeads.put(contact, isDefaultFriendHead);
            // The runnable always runs on the main thread, whatever thread the caller used.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 七牛图片种类
                    final int fileType = 100;
                    // 原文件后缀名
                    final String extension = "jpg";
                    downHeadFile(key, fileType, extension, contact);
                }
            }, delayTime);
        }
    }

    /**
     * 获取七牛下载头像文件需要的token
     *
     * @param key 文件标识
     * @param fileType 七牛图片种类
     * @param extension 原文件后缀名
     * @param contact 联系人实体
     */
    private void downHeadFile(String key, int fileType, String extension, final DbContact contact) {
        LogUtil.d("获取下载头像文件的token:" + key);
        List<String> keys = new ArrayList<>();
        keys.add(key);
        // No error objects are passed to the token request.
        Integer erroObjs = null;
        TokenManager.getDownloadToken(mContext, 0, keys, erroObjs, null, fileType,
                extension, new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> tokenList) {
                        // Only the first token is used; a null or empty list is handled as a
                        // failure.
                        if (tokenList != null && tokenList.size() > 0) {
                            String tokenString = tokenList.get(0);
                            LogUtil.i("头像下载token：" + tokenString);
                            downLoadFile(tokenString, contact);
                        } else {
                            LogUtil.w("头像token获取失败");
                            downLoadHeadFail(contact);
                        }

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LogUtil.w("头像token获取失败");
                        downLoadHeadFail(contact);
                    }
                });
    }

    /**
     * 调用七牛下载头像文件
     *
     * @param token 七牛下载token
     * @param contact 联系人实体
     */
    private void downLoadFile(String token, final DbContact contact) {
        ICloudManager.OnDownLoadListener listener = new ICloudManager.OnDownLoadListener() {
            @Override
            public void onProgress(long current, long total) {
                // Success is triggered from progress when current reaches total; the bytes given
                // to onFinish are not used.
                if (current == total){
                    LogUtil.i("头像下载完成 total = " + total);
                    downLoadHeadSuccess(contact);
                }
            }

            @Override
            public void onFinish(byte[] bytes) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtil.w("头像下载出错了");
                downLoadHeadFail(contact);
            }
        };
        // The file is written into the head directory under the contact's temp name, which
        // downLoadHeadSuccess later joins to the directory.
        ICloudservice.downLoadForFile(mContext, token, PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(contact.getContactId()), listener);
    }


    private void downLoadHeadSuccess(DbContact contact) {
        if (contact != null) {
            String friendId = contact.getContactId();
            String key = contact.getCustomIcon();
            String folder = PhoneFolderManager.getContactHeadImageDir();
            String toFile = PhoneFolderManager.getContactHeadImagePath(friendId);
            String toFile2 = "";
            // Removing the entry keeps the map from holding finished contacts; a missing entry
            // counts as not default.
            Boolean isDefault = mDefaultHeads.remove(contact);
            if (isDefault != null && isDefault) {
                toFile2 = PhoneFolderManager.getFriendDefaultHeadImagePath(friendId);
                // For a default head the temp file is copied twice, to the normal head path here
                // and to the default head path below; otherwise it is copied once, to the normal
                // path.
                HeadFileUtils.copyFile(folder + PhoneFolderManager.getImageTempPath(friendId), toFile);
            } else {
                toFile2 = PhoneFolderManager.getContactHeadImagePath(friendId);
            }
            HeadFileUtils.copyFile(folder + PhoneFolderManager.getImageTempPath(friendId), toFile2);
            File toFile3 = new File(folder, PhoneFolderManager.getImageTempPath(friendId));
            // The temp file is removed once the copies are done.
            toFile3.delete();
            SharedTool.getInstance(mContext).saveContactHeadKey(friendId, key);
            File toFile22 = new File(toFile2);
            // A copied file that exists but fails the bitmap check is deleted and event 10 is
            // posted; if the file is missing, the database save still runs.
            if (toFile22.exists() && !HeadBitmapUtil.isBitmapOk(toFile2)) {
                toFile22.delete();
                notifyHeadDownloadFailByEventBus(contact);
            } else {
                // The save runs on the io scheduler and reports on the main thread; event 9 is
                // posted only on true, and if nothing is emitted because the row is missing, no
                // event is posted.
                SaveContactHead2Db.saveHeadKey2Db(mContext, contact).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isSuccess) {
                        if (isSuccess) {
                            notifyHeadDownloadSuccessByEventBus(contact);
                        } else {
                            LogUtil.w("save contact customIcon to db fail.");
                        }
                    }
                });
            }
        }
    }

    private void downLoadHeadFail(DbContact contact) {
        // The flag entry is dropped on every failure so a later download starts clean.
        mDefaultHeads.remove(contact);
        notifyHeadDownloadFailByEventBus(contact);
    }

    /**
     * 通知头像下载成功
     *
     * @param obj 数据
     */
    private void notifyHeadDownloadSuccessByEventBus(Object obj) {
        // Event types are 9 for download success, 10 for download fail, 11 for upload success and
        // 12 for upload fail; 14 marks an unchanged head.
        ContactEventBusData busData = new ContactEventBusData(9, obj);
        EventBus.getDefault().post(busData);
    }

    /**
     * 通知头像下载失败
     *
     * @param obj 数据
     */
    private void notifyHeadDownloadFailByEventBus(Object obj) {
        ContactEventBusData busData = new ContactEventBusData(10, obj);
        EventBus.getDefault().post(busData);
    }

    private void notifyHeadUploadSuccessByEventBus(Object obj) {
        ContactEventBusData busData = new ContactEventBusData(11, obj);
        EventBus.getDefault().post(busData);
    }

    private void notifyHeadUploadFailByEventBus(Object obj) {
        ContactEventBusData busData = new ContactEventBusData(12, obj);
        EventBus.getDefault().post(busData);
    }

}
