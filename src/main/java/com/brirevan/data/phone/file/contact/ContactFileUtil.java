/*
 * Manages head-image files for a baby (watch), for contacts and for friends. It finds them through
 * PhoneFolderManager, shows them in a SimpleDraweeView via FrescoUtil, deletes them, and evicts
 * Fresco cache entries so a rewritten file is reloaded. The photo flow runs in order:
 * setContactHeadPath2Uri gives the camera a target file, and getZoomPhotoUri backs up the current
 * head and names the crop output. The after-crop methods then save the cropped Bitmap as PNG and
 * remove the camera file. If an upload fails, restoreBackupHeadImageFile or uploadHeadFailFile
 * copy the backup back. Async deletes pair a public Func1 with a synchronous worker, run it on the
 * io scheduler and report to an OnFileListener on the main thread.
 */
package com.brirevan.data.phone.file.contact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brirevan.data.common.file.FileListenerUtil;
import com.brirevan.data.common.file.OnFileListener;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.ImageUtils;
import com.brirevan.data.fresco.FrescoUtil;
import com.brirevan.data.phone.file.HeadFileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 用户文件业务类
 */
public class ContactFileUtil {
    
    /**
     * Used as the tag for the LogUtil.e calls in getZoomPhotoUri.
     */
    private static final String TAG = "ContactOperaFileBusiness";
    
    /**
     * 删除宝贝头像
     *
     * @param watchId 手表id
     */
    public static void deleteBabyImg(String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException("watchId");
        }
        String path = PhoneFolderManager.getHeadImagePath(watchId);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the Fresco cache entry for the watch head path is evicted; the file on disk stays.
        FrescoUtil.evictFromCache(path);
    }
    
    /**
     * 把默认的头像设置给好友
     *
     * @param contactFriendId 好友id
     * @param simpleDraweeView 需要设置头像的view
     * @return 是否设置成功
     */
    public static boolean setFriendDefaultHeadFile(String contactFriendId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(contactFriendId)) {
            throw new IllegalArgumentException("contactFriendId");
        }
        String path = PhoneFolderManager.getFriendDefaultHeadImagePath(contactFriendId);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // True only when a circular load was started for an existing file; on false the view is
        // left untouched.
        File file = new File(path);
        if (file.exists()) {
            FrescoUtil.with(simpleDraweeView).setAsCircle().load(path);
            return true;
        }
         return false;
    }
    
    /**
     * 异步删除好友的默认头像
     *
     * @param contactFriendId 好友id
     * @return true
     */
    public static boolean deleteFriendDefaultHeadImage(final String contactFriendId, final OnFileListener listener) {
        if (TextUtils.isEmpty(contactFriendId)) {
            throw new IllegalArgumentException("contactFriendId");
        }
        // The return value is always true once the work is scheduled; the real outcome arrives
        // later through the listener.
        Observable.just(contactFriendId)
                .map(deleteFriendDefaultHeadImageFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // Any Boolean, including false for a missing or undeleted file, reaches
                        // onSuccess; onFail is reached only when the Func1 yields null.
                        if (result != null) {
                            FileListenerUtil.onSuccess(listener);
                        } else {
                            String message = String.format("query contact by contactFriendId:%s fail.",
                                    contactFriendId);
                            FileListenerUtil.onFail(listener, message);
                        }
                    }
                });
        return true;
        
    }
    
    
    public static Func1<String, Boolean> deleteFriendDefaultHeadImageFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String contactFriendId) {
                // Empty ids become null instead of an exception, so the case is routed to the
                // listener's onFail branch.
                if (TextUtils.isEmpty(contactFriendId)) {
                    return null;
                }
                return deleteFriendDefaultHeadImage(contactFriendId);
            }
        };
    }
    
    
    /**
     * 同步删除好友的默认头像
     *
     * @param contactFriendId 好友id
     * @return 文件存在且删除成功时为true
     */
    public static boolean deleteFriendDefaultHeadImage(final String contactFriendId) {
        if (TextUtils.isEmpty(contactFriendId)) {
            throw new IllegalArgumentException("contactFriendId");
        }
        String path = PhoneFolderManager.getFriendDefaultHeadImagePath(contactFriendId);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Short-circuits, so delete is attempted only on an existing file; a missing file yields
        // false rather than an error.
        return file.exists() && file.delete();
    }
    
    /**
     * 设置用户头像
     *
     * @param contactId 用户id
     * @param simpleDraweeView 需要显示头像的view
     */
    public static boolean setContactHeadFile(String contactId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId");
        }
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        
        // Unlike setBabyHeadImageFile, no default resource is loaded here; on false the view keeps
        // whatever it showed before.
        if (file.exists()) {
            FrescoUtil.with(simpleDraweeView).setAsCircle().load(path);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 删除用户头像文件
     *
     * @param contactId 用户id
     */
    public static void deleteContactHeadFile(final String contactId, final OnFileListener fileListener) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactFriendId");
        }
        // Same scheduling and listener rules as deleteFriendDefaultHeadImage: any non-null
        // Boolean, including false from a failed delete, is reported as success.
        Observable.just(contactId)
                .map(deleteContactHeadFileFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result != null) {
                            FileListenerUtil.onSuccess(fileListener);
                        } else {
                            String message = String.format("query contact by contactFriendId:%s fail.",
                                    contactId);
                            FileListenerUtil.onFail(fileListener, message);
                        }
                    }
                });
        
    }
    
    public static Func1<String, Boolean> deleteContactHeadFileFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(final String contactId) {
                if (TextUtils.isEmpty(contactId)) {
                    return null;
                }
                return deleteContactHeadFile(contactId);
            }
        };
    }
    
    /**
     * A file that is already missing counts as success (true). For an existing file, the
     * disk-cache entry is evicted before deletion so Fresco does not serve the old image from
     * disk.
     */
    public static boolean deleteContactHeadFile(final String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        File file = new File(path);
        if (file.exists()) {
            FrescoUtil.evictFromDiskCache(path);
            return file.delete();
        }

        return true;
    }
    
    /**
     * 设置宝贝头像
     *
     * @param watchId 手表id
     * @param defaultHeadId 默认头像id
     * @param simpleDraweeView 需要显示头像的view
     */
    public static void setBabyHeadImageFile(String watchId, int defaultHeadId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException("watchId must not be null.");
        }
        String babyPath = PhoneFolderManager.getHeadImagePath(watchId);
        
        // A null path or a missing file loads the default resource; no circle shape is applied in
        // any branch of this method.
        if (babyPath == null || !FileUtils.isFileExists(babyPath)) {
            FrescoUtil.with(simpleDraweeView).load(defaultHeadId);
        } else {
            File file = new File(babyPath);
            // The whole file is decoded as a test. An undecodable file is deleted, so the next
            // call goes straight to the default image instead of decoding again.
            if (!isBitmapOk(babyPath)) {
                FileUtils.deleteFile(file);
                FrescoUtil.with(simpleDraweeView).load(defaultHeadId);
            } else {
                FrescoUtil.with(simpleDraweeView).load(babyPath);
            }
        }
    }
    
    /**
     * 当裁剪完成后设置头像
     *
     * @param bitmap 裁剪后的bitmap
     * @param contactId 用户id
     * @param simpleDraweeView 需要显示头像的view
     */
    public static boolean setContactHeadImageWhenCropFile(Bitmap bitmap, String contactId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        // Returns false without saving anything when no head path can be resolved for the contact.
        String headImagePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        if (TextUtils.isEmpty(headImagePath)) {
            return false;
        }
        // The crop is written before the photo file is deleted, and it fails only when that file
        // stays.
        ImageUtils.save(bitmap, headImagePath, Bitmap.CompressFormat.PNG);// 保存到本地
        
        //如果不为空则删除
        File file = new File(PhoneFolderManager.getContactHeadPhotoPath());
        // If the camera file is already gone, there is nothing to delete and the saved crop is
        // still shown.
        if (file.delete() || !file.exists()) {// 删除拍照预留文件
            // Eviction must come before the load; otherwise Fresco can return the image it cached
            // for this path before the crop was saved.
            FrescoUtil.evictFromCache(headImagePath);
            FrescoUtil.with(simpleDraweeView).setAsCircle().load(headImagePath);
            return true;
        }
        return false;
    }
    
    /**
     * 判断图片文件是否有效
     */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public static boolean isBitmapOk(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        
        if (!new File(fileName).exists()) {
            return false;
        }
        
        Bitmap bitmap = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(fileName);
            bitmap = BitmapFactory.decodeStream(fileInputStream);
        } catch (Exception e) {
            LogUtil.e(e);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return bitmap != null;
    }
    
    /**
     * 当上传头像失败时，还原备份的头像
     *
     * @param key 手表id(若是宝贝)
     */
    public static void restoreBackupHeadImageFile(String key) {
        // Returns early when no backup file exists, leaving the current head untouched.
        String uploadBeforeFilePath = PhoneFolderManager.getBackupUploadBeforeFilePath();
        if (!new File(uploadBeforeFilePath).exists()) {
            return;
        }
        // 先删除库里的图片
        File file = new File(PhoneFolderManager.getContactHeadImagePath(key));
        // The current head file is removed, then replaced by a copy of the backup, and the backup
        // itself is deleted afterwards, so a second call returns early at the existence check.
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }
        // 复制图片
        FileUtils.copyFile(uploadBeforeFilePath, PhoneFolderManager.getContactHeadImagePath(key));
        // 删除备份图片
        File backFile = new File(uploadBeforeFilePath);
        if (backFile.exists()) {
            FileUtils.deleteFile(backFile);
        }
        // The cache entry evicted is the one keyed by the backup path.
        FrescoUtil.evictFromCache(uploadBeforeFilePath);
    }
    
    /**
     * 处理宝贝头像裁剪后的事件
     *
     * @param bitmap 裁剪后的bitmap对象
     * @param watchId 手表id
     * @param simpleDraweeView 需要设置头像的view
     */
    public static boolean dealBabyHeadAfterCropFile(Bitmap bitmap, String watchId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(watchId)) {
            throw new IllegalArgumentException("watchId must not be null.");
        }
        String path = PhoneFolderManager.getHeadImagePath(watchId);
        // The crop is saved before the camera file is deleted.
        // HeadFileUtils.createNormalBitmap(watchId, 0) must then report success before the cache
        // is evicted and the view reloaded; on failure the saved PNG stays but the view is not
        // refreshed.
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
        // 如果不为空则删除
        FileUtils.deleteFile(new File(PhoneFolderManager.getHeadPhotoGraphPath()));
        if (HeadFileUtils.createNormalBitmap(watchId, 0)) {
            FrescoUtil.evictFromCache(path);
            FrescoUtil.with(simpleDraweeView).load(path);
            return true;
        } else {
            LogUtil.e("图片创建失败");
            return false;
        }
    }
    
    /**
     * 处理联系人头像裁剪后的事件
     *
     * @param bitmap 裁剪后的bitmap对象
     * @param contactId 联系人id
     * @param simpleDraweeView 需要设置头像的view
     */
    public static void dealContactHeadAfterCropFile(Bitmap bitmap, String contactId, SimpleDraweeView simpleDraweeView) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.PNG);
        // 如果不为空则删除
        FileUtils.deleteFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
        // Unlike setContactHeadImageWhenCropFile, the result of deleting the camera file is
        // ignored and the view is always reloaded.
        FrescoUtil.evictFromCache(path);
        FrescoUtil.with(simpleDraweeView).setAsCircle().load(path);
    }
    
    /**
     * 删除联系人头像
     *
     * @param contactId 联系人id
     */
    public static void deleteContactImg(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        String path = PhoneFolderManager.getContactHeadImagePath(contactId);
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Only the Fresco cache is cleared; the file remains on disk.
        FrescoUtil.evictFromCache(path);
    }
    
    /**
     * 返回一个URi文件给调用系统相机 存放拍照返回数据
     *
     * @return Uri Uri带文件路径由系统相机去存放拍照后的图片。
     */
    public static Uri setContactHeadPath2Uri() {
        // The contact head directory is created if missing before the camera photo Uri is handed
        // out; only a Uri is built, and no photo file is created here.
        File file = new File(PhoneFolderManager.getContactHeadImageDir());
        if (!file.exists()) {
            file.mkdirs();
        }
        return Uri.fromFile(new File(PhoneFolderManager.getContactHeadPhotoPath()));
    }
    
    /**
     * 删除用户或宝贝旧的头像
     *
     * @param key 用户id
     */
    public static void deleteOldHeadImage(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        // The friend default path is used only when the contact path is empty, so at most one file
        // is deleted per call.
        String path = PhoneFolderManager.getContactHeadImagePath(key);
        if (TextUtils.isEmpty(path)) {
            path = PhoneFolderManager.getFriendDefaultHeadImagePath(key);
        }
        if (!TextUtils.isEmpty(path)) {
            FileUtils.deleteFile(new File(path));
        }
    }
    
    /**
     * 把原图photoUri交给安卓系统图片裁剪，并给裁剪完的图指定地址uriImgPath
     *
     * @param photoUri 原图
     * @param isBabyHead true: 宝贝头像 false：普通联系人(亲情号码)头像
     * @param watchId 宝贝id
     * @param contactId 联系人id
     * @return Uri 返回指定路径的URI,用来存放裁剪后的图
     */
    public static Uri getZoomPhotoUri(Uri photoUri, boolean isBabyHead, String watchId, String contactId) {
        // Only contactId is required, even for a baby head where watchId selects the crop path; a
        // null photoUri is logged but does not stop the method.
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId and watchId must not be null.");
        }
        if (photoUri == null) {
            LogUtil.e(TAG, "uri is null");
        }
        File dir = new File(PhoneFolderManager.getContactHeadImageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 备份裁剪前的图片
        backupLocalImgFile(isBabyHead, watchId, contactId);
        String imagePath;
        if (isBabyHead) {
            imagePath = PhoneFolderManager.getHeadCropCachePath(watchId);
        } else {
            imagePath = PhoneFolderManager.getContactHeadCropCachePath(contactId);
        }
        if (TextUtils.isEmpty(imagePath)) {
            LogUtil.e(TAG, "imagepath is empty");
        }
        // Only a Uri is built from the crop path; no file is created at imagePath here.
        return Uri.fromFile(new File(imagePath));
    }
    
    /**
     * 保存最初需要上传的图片(宝贝与联系人)
     *
     * @param isBabyHead 是否是宝贝头像
     * @param watchId 手表id
     * @param contactId 联系人id
     */
    public static void backupLocalImgFile(boolean isBabyHead, String watchId, String contactId) {
        // contactId is required even when isBabyHead is true, where it is not used; nothing is
        // copied when the source head does not exist, so any earlier backup stays in place.
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        if (isBabyHead) {
            String originalPath = PhoneFolderManager.getHeadImagePath(watchId);
            if (originalPath != null && new File(originalPath).exists()) {
                FileUtils.copyFile(originalPath, PhoneFolderManager.getHeadTempFilePath());
            }
        } else {
            String originalPath = PhoneFolderManager.getContactHeadImagePath(contactId);
            if (originalPath != null && new File(originalPath).exists()) {
                FileUtils.copyFile(originalPath, PhoneFolderManager.getBackupUploadBeforeFilePath());
            }
        }
    }
    
    /**
     * 上传头像失败文件处理
     * 清除联系人头像的图片缓存
     *
     * @param contactId 联系人id
     */
    public static void headUploadFailFile(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            throw new IllegalArgumentException("contactId must not be null.");
        }
        
        String filePath = PhoneFolderManager.getContactHeadImagePath(contactId);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Only evicts the cache entry for the contact head path; no file is touched, unlike
        // uploadHeadFailFile.
        FrescoUtil.evictFromCache(filePath);

    }
    
    
    /**
     * 上传头像失败文件处理
     * 普通用户上传失败文件还原
     *
     * @param contactId 联系人id
     */
    public static void uploadHeadFailFile(String contactId) {
        // 先删除库图片
        File fileTemp = new File(PhoneFolderManager.getContactHeadImagePath(contactId));
        // The head is deleted and the copy attempted whether or not a backup exists, and the
        // boolean results of both delete calls are ignored.
        if (fileTemp.exists()) {
            fileTemp.delete();
        }
        
        // 复制图片
        FileUtils.copyFile(
                PhoneFolderManager.getBackupUploadBeforeFilePath(),
                PhoneFolderManager.getContactHeadImagePath(contactId));
        // 删除备份图片
        File file = new File(PhoneFolderManager.getBackupUploadBeforeFilePath());
        if (file.exists()) {
            file.delete();
        }
        
    }
    
}
