/*
 * Keeps a contact's head image in step between a local file, cloud storage and the contact record.
 * Uploads run from uploadContactHead through updateContactHeadKey to onHeadUpdated, or to
 * restoreBackupHead on any failure. Downloads run from updateContactHead through
 * scheduleHeadDownload, requestDownloadToken and downloadHeadFile to saveHeadLocally. Both paths
 * share the stored key under "contactHeadKey_" plus the contact id, which updateContactHead
 * compares with customIcon to decide whether to fetch. The static downloadingKeys list stops one
 * key from being fetched twice at once. Results go out as EventObserver codes 401 and 402 and as
 * EventBus ContactEventBusData codes 10, 11 and 12.
 */
package com.brirevan.contact.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.icloud.ICloudApi;
import com.brirevan.component.api.icloud.callback.OnDownLoadListener;
import com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener;
import com.brirevan.component.api.icloud.callback.OnUpLoadListener;
import com.brirevan.watch.view.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.FileConstants;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactHeadManager {
    /**
     * Guards saveHeadLocally so that the copy, temp-file delete and key save of two finished
     * downloads do not interleave. The lock belongs to one instance, so it does not order work
     * between two managers.
     */
    private final Object lock = new Object();
    private Context mContext;
    /**
     * Bound to the main looper, so scheduled downloads start on the main thread whatever thread
     * called updateContactHead.
     */
    private Handler mHandler;
    /**
     * Holds the keys whose token request or download is in progress. It is static, so every
     * instance shares it. A key is added in requestDownloadToken and removed when the token
     * request fails, the download errors or progress reaches the total.
     */
    private static List<String> downloadingKeys = new ArrayList<>();

    public ContactHeadManager(Context context) {
        this.mContext = context;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uploads the file at the contact's head image path under a fresh random name. Progress is
     * ignored, success moves on to updateContactHeadKey, and failure restores the backup copy of
     * the old head.
     */
    public void uploadContactHead(final DbContact contact) {
        if (contact == null) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }
        // A UUID such as 123e4567-e89b-12d3-a456-426614174000 loses its four dashes, leaving a
        // 32-character name.
        String randomFileName = UUID.randomUUID().toString().replaceAll("-","");
        String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contact.getContactId());
        ICloudApi.upLoadFileByCover(mContext, 1, randomFileName, contactHeadImagePath, new OnUpLoadListener() {
            @Override
            public void onProgress(String fileKey, double percent) {

            }

            @Override
            public void onSuccess(String url) {
                LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                //更新联系人的头像
                updateContactHeadKey(url, contact);
            }

            @Override
            public void onFailure(String fileKey, int errorCode, String message) {
                restoreBackupHead(contact);
            }
        });
    }

    /**
     * Saves the returned url as the local key first. It then sends a NetContactInfo built from the
     * contact's current fields with customIcon replaced by the url. A null url or contact does
     * nothing here, so the backup file stays in place.
     */
    private void updateContactHeadKey(String url, final DbContact contact) {
        if (url == null || contact == null) {
            return;
        }
        ShareToolManger.getDefaultInstance(mContext).saveString("contactHeadKey_" + contact.getContactId(), url);
        NetContactInfo contactInfo = new NetContactInfo();
        contactInfo.setId(contact.getContactId());
        contactInfo.setWatchId(contact.getWatchId());
        contactInfo.setMobileNumber(contact.getLongNumber());
        contactInfo.setMobileNumberIsHide(contact.getLongNumberIsHide());
        contactInfo.setSalutation(contact.getSalutation());
        contactInfo.setShortNumber(contact.getShortNumber());
        contactInfo.setShortNumberIsHide(contact.getShortNumberIsHide());
        contactInfo.setNumberId(contact.getNumberId());
        contactInfo.setType(contact.getContactType());
        contactInfo.setCustomIcon(url);
        // Role is copied only when set; otherwise NetContactInfo keeps its own value.
        if (contact.getRole() != null) {
            contactInfo.setRole(contact.getRole());
        }
        contactInfo.setIsFrequent(contact.getIsFrequent());
        ContactServiceImpl.getInstance(mContext).updateContactInfoAsync(contactInfo,
                new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact contactInfo) {
                        // The returned record gets the new url before event 11 is posted with it,
                        // so listeners see the uploaded key.
                        contactInfo.setCustomIcon(url);
                        onHeadUpdated(contactInfo);

                        //保存头像成功，通知刷新界面
                        EventObserver.activateEvent(null, 401);
                        LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT" +
                                "  end------");
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        restoreBackupHead(contact);
                    }
                });
    }

    /**
     * Runs after the server accepted the new icon. The backup of the previous head is no longer
     * needed, so it is deleted, with the result ignored when no such file exists, and event 11 is
     * posted with the updated contact.
     */
    private void onHeadUpdated(DbContact contact) {
        //删除未更换头像时备份的文件
        String contactHeadImageDir = PhoneFolderManager.getContactHeadImageDir();
        File backFile = new File(contactHeadImageDir, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);//原始上传文件，更换头像失败后需要将其恢复原文件名
        backFile.delete();

        postEvent11(contact);
    }

    /**
     * Undoes a failed upload or server update. The current head file is deleted and the backup is
     * copied into its place. Only then is the backup deleted, so the old image survives until the
     * copy is done. Event 12 reports the rollback.
     */
    private void restoreBackupHead(DbContact contact) {
        if (contact == null) {
            return;
        }

        //用备份文件恢复原始联系人头像文件
        File headFile = new File(PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));
        if (headFile.exists()) {
            headFile.delete();
        }
        HeadFileUtils.copyFile(PhoneFolderManager.getBackupUploadBeforeFilePath(), PhoneFolderManager.getContactHeadImagePath(contact.getContactId()));

        //删除原始上传文件
        String contactHeadImageDir = PhoneFolderManager.getContactHeadImageDir();
        File backFile = new File(contactHeadImageDir, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);//原始上传文件，更换头像失败了，不需要这个文件了
        if (backFile.exists()) {
            backFile.delete();
        }

        postEvent12(contact);
    }


    /**
     * Decides from customIcon and the stored key what to do with the local file. Example: stored
     * key "abc", customIcon "abc" and the file present only logs; the same with the file gone
     * schedules a download; customIcon "xyz" schedules a download; customIcon null or "default..."
     * deletes the file and posts 402.
     */
    public void updateContactHead(final DbContact contact) {
        if (contact == null) {
            return;
        }
        SharedTool shareToolManger = ShareToolManger.getDefaultInstance(mContext);
        String originKey = shareToolManger.getString("contactHeadKey_" + contact.getContactId());
        String customIcon = contact.getCustomIcon();
        //当前联系人是默认头像或者空
            if ((customIcon != null && customIcon.startsWith("default") || customIcon == null)) {
                deleteHeadFile(contact.getContactId());
                postEvent402(contact);
                return;
            }
        //头像key不一致，或者是默认好友头像需要更换为真正的头像key
        if (!customIcon.equals(originKey) || isDefaultFriendHead(mContext, contact)) {
            scheduleHeadDownload(customIcon, contact);
        } else {    //头像没有改变，先判断头像是否存在
            if (isHeadFileMissing(contact.getContactId())) {
                //头像文件不存在，需要进行下载操作
                scheduleHeadDownload(customIcon, contact);
            } else {
                LogUtil.d("contact head image don`t change.");
            }
        }
    }

    /**
     * 是否是默认的好友头像（首次获取到的头像key是默认头像，loadHead后更新到本地数据库）
     */
    private boolean isDefaultFriendHead(Context context, DbContact contact) {
        // Only LITTLE_FRIEND contacts whose stored friend_head_origin_key_ value differs from
        // friendIcon can qualify. The expected placeholder is the bind number plus "_1", compared
        // after stripping a "default_" prefix. Example: bind number 555 gives "555_1", so
        // customIcon "555_1" matches and a download is scheduled even when it equals the stored
        // key.
        if (contact.getContactType() != null && contact.getContactType().equals(ContactService.ContactType.LITTLE_FRIEND)) {
            if (!ShareToolManger.getDefaultInstance(context)
                    .getString("friend_head_origin_key_" + contact.getContactId()).equals(contact.getFriendIcon())) {
                String defaultIcon = contact.getFriendBindNumber() + "_1";
                String currentIcon = contact.getCustomIcon();
                if (currentIcon != null && currentIcon.startsWith("default")) {
                    currentIcon = currentIcon.replace("default_", "").trim();
                }
                //如果联系人头像是默认头像，则可能替换成真正的头像
                if (currentIcon == null || currentIcon.equals(defaultIcon)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isHeadFileMissing(String   contactId) {
        return !FileUtils.isFileExists( PhoneFolderManager.getContactHeadImagePath(contactId));
    }

    /**
     * Returns true when there is nothing to delete, either because the id is empty or the file is
     * missing. Otherwise it returns the result of the delete.
     */
    private boolean deleteHeadFile(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return true;
        }

        String contactHeadImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        File headFile = new File(contactHeadImagePath);
        return  !headFile.exists()|| headFile.delete();
    }

    /**
     * Waits ten seconds before asking for a token, passing 100 and "jpg" as given. Repeated calls
     * within that time each queue a runnable, and requestDownloadToken drops the duplicates while
     * the first is still in flight.
     */
    private void scheduleHeadDownload(final String key, final DbContact contact) {
        if (TextUtils.isEmpty(key)) {   //没有customIcon 不需要下载
            return;
        }
        //延迟10秒下载
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDownloadToken(key, 100, "jpg", contact);
            }
        }, 10 * 1000L);
    }

    private void requestDownloadToken(final String key, int code, String type, final DbContact contact) {
        LogUtil.d("获取下载头像文件的token:" + key);
        // A key already being fetched returns here without posting any event, so one download
        // serves every request queued for it.
        if (downloadingKeys.contains(key)) {
            LogUtil.d("downHeadFile: already contains key" + key);
            return;
        }
        downloadingKeys.add(key);
        List<String> paths = new ArrayList<>();
        paths.add(key);
        ICloudApi.getBitmapDownloadToken(mContext, paths, null, null, code, type,
                new OnDownLoadTokenListener() {
                    @Override
                    public void onSuccess(List<String> list) {
                        // Only one path was requested, so only the first token is used. An empty
                        // or null list counts as failure and frees the key.
                        if (list != null && list.size() > 0) {
                            String token = list.get(0);
                            LogUtil.w("头像下载token：" + (TextUtils.isEmpty(token) ? "empty" : "***"));
                            downloadHeadFile(token, contact, key);
                        } else {
                            LogUtil.w("头像token获取失败");
                            notifyHeadFailed(contact);
                            downloadingKeys.remove(key);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        LogUtil.w("头像token获取失败");
                        notifyHeadFailed(contact);
                        downloadingKeys.remove(key);
                    }
                });
    }

    private void downloadHeadFile(String token, final DbContact contact, final String key) {
        ICloudApi.downLoadForFile(mContext, token, PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(contact.getContactId()), new OnDownLoadListener() {
                    @Override
                    public void onProgress(long completed, long total) {
                        // Completion is taken from progress reaching the total, not from onFinish.
                        // For example, 2048 of 2048 bytes saves the file and frees the key.
                        if (completed == total){
                            LogUtil.d("头像下载完成");
                            saveHeadLocally(contact);
                            downloadingKeys.remove(key);
                        }

                    }

                    @Override
                    public void onFinish(byte[] bytes) {

                    }

                    @Override
                    public void onError(int errorCode, String error) {
                        LogUtil.w("头像下载出错了");
                        notifyHeadFailed(contact);
                        downloadingKeys.remove(key);
                    }
                });
    }


    /**
     * Moves the downloaded temp file, named relative to the head directory, onto the head path and
     * deletes the temp. It records customIcon as the stored key before checking the image. A bad
     * bitmap is deleted and reported as event 10. Because the key now matches, the next
     * updateContactHead finds the file missing and downloads again.
     */
    private void saveHeadLocally(final DbContact contact) {
        if (contact == null) {
            return;
        }
        //保存数据流到本地文件，并更新本地 customIcon
        synchronized (lock) {    //防止文件同时多次写入保存
            String contactId = contact.getContactId();
            String customIcon = contact.getCustomIcon();
            String contactHeadImageDir = PhoneFolderManager.getContactHeadImageDir();
            final String ku = PhoneFolderManager.getContactHeadImagePath(contactId);

            HeadFileUtils.copyFile(contactHeadImageDir + PhoneFolderManager.getImageTempPath(contactId), ku);

            //删除临时文件
            File file = new File(contactHeadImageDir, PhoneFolderManager.getImageTempPath(contactId));
            file.delete();

            ShareToolManger.getDefaultInstance(mContext).saveString("contactHeadKey_" + contactId, customIcon);

            File imageFile = new File(ku);
            if (imageFile.exists()) {
                if (!HeadBitmapUtil.isBitmapOk(ku)) {
                    imageFile.delete();
                    postEvent10(contact);
                    return;
                }
            }

            // Only a file that passed the check reaches the database save. On success Fresco's
            // cached copy for this path is evicted, so the new image shows instead of the one
            // cached under the same path, and then 402 is posted. A failed save only logs.
            SaveContactHead2Db.saveContactHeadToDb(mContext, contact)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean success) {
                            if (success) {
                                FrescoUtil.evictFromCache(ku);
                                postEvent402(contact);
                            } else {
                                LogUtil.w("save contact customIcon to db fail.");
                            }
                        }
                    });

        }

    }


    /**
     * Failed token requests, empty token lists and download errors all report as event 10.
     */
    private void notifyHeadFailed(DbContact contact) {
        postEvent10(contact);
    }

    private void postEvent402(Object handlerObj){
        //通知界面刷新联系人头像
        EventObserver.activateEvent(handlerObj, 402);
    }

    /**
     * 头像获取失败或解析错误
     */
    private void postEvent10(Object handlerObj){
        EventBus.getDefault().post(new ContactEventBusData(10,handlerObj));
    }

    private void postEvent11(Object handlerObj){
        EventBus.getDefault().post(new ContactEventBusData(11,handlerObj));
    }

    private void postEvent12(Object handlerObj){
        EventBus.getDefault().post(new ContactEventBusData(12,handlerObj));
    }


}
