/*
 * Keeps a contact's head image in step between local files and cloud storage. Uploading sends the
 * local head file under a random name, then writes the returned key into the watch friend record
 * on the server. Refreshing compares the server's icon key with the key cached in shared
 * preferences under "contactHeadKey_" plus the contact id. It downloads when they differ, when the
 * local file is missing, or when a change is forced, going through downloadHeadDelayed,
 * requestDownloadToken, downloadHeadFile and saveDownloadedHead. defaultIconContactIds carries
 * state from refreshContactHead to saveDownloadedHead, and each outcome is reported as a numbered
 * ContactEventBusData on EventBus or through EventObserver.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.watch.view.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.contact.service.impl.WatchFriendServiceImpl;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.data.phone.file.contact.ContactFileUtil;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LittleFriendHeadManager {

    /**
     * Delay used by downloadHeadDelayed when a negative delay is passed: 10 * 1000 = 10000 ms.
     */
    public static final int DELAY_MS = 10 * 1000;

    /**
     * Used for shared preferences, the cloud API and the friend service, and kept for the
     * manager's lifetime.
     */
    private Context mContext;

    public LittleFriendHeadManager(Context context) {
        mContext = context;
    }

    /**
     * Uploads the file at the contact's head image path. Success continues in onUploadSuccess and
     * failure in onUploadFailed; a null contact is only logged.
     */
    public void uploadContactHead(final DbContact contact) {
        if (contact == null) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }

        // Removing the dashes leaves the 32 hex digits of a random UUID as the upload name.
        String name = UUID.randomUUID().toString().replaceAll("-", "");
        String headImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        ICloudApi.upLoadFileByCover(mContext, 1, name, headImagePath, new
                OnUpLoadListener() {

                    @Override
                    public void onSuccess(String key) {
                        LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                        onUploadSuccess(key, contact);
                    }

                    @Override
                    public void onProgress(String fileKey, double percent) {

                    }

                    @Override
                    public void onFailure(String fileKey, int errorCode, String message) {
                        onUploadFailed(contact);
                    }

                });

    }

    /**
     * Caches the uploaded key as the contact's last bound head, so a later refreshContactHead with
     * the same key does not download it. It then sends a friend record built from the contact's
     * fields, with the new key as its custom icon.
     */
    private void onUploadSuccess(String key, final DbContact contact) {
        if (key == null || contact == null) {
            return;
        }
        ShareToolManger.getDefaultInstance(mContext).saveString("contactHeadKey_" +
                contact.getContactId(), key);
        NetWatchFriendInfo netWatchFriendInfo = new NetWatchFriendInfo();
        netWatchFriendInfo.setWatchId(contact.getWatchId());
        netWatchFriendInfo.setShortNumber(contact.getShortNumber());
        netWatchFriendInfo.setFriendId(contact.getFriendWatchId());
        netWatchFriendInfo.setFriendName(contact.getSalutation());
        netWatchFriendInfo.setMobileNumberIsHide(contact.getLongNumberIsHide());
        // A null long-number hide flag is sent as 0 rather than null.
        if (contact.getLongNumberIsHide() == null) {
            netWatchFriendInfo.setMobileNumberIsHide(0);
        }
        netWatchFriendInfo.setShortNumberIsHide(contact.getShortNumberIsHide());
        netWatchFriendInfo.setCustomIcon(key);
        // 联系人是否为常用联系人
        netWatchFriendInfo.setIsFrequent(contact.getIsFrequent());
        WatchFriendServiceImpl.getInstance(mContext).updateWatchFriendInfoAsync
                (netWatchFriendInfo, contact.getRemarkFriendName() == null ? 0 : contact
                        .getRemarkFriendName()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The cast relies on the service emitting the updated DbContact; the
                        // result is handled on the main thread.
                        DbContact updatedContact = (DbContact) o;
                        super.onNext(updatedContact);
                        // Sets the new key on the returned contact so the cleanup step and its
                        // event carry the uploaded icon.
                        updatedContact.setCustomIcon(key);
                        saveDownloadedHeadBackupCleanup(updatedContact);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper
                            commonCode) {
                        super.onHttpError(exception, commonCode);
                        // A server rejection is handled like a failed upload; the preference entry
                        // written above stays in place.
                        onUploadFailed(contact);
                    }
                });
    }

    /**
     * Deletes the jpg backup kept in the head image directory from before the upload, then posts
     * code 11 with the updated contact.
     */
    private void saveDownloadedHeadBackupCleanup(DbContact contact){
        // 删除上传前的备份文件
        String backupFilePath = PhoneFolderManager.getContactHeadImageDir();
        File file = new File(backupFilePath, "backup_upload_before" + FileConstants
                .IFileName.SAVED_JPG_EXTENSION);
        file.delete();
        postDownloadFailedEvent(contact);
    }

    /**
     * Needs a non-empty contact id. It records the failure through
     * ContactFileUtil.uploadHeadFailFile, then posts code 12.
     */
    private void onUploadFailed(final DbContact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        ContactFileUtil.uploadHeadFailFile(contact.getContactId());
        postUploadFailedEvent(contact);
    }

    private void postUploadFailedEvent(Object contact) {
        EventBus.getDefault().post(new ContactEventBusData(12, contact));
    }

    /**
     * Contact ids whose latest refreshed icon is a default one, read in saveDownloadedHead.
     */
    private final Set<String> defaultIconContactIds = Collections.synchronizedSet(new HashSet<String>());

    /**
     * A negative delayMs selects DELAY_MS. Example: cached key "abc", server key "abc", file
     * present and changeHead false, so code 14 is posted and nothing is downloaded.
     */
    public void refreshContactHead(final DbContact contact, int delayMs, boolean changeHead) {
        if (contact == null) {
            return;
        }
        String contactHeadLastBind = ShareToolManger.getDefaultInstance(mContext).getString
                ("contactHeadKey_" + contact.getContactId());
        String headName = contact.getCustomIcon();
        // 服务器返回的字段可能带 default_ 前缀，而缓存中没有，按缓存的格式处理
        if ((headName != null) && headName.startsWith("default")) {
            headName = headName.replace("default_", "").trim();
            contact.setCustomIcon(headName);
            defaultIconContactIds.add(contact.getContactId());
        } else {
            // Any other icon clears a mark left by an earlier refresh.
            defaultIconContactIds.remove(contact.getContactId());
        }
        // A forced change downloads even when the key matches; a null or empty name then stops in
        // downloadHeadDelayed without posting an event.
        if (changeHead) {
            downloadHeadDelayed(headName, contact, delayMs);
        } else if ((headName != null) && !headName.equals(contactHeadLastBind)) {
            // 服务器上的头像与本地的头像不同，需要重新下载
            downloadHeadDelayed(headName, contact, delayMs);
        } else if (headName != null && isHeadFileMissing(contact.getContactId())) {
            // 本地头像文件不存在，需要重新同步
            downloadHeadDelayed(headName, contact, delayMs);
        } else {
            // 服务器上的头像与本地头像相同
            EventBus.getDefault().post(new ContactEventBusData(14, contact));
            LogUtil.d("contact head image don`t change.");
        }
    }

    /**
     * True when no file exists at the contact's head image path.
     */
    private boolean isHeadFileMissing(String contactId) {
        String headImageName = PhoneFolderManager.getContactHeadImagePath(contactId);
        return !FileUtils.isFileExists(headImageName);
    }

    /**
     * Skips null or empty names and posts the token request to the main looper. The Handler is not
     * kept, so a pending request cannot be withdrawn here.
     */
    private void downloadHeadDelayed(final String headName, final DbContact contact, final int
            delayMs) {
        if (TextUtils.isEmpty(headName)) {
            return;
        }
        // 延迟下载，delayMs 小于 0 时使用默认延迟
        final int delayTime = (delayMs < 0) ? DELAY_MS : delayMs;
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks for a single file with scale 100 and format "jpg".
                        requestDownloadToken(headName, 100, "jpg", contact);
                    }
                }, delayTime);
    }

    /**
     * Keys with a request in flight, shared by every instance because the list is static. A key is
     * released on token failure, on download error and after the file is saved.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    private void requestDownloadToken(final String name, int scale, String format, final
    DbContact contact) {
        LogUtil.d("获取下载头像文件的token:" + name);
        // A second request for a key already in flight is dropped without posting any event.
        if (downloadingKeys.contains(name)) {
            LogUtil.d("downHeadFile: already contains key" + name);
        } else {
            downloadingKeys.add(name);
            List<String> files = new ArrayList<>();
            files.add(name);
            ICloudApi.getBitmapDownloadToken(mContext, files, null, null,
                    scale, format, new OnDownLoadTokenListener() {

                        @Override
                        public void onSuccess(List<String> tokens) {
                            // A null or empty token list counts as a failure: code 10 is posted
                            // and the key is released so a later refresh can retry.
                            if ((tokens == null) || (tokens.size() <= 0)) {
                                LogUtil.w("头像token获取失败");
                                notifyContactUpdated(contact);
                                downloadingKeys.remove(name);
                                return;
                            }

                            // Only one file was requested, so only the first token is used.
                            String headImageToken = tokens.get(0);
                            LogUtil.i("头像下载token：" + headImageToken);
                            downloadHeadFile(headImageToken, contact, name);
                        }

                        @Override
                        public void onFailure(String message) {
                            LogUtil.w("头像token获取失败");
                            notifyContactUpdated(contact);
                            downloadingKeys.remove(name);
                        }
                    });
        }

    }

    /**
     * Downloads into the head image directory under the contact's temp name. Completion is
     * detected in onProgress when the current count equals the total, and onFinish is not used.
     */
    private void downloadHeadFile(String token, final DbContact contact, final String key) {
        ICloudApi.downLoadForFile(mContext, token, PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(contact.getContactId
                ()), new OnDownLoadListener() {

                    @Override
                    public void onProgress(long currentCount, long totalCount) {
                        if (currentCount == totalCount) {
                            LogUtil.i("头像下载完成 total = " + totalCount);
                            // The save runs before the key is released, so a repeat request for
                            // this key is still dropped while it runs.
                            saveDownloadedHead(contact);
                            downloadingKeys.remove(key);
                        }
                    }

                    @Override
                    public void onFinish(byte[] data) {
                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        LogUtil.w("头像下载出错了");
                        // On a download error, code 10 is posted and the key is released for a
                        // retry.
                        notifyContactUpdated(contact);
                        downloadingKeys.remove(key);
                    }
                });
    }

    /**
     * For a contact marked with a default icon, the temp file is copied to both the contact head
     * path and the friend default path; otherwise it is copied only to the contact head path. The
     * temp file is then deleted and the key cached. If the target file exists but is not a
     * readable bitmap, it is deleted, code 10 is posted, and the database is left alone.
     */
    private void saveDownloadedHead(DbContact contact) {
        if (contact == null) {
            return;
        }
        String contactId = contact.getContactId();
        String customIcon = contact.getCustomIcon();
        String filePath = PhoneFolderManager.getContactHeadImageDir();
        String contactIdImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        String defaultHeadImagePath;
        if (defaultIconContactIds.contains(contactId)) {
            defaultHeadImagePath = PhoneFolderManager.getFriendDefaultHeadImagePath(contactId);
            HeadFileUtils.copyFile(filePath + PhoneFolderManager.getImageTempPath(contactId),
                    contactIdImagePath);
        } else {
            defaultHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        }
        HeadFileUtils.copyFile(filePath + PhoneFolderManager.getImageTempPath(contactId),
                defaultHeadImagePath);
        // 删除指定缓存文件
        File file = new File(filePath, PhoneFolderManager.getImageTempPath(contactId));
        file.delete();
        // This is written before the bitmap check. Without a default icon, a bad file is deleted
        // from the contact head path, so isHeadFileMissing makes the next refresh download again.
        ShareToolManger.getDefaultInstance(mContext).saveString("contactHeadKey_" + contactId,
                customIcon);
        File defaultHeadFile = new File(defaultHeadImagePath);
        if (defaultHeadFile.exists() && !HeadBitmapUtil.isBitmapOk(defaultHeadImagePath)) {
            defaultHeadFile.delete();
            postContactUpdatedEvent(contact);
            return;
        }
        String headImagePathFinal = defaultHeadImagePath;
        SaveContactHead2Db.saveContactHeadToDb(mContext, contact)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // Evicts the image cached for this path so views reload the new file,
                            // then activates EventObserver event 402.
                            FrescoUtil.evictFromCache(headImagePathFinal);
                            activateContactEvent(contact);
                        } else {
                            LogUtil.w("save contact customIcon to db fail.");
                        }
                    }
                });
    }

    /**
     * Posts code 10 for a contact whose head was not updated by a download.
     */
    private void notifyContactUpdated(DbContact contact) {
        postContactUpdatedEvent(contact);
    }

    private void activateContactEvent(Object contact) {
        EventObserver.activateEvent(contact, 402);
    }

    private void postContactUpdatedEvent(Object contact) {
        EventBus.getDefault().post(new ContactEventBusData(10, contact));
    }

    private void postDownloadFailedEvent(Object contact) {
        EventBus.getDefault().post(new ContactEventBusData(11, contact));
    }

}
