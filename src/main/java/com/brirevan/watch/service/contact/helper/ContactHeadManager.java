/*
 * Keeps a contact's head image in step between local storage and the cloud store. Upload sends the
 * local head file, then writes the returned key onto the contact on the server; on either failure
 * the backup copy is put back over the head file. Download compares the contact's icon key with
 * the key kept in SharedTool and with the local file, then waits ten seconds and fetches a token
 * URL. It downloads to a temp file and copies that into place. Each outcome is reported by posting
 * a ContactEventBusData with a numeric type on the default EventBus.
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
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.icloud.ICloudManager;
import com.brirevan.watch.third.icloud.ICloudservice;
import com.brirevan.icloud.TokenManager;
import com.brirevan.watch.view.contact.bussiness.HeadBitmapUtil;
import com.brirevan.contact.event.ContactEventBusData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ContactHeadManager {
    private Context mContext;
    /**
     * Lock held while a downloaded temp file is copied into place, the temp file is removed and
     * the key is saved; each instance has its own lock.
     */
    private final Object syncObj = new Object();
    /**
     * Bound to the main looper, so the delayed download work posted by downloadHeadImage runs on
     * the main thread.
     */
    private Handler mHandler;

    public ContactHeadManager(Context context) {
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uploads the contact's current head file under a new random name; a null contact only logs
     * and returns. The string handed to onSuccess, not saveName, is what updateToServer stores as
     * the custom icon.
     */
    public void uploadContactHead(final DbContact dbContact) {
        if (null == dbContact) {
            LogUtil.e("you contact is null when upload contact head to server!");
            return;
        }
        // A UUID with its four dashes removed, leaving 32 hex characters.
        String saveName = UUID.randomUUID().toString().replaceAll("-", "");
        String filePath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
        ICloudservice.upLoadFileByCover(mContext, 1, saveName, filePath, new ICloudManager.OnUpLoadListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.i("congratulation :) contact head upload to qiNiu success.");
                updateToServer(s, dbContact);
            }

            @Override
            public void onFailure(String s, int code, String reason) {
                uploadHeadFail(dbContact);
            }

            // Upload progress is ignored; only the final success or failure drives the flow.
            @Override
            public void onProgress(String s, double v) {

            }
        });
    }

    /**
     * Records the uploaded key in SharedTool before the server call, then sends a NetContactInfo
     * copied field by field from the local contact, with customIcon replaced by the new key.
     * Nothing here clears the SharedTool key if the server update later fails.
     */
    private void updateToServer(final String saveName, final DbContact dbContact) {
        if (null == saveName || null == dbContact) {
            return;
        }
        SharedTool.getInstance(mContext).saveContactHeadKey(dbContact.getContactId(), saveName);
        NetContactInfo toUpdateContact = new NetContactInfo();
        toUpdateContact.setId(dbContact.getContactId());
        toUpdateContact.setWatchId(dbContact.getWatchId());
        toUpdateContact.setMobileNumber(dbContact.getLongNumber());
        toUpdateContact.setMobileNumberIsHide(dbContact.getLongNumberIsHide());
        toUpdateContact.setSalutation(dbContact.getSalutation());
        toUpdateContact.setShortNumber(dbContact.getShortNumber());
        toUpdateContact.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        toUpdateContact.setNumberId(dbContact.getNumberId());
        toUpdateContact.setType(dbContact.getContactType());
        toUpdateContact.setCustomIcon(saveName);
        // Role is copied only when set; otherwise it is left unset on the request.
        if (dbContact.getRole() != null) {
            toUpdateContact.setRole(dbContact.getRole());
        }
        toUpdateContact.setIsFrequent(dbContact.getIsFrequent());
        ContactServiceImpl.getInstance(mContext)
                .updateContactInfoAsync(toUpdateContact, new ContactService.OnUpdateContactInfoListener() {
                    @Override
                    public void onSuccess(DbContact dbContact) {
                        // This dbContact is the callback's parameter, which shadows the outer one;
                        // the new key is set on it before the success events are posted.
                        dbContact.setCustomIcon(saveName);
                        upLoadHeadSuccess(dbContact);
                        ContactEventBusData eventBusData = new ContactEventBusData();
                        // Type 5 is posted in addition to the type 11 event that upLoadHeadSuccess
                        // posts.
                        eventBusData.setType(5);
                        EventBus.getDefault().post(eventBusData);
                        LogUtil.i("eventBusForRefresh post tag REFRESH_CONTACT  end------");
                    }

                    @Override
                    public void onFail(CodeWapper codeWapper) {
                        // Here dbContact is the outer contact, so the head file is restored for
                        // the contact that was uploaded.
                        uploadHeadFail(dbContact);
                    }
                });
    }

    /**
     * Discards the pre-upload backup in the head image dir, since the uploaded image is now the
     * one to keep, then posts event type 11.
     */
    private void upLoadHeadSuccess(DbContact dbContact) {
        //成功后: 删除备份文件
        String dirPath = PhoneFolderManager.getContactHeadImageDir();
        File backupFile = new File(dirPath, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
        backupFile.delete();
        notifyHeadUploadSuccessByEventBus(dbContact);
    }

    /**
     * A null contact is ignored and posts no event. Otherwise the head file is replaced by a copy
     * of the pre-upload backup, the backup file in the head image dir is removed, and event type
     * 12 is posted.
     */
    private void uploadHeadFail(DbContact dbContact) {
        if (dbContact != null) {
            //失败，重置回备份文件
            File headFile = new File(PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId()));
            if (headFile.exists()) {
                headFile.delete();
            }
            HeadFileUtils.copyFile(PhoneFolderManager.getBackupUploadBeforeFilePath(),
                    PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId()));
            String dirPath = PhoneFolderManager.getContactHeadImageDir();
            File backupFile = new File(dirPath, "backup_upload_before" + FileConstants.IFileName.SAVED_JPG_EXTENSION);
            if (backupFile.exists()) {
                backupFile.delete();
            }
            notifyHeadUploadFailByEventBus(dbContact);
        }
    }

    /**
     * Decides whether the head image must be fetched. A real key (non-null and not starting with
     * "default") is downloaded when it differs from the SharedTool key, when
     * isLittleFriendAndOriginIconChange is true, or when the local file is missing. Otherwise
     * nothing happens. A null contact is ignored.
     */
    public void isNeedDownloadHeadImage(DbContact dbContact) {
        if (null != dbContact) {
            String customIcon = SharedTool.getInstance(mContext).getContactHeadKey(dbContact.getContactId());
            String dbCustomIcon = dbContact.getCustomIcon();
            if (null != dbCustomIcon && !dbCustomIcon.startsWith("default")) {
                if (dbCustomIcon.equals(customIcon) && !isLittleFriendAndOriginIconChange(mContext, dbContact)) {
                    if (isHeadImageDelete(dbContact.getContactId())) {
                        downloadHeadImage(dbCustomIcon, dbContact);
                    } else {
                        LogUtil.d("contact head image don`t change.");
                    }
                } else {
                    downloadHeadImage(dbCustomIcon, dbContact);
                }
            } else {
                // 默认头像：删除本地头像文件，并发送下载成功事件
                deleteHeadFile(dbContact.getContactId());
                notifyHeadDownloadSuccessByEventBus(dbContact);
            }
        }
    }

    /**
     * True only for LITTLE_FRIEND contacts whose friend icon no longer matches the origin key
     * saved in SharedTool, and whose custom icon, with any "default_" prefix stripped, is null or
     * equals the bind number plus "_1". Example: bind number 138 gives "138_1", so custom icon
     * "138_1" returns true. From isNeedDownloadHeadImage the icon is never null or
     * "default"-prefixed, so only the equality case can apply there.
     */
    private boolean isLittleFriendAndOriginIconChange(Context context, DbContact dbContact) {
        if (dbContact.getContactType() != null && dbContact.getContactType().equals(ContactService.ContactType.LITTLE_FRIEND)) {
            String originKey = SharedTool.getInstance(context).getFriendHeadOriginKey(dbContact.getContactId());
            if (!originKey.equals(dbContact.getFriendIcon())) {
                String defaultStr = dbContact.getFriendBindNumber() + "_1";
                String customIcon = dbContact.getCustomIcon();
                if (customIcon != null && customIcon.startsWith("default")) {
                    customIcon = customIcon.replace("default_", "").trim();
                }
                if (customIcon == null || customIcon.equals(defaultStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when no file exists at the contact's head image path; this lets a key already recorded
     * locally be downloaded again.
     */
    private boolean isHeadImageDelete(String contactId) {
        return !FileUtils.isFileExists(PhoneFolderManager.getContactHeadImagePath(contactId));
    }

    /**
     * Returns false only when the file exists and its delete fails; an empty contactId does
     * nothing and returns true. The caller ignores the result.
     */
    private boolean deleteHeadFile(String contactId) {
        if (!TextUtils.isEmpty(contactId)) {
            String filePath = PhoneFolderManager.getContactHeadImagePath(contactId);
            File headFile = new File(filePath);
            if (headFile.exists()) {
                if (!headFile.delete()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Schedules downHeadFile on the main-thread handler after ten seconds; an empty key schedules
     * nothing and posts no event. Calls made within the delay each schedule their own download.
     */
    private void downloadHeadImage(final String customIcon, final DbContact dbContact) {
        if (!TextUtils.isEmpty(customIcon)) {
            // 延迟 10 秒后再下载头像文件
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downHeadFile(customIcon, 100, "jpg", dbContact);
                }
            }, 10 * 1000);
        }
    }

    /**
     * 文件下载
     */
    private void downHeadFile(final String customIcon, int thumb_length, String subfix, final DbContact dbContact) {
        LogUtil.d("获取下载头像文件的token:" + customIcon);
        // The token request carries exactly one key, so only the first returned URL is used.
        List<String> keys = new ArrayList<String>();
        keys.add(customIcon);
        TokenManager.getDownloadToken(mContext, 0, keys, null, null, thumb_length, subfix, new com.brirevan.component.api.icloud.callback.OnDownLoadTokenListener() {
            @Override
            public void onSuccess(final List<String> urls) {
                // A null or empty URL list is treated like a token failure and posts event type
                // 10.
                if (urls == null || urls.size() <= 0) {
                    LogUtil.w("头像token获取失败");
                    downLoadHeadFail(dbContact);
                    return;
                }
                final String url = urls.get(0);
                LogUtil.w("头像下载token获取成功");
                downLoadFile(url, dbContact);
            }

            @Override
            public void onFailure(String reason) {
                LogUtil.w("头像token获取失败");
                downLoadHeadFail(dbContact);
            }
        });
    }

    /**
     * 下载文件
     */
    private void downLoadFile(String url, final DbContact dbContact) {

        // Writes into the head image dir under the temp name from getImageTempPath, so the
        // existing head file stays untouched until downLoadHeadSuccess copies over it.
        ICloudservice.downLoadForFile(mContext, url, PhoneFolderManager.getContactHeadImageDir(),
                PhoneFolderManager.getImageTempPath(dbContact.getContactId()),
                new ICloudManager.OnDownLoadListener() {
                    // The byte array is ignored; completion is detected in onProgress instead.
                    @Override
                    public void onFinish(byte[] file) {

                    }

                    @Override
                    public void onError(int errorCode, String reason) {
                        LogUtil.w("头像下载出错了");
                        downLoadHeadFail(dbContact);
                    }

                    @Override
                    public void onProgress(long bytesRead, long contentLength) {
                        // Success is inferred when the bytes read reach the content length;
                        // downLoadHeadSuccess then moves the file into place.
                        if (bytesRead == contentLength) {
                            LogUtil.d("头像下载完成");
                            downLoadHeadSuccess(dbContact);
                        }
                    }

                });
    }

    /**
     * Moves the downloaded temp file onto the head image path under syncObj, then checks the
     * image. The key is saved to SharedTool before the check. If the bitmap is rejected and the
     * file deleted, a later isNeedDownloadHeadImage sees the missing file and downloads again.
     */
    private void downLoadHeadSuccess(final DbContact dbContact) {
        if (null != dbContact) {
            synchronized (syncObj) {
                String contactId = dbContact.getContactId();
                String customIcon = dbContact.getCustomIcon();
                String dirPath = PhoneFolderManager.getContactHeadImageDir();
                // The temp name from getImageTempPath is used relative to dirPath: joined by
                // string concatenation for the copy and as a child path for the delete.
                String headImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);

                //拷贝
                HeadFileUtils.copyFile(dirPath + PhoneFolderManager.getImageTempPath(contactId),
                        headImagePath);

                //删除temp
                File tempFile = new File(dirPath, PhoneFolderManager.getImageTempPath(contactId));
                tempFile.delete();

                // 保存本地对应的联系人头像信息
                SharedTool.getInstance(mContext).saveContactHeadKey(contactId, customIcon);
                File headImageFile = new File(headImagePath);
                if (headImageFile.exists() && !HeadBitmapUtil.isBitmapOk(headImagePath)) {
                    headImageFile.delete();
                    notifyHeadDownloadFailByEventBus(dbContact);
                } else {
                    // The database write runs through an Rx observable and its result is handled
                    // on the main thread. True posts event type 9, while false only logs and posts
                    // no event.
                    SaveContactHead2Db.saveHeadKey2Db(mContext, dbContact).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        notifyHeadDownloadSuccessByEventBus(dbContact);
                                    } else {
                                        LogUtil.w("save contact customIcon to db fail.");
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Posts event type 10 with the contact; the temp download file is not removed here.
     */
    private void downLoadHeadFail(DbContact dbContact) {
        notifyHeadDownloadFailByEventBus(dbContact);
    }

    /**
     * Event type 9 is posted both after a successful download and when a contact falls back to a
     * default icon.
     */
    private void notifyHeadDownloadSuccessByEventBus(Object object) {
        ContactEventBusData eventBusData = new ContactEventBusData(9, object);
        EventBus.getDefault().post(eventBusData);
    }

    private void notifyHeadDownloadFailByEventBus(Object object) {
        ContactEventBusData eventBusData = new ContactEventBusData(10, object);
        EventBus.getDefault().post(eventBusData);
    }

    private void notifyHeadUploadSuccessByEventBus(Object object) {
        ContactEventBusData eventBusData = new ContactEventBusData(11, object);
        EventBus.getDefault().post(eventBusData);
    }

    private void notifyHeadUploadFailByEventBus(Object object) {
        ContactEventBusData eventBusData = new ContactEventBusData(12, object);
        EventBus.getDefault().post(eventBusData);
    }
}
