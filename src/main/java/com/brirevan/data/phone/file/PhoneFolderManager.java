/*
 * Builds the absolute paths of the folders and files the app stores on the device, and creates the
 * folders on demand. A path lands on the shared storage root, in the app's external files folder
 * or in internal files storage. init must run first: it stores the application context and the
 * apkType string that every root lookup switches on, and an unknown apkType makes those lookups
 * throw IllegalStateException. Each folder getter asks getStorageDir for a root using its own
 * FileConfig flag, appends a fixed subpath, creates the folder and returns "" on failure; the file
 * getters build on the folder getters and pass that "" through.
 */
package com.brirevan.data.phone.file;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.common.util.SDCardUtils;
import com.brirevan.data.phone.file.filepreference.FileUtil;
import com.brirevan.log.LogUtil;

import java.io.File;

/**
 * 描述：文件路径管理类
 * <ul>
 * <li>README：文件路径在每个包下都是独立的</li>
 * </ul>
 *
 */
public class PhoneFolderManager {

    private static final String TAG = "PhoneFolderManager";

    /**
     * Application context stored by init. Every branch of getStorageDir and the cache-path getters
     * dereference it, so calling them before init throws NullPointerException.
     */
    private static Context mContext;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private static final long MIN_BLOCK_SIZE = 10 * 1024 * 1024;

    /**
     * XTCDATA and TELWATCH are the values meant for the root parameter of getPhoneFileDir and
     * getPhoneFile. Those methods test only root == 1, so 2 or any other value selects the
     * telwatch branch.
     */
    public static final int XTCDATA = 1;//对应根目录XTCDATA
    public static final int TELWATCH = 2;//对应根目录telwatch

    /**
     * Set by init. The switches in getRootDir, getTelWatchDir, getPhoneFileDir and getPhoneFile
     * read it; a null value makes a Java string switch throw NullPointerException, and any string
     * other than "xtc", "okii" or "imoo" hits the IllegalStateException default.
     */
    private static String apkType;

    /**
     * 文件路径管理类，在Application初始化
     * @param context
     */
    public static void init(Application context, String apkType) {
        // Keeps the application-wide context rather than the object passed in, so the stored
        // reference stays valid for the whole process.
        mContext = context.getApplicationContext();
        FileConfig.build(context).setSavePath(false);
        PhoneFolderManager.apkType = apkType;
    }

    /**
     * 获取存储卡路径
     * @return String
     */
    public static String getStorageDir(boolean isSDCard) {
        // Has three outcomes. If external storage is enabled and writable, the method returns the
        // storage root when isSDCard is true, or the app folder under Android/data otherwise. In
        // every other case it falls back to internal files storage. Example: isSDCard false with
        // writable storage gives "<external>/Android/data/<package>/files".
        if (SDCardUtils.isSDCardEnable()) {
            // Each call runs the write probe again, so every path getter in this class touches the
            // storage root.
            String path = Environment.getExternalStorageDirectory().getPath();

            // 可写性始终在存储卡根目录上检测
            if (isSdCardWritable(path)) {
                if (isSDCard) {
                    return path;
                }
                return path + "/Android/data/" + mContext.getPackageName() + "/files";
            } else {
                LogUtil.i(TAG, "内部存储不可写");
                return mContext.getFilesDir().getPath();
            }
        } else {
            LogUtil.i(TAG, "内部存储不可用");
            return mContext.getFilesDir().getPath();
        }

    }

    /**
     * Synchronized on the class, so two callers never delete and recreate the same probe file at
     * the same moment.
     */
    private synchronized static boolean isSdCardWritable(String path) {
        // The probe file test.txt under path is deleted if present and then recreated; success is
        // taken as writability. This method does not remove it afterwards.
        String sdcardPath = path + "/" + "test.txt";//文件路径
        File file = new File(sdcardPath);
        return FileUtils.createFileByDeleteOldFile(file);
    }

    /**
     * 获取根目录（/XTCDATA）
     * @return String
     */
    public static String getRootDir() {
        // Builds the per-apkType root folder on the storage chosen by FileConfig.isRootSaveSDCard.
        // The result ends with "/", so callers append names directly; for "okii" it is
        // "<storage>/xtcdata/hkmotw/".
        String rootDir = "";
        String rootDirPath = getStorageDir(FileConfig.isRootSaveSDCard);
        switch (apkType) {
            case "xtc":
                rootDir = rootDirPath + "/xtcdata/";//根目录在XTCDATA
                break;
            case "okii":
                rootDir = rootDirPath + "/xtcdata/hkmotw/";//根目录在XTCDATA
                break;
            case "imoo":
                rootDir = rootDirPath + "/xtcdata/imoo/";//根目录在XTCDATA
                break;
            default:
                throw new IllegalStateException("ApkType没有初始化");
        }
        // Returns "" rather than a path that does not exist; callers detect this with
        // TextUtils.isEmpty.
        if (!FileUtils.createOrExistsDir(rootDir)) {
            return "";
        }

        return rootDir;
    }

    /**
     * 根目录路径，同 {@link #getRootDir()}
     */
    public static String getRootFolderPath() {
        // Alias kept for callers; identical result and side effects, including folder creation.
        return getRootDir();
    }

    /**
     * 获取根目录（/XTCDATA）
     * @return String
     */
    private static String getRootDir(boolean isSDCard) {
        // Same layout as the public getRootDir, but the caller picks the storage flag.
        // getErrorDataFilePath, getLogDir and getWatchLogDir use this so that each can sit on
        // different storage.
        String rootDir = "";
        String rootDirPath = getStorageDir(isSDCard);
        switch (apkType) {
            case "xtc":
                rootDir = rootDirPath + "/xtcdata/";//根目录在XTCDATA
                break;
            case "okii":
                rootDir = rootDirPath + "/xtcdata/hkmotw/";//根目录在XTCDATA
                break;
            case "imoo":
                rootDir = rootDirPath + "/xtcdata/imoo/";//根目录在XTCDATA
                break;
            default:
                throw new IllegalStateException("ApkType没有初始化");
        }
        if (!FileUtils.createOrExistsDir(rootDir)) {
            return "";
        }

        return rootDir;
    }

    /**
     * 获取telwatch目录（/telwatch）
     * @return String
     */
    public static String getTelWatchDir() {
        // The telwatch folder always sits inside the per-apkType root, e.g.
        // "<storage>/xtcdata/imoo/telwatch/" for "imoo". Storage is chosen by
        // FileConfig.isTelWatchSaveSDCard.
        String telWatchDir = "";

        String telWatchDirPath = getStorageDir(FileConfig.isTelWatchSaveSDCard);
        switch (apkType) {
            case "xtc":
                telWatchDir = telWatchDirPath + "/xtcdata/telwatch/";//根目录在XTCDATA
                break;
            case "okii":
                telWatchDir = telWatchDirPath + "/xtcdata/hkmotw/telwatch/";//根目录在XTCDATA
                break;
            case "imoo":
                telWatchDir = telWatchDirPath + "/xtcdata/imoo/telwatch/";//根目录在XTCDATA
                break;
            default:
                throw new IllegalStateException("ApkType没有初始化");
        }
        if (!FileUtils.createOrExistsDir(telWatchDir)) {
            return "";
        }

        return telWatchDir;
    }

    /**
     * 获取telwatch目录（/telwatch）
     * @return String
     */
    private static String getTelWatchDir(boolean isSDCard) {
        // Variant with a caller-chosen storage flag; most folder getters below go through this one
        // with their own FileConfig field.
        String telWatchDir = "";

        String telWatchDirPath = getStorageDir(isSDCard);
        switch (apkType) {
            case "xtc":
                telWatchDir = telWatchDirPath + "/xtcdata/telwatch/";//根目录在XTCDATA
                break;
            case "okii":
                telWatchDir = telWatchDirPath + "/xtcdata/hkmotw/telwatch/";//根目录在XTCDATA
                break;
            case "imoo":
                telWatchDir = telWatchDirPath + "/xtcdata/imoo/telwatch/";//根目录在XTCDATA
                break;
            default:
                throw new IllegalStateException("ApkType没有初始化");
        }
        if (!FileUtils.createOrExistsDir(telWatchDir)) {
            return "";
        }

        return telWatchDir;
    }

    /**
     * 获取网络配置数据文件的路径
     *
     * @return String
     */
    public static String getConstantsFilePath() {
        // Unlike the folder getters, this one also creates the file itself, so a non-empty result
        // names an existing file.
        String telWatchDir = getTelWatchDir(FileConfig.isConstantsSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String fileName = telWatchDir + "constants.txt";
        // Fails with "" when the file cannot be created even though the folder exists.
        if (!FileUtils.createOrExistsFile(fileName)) {
            return "";
        }

        return fileName;
    }

    /**
     * 获取异常数据文件的路径
     *
     * @return String
     */
    public static String getErrorDataFilePath() {
        // Lives directly under the root folder, not under telwatch, and follows its own
        // isErrorDataSaveSDCard flag.
        String rootDir = getRootDir(FileConfig.isErrorDataSaveSDCard);
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }

        String fileName = rootDir + "error_data.txt";
        if (!FileUtils.createOrExistsFile(fileName)) {
            return "";
        }

        return fileName;
    }

    /**
     * 获取地址信息缓存文件夹
     * @return String
     */
    public static String getLocationTimeDir() {
        // Nested two levels deep ("location/locationtime/"); createOrExistsDir is expected to
        // create the intermediate "location" folder too, as this method makes no separate call for
        // it.
        String telWatchDir = getTelWatchDir(FileConfig.isLocationTimeSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String locationTimeDir = telWatchDir + "location/locationtime/";
        if (!FileUtils.createOrExistsDir(locationTimeDir)) {
            return "";
        }
        return locationTimeDir;
    }

    /**
     * 获取微聊文件夹路径
     * @return String
     */
    public static String getWeiChatDir() {
        // weichat, weichat/voice and weichat/emoji are nested by path but each has its own
        // FileConfig flag. With different flags, a child can resolve under a different storage
        // root than its parent.
        String telWatchDir = getTelWatchDir(FileConfig.isWeiChatSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String weiChatDir = telWatchDir + "weichat/";
        if (!FileUtils.createOrExistsDir(weiChatDir)) {
            return "";
        }
        return weiChatDir;
    }

    /**
     * 获取微聊录音文件夹路径
     * @return String
     */
    public static String getWeiChatVoiceDir() {
        String telWatchDir = getTelWatchDir(FileConfig.isWeiChatVoiceSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String weiChatRecordDir = telWatchDir + "weichat/voice/";
        if (!FileUtils.createOrExistsDir(weiChatRecordDir)) {
            return "";
        }
        return weiChatRecordDir;
    }

    /**
     * 获取大表情文件夹路径
     * @return String
     */
    public static String getWeiChatEmojiDir() {
        // Same pattern as the other telwatch subfolders: empty telwatch root or failed creation
        // both yield "".
        String telWatchDir = getTelWatchDir(FileConfig.isWeiChatEmojiSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String emojiDownloadDir = telWatchDir + "weichat/emoji/";
        if (!FileUtils.createOrExistsDir(emojiDownloadDir)) {
            return "";
        }
        return emojiDownloadDir;
    }

    /**
     * 获取宝宝头像目录
     * @return String
     */
    public static String getHeadImageDir() {
        // Parent folder for the baby head images; the file getters below derive their paths from
        // this method.
        String telWatchDir = getTelWatchDir(FileConfig.isHeadImageSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String headImageDir = telWatchDir + "head/";
        if (!FileUtils.createOrExistsDir(headImageDir)) {
            return "";
        }
        return headImageDir;
    }

    /**
     * 获取好友头像目录
     *
     * @return String
     */
    public static String getContactHeadImageDir() {
        // Subfolder of head/ but governed by isContactHeadImageSaveSDCard, not the head folder's
        // flag.
        String telWatchDir = getTelWatchDir(FileConfig.isContactHeadImageSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String contactHeadImageDirPath = telWatchDir + "head/contact_head/";
        if (!FileUtils.createOrExistsDir(contactHeadImageDirPath)) {
            return "";
        }
        return contactHeadImageDirPath;
    }

    /**
     * 获取才艺账号头像目录
     * @return String
     */
    public static String getTalentAccountHeadImageDir() {
        String telWatchDir = getTelWatchDir(FileConfig.isTalentAccountHeadImageSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String talentHeadDirPath = telWatchDir + "head/talent_account_head/";
        if (!FileUtils.createOrExistsDir(talentHeadDirPath)) {
            return "";
        }
        return talentHeadDirPath;
    }

    /**
     * 获取七牛云下载文件存放目录
     * @return String
     */
    public static String getQiNiuDownloadDir() {
        // Shared download folder; getStartPageDir and getIntegralTaskPictureDir nest under the
        // same name but use their own flags.
        String telWatchDir = getTelWatchDir(FileConfig.isQiNiuDownloadSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String qiNiuDownloadDir = telWatchDir + "qiniu_download/";
        if (!FileUtils.createOrExistsDir(qiNiuDownloadDir)) {
            return "";
        }
        return qiNiuDownloadDir;
    }

    /**
     * 获取首页图片存放目录（/homepage）
     * @return String
     */
    public static String getHomePageDir() {
        // Uses the public getTelWatchDir, so this folder follows isTelWatchSaveSDCard rather than
        // a homepage-specific flag.
        String telWatchDir = getTelWatchDir();
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }
        String homePageDir = telWatchDir + "homepage/";
        if (!FileUtils.createOrExistsDir(homePageDir)) {
            return "";
        }
        return homePageDir;
    }

    /**
     * 获取七牛云下载中开机页存放目录（/qiniu_download/start_page）
     * @return String
     */
    public static String getStartPageDir() {
        String telWatchDir = getTelWatchDir(FileConfig.isStartPageSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        // Built from the telwatch root plus the literal "qiniu_download/" rather than from
        // getQiNiuDownloadDir. With its own flag it may therefore resolve on different storage.
        String startPageDir = telWatchDir + "qiniu_download/" + "start_page/";
        if (!FileUtils.createOrExistsDir(startPageDir)) {
            return "";
        }
        return startPageDir;
    }

    /**
     * 获取七牛云下载中积分任务图片存放目录
     *
     * @return String
     */
    public static String getIntegralTaskPictureDir() {
        String telWatchDir = getTelWatchDir(FileConfig.isIntegralTaskPictureSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        // The local name startPageDir holds the integral task picture folder here, not the start
        // page folder.
        String startPageDir = telWatchDir + "qiniu_download/" + "integral_task_picture/";
        if (!FileUtils.createOrExistsDir(startPageDir)) {
            return "";
        }
        return startPageDir;
    }

    /**
     * 获取积分任务图标文件存放目录
     *
     * @return String
     */
    public static String getIntegralTaskPictureFilePath(int taskResId) {
        // Only names the file; nothing is created. Example: taskResId 7 gives
        // "<dir>android_taskPicture_7" plus the current PNG extension, which
        // enableImageFileSuffixEncode can change.
        String taskeDirPathString = getIntegralTaskPictureDir();
        if (TextUtils.isEmpty(taskeDirPathString)) {
            return "";
        }
        return taskeDirPathString + "android_taskPicture_" + taskResId + FileConstants.IFileName.SAVED_PNG_EXTENSION;
    }

    /**
     * 获取定时提醒目录
     *
     * @return String
     */
    public static String getTimedRemindDir() {
        String telWatchDir = getTelWatchDir(FileConfig.isTimedRemindSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        // Folder name keeps its mixed case; on case-sensitive storage "TimedReminderVoice/" must
        // be matched exactly.
        String timedRemindDir = telWatchDir + "TimedReminderVoice/";
        if (!FileUtils.createOrExistsDir(timedRemindDir)) {
            return "";
        }
        return timedRemindDir;
    }

    /**
     * 获取日志文件目录
     * @return String
     */
    public static String getLogDir() {
        // Log folders hang off the root folder, not telwatch.
        String rootDir = getRootDir(FileConfig.isLogSaveSDCard);
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }

        String logDirPath = rootDir + "logs/";
        if (!FileUtils.createOrExistsDir(logDirPath)) {
            return "";
        }
        return logDirPath;
    }

    /**
     * Creates "logs/watch/" under the root chosen by isWatchLogSaveSDCard, independent of
     * getLogDir's flag.
     */
    public static String getWatchLogDir() {
        String rootDir = getRootDir(FileConfig.isWatchLogSaveSDCard);
        if (TextUtils.isEmpty(rootDir)) {
            return "";
        }

        String logDirPath = rootDir + "logs/watch/";
        if (!FileUtils.createOrExistsDir(logDirPath)) {
            return "";
        }
        return logDirPath;
    }

    /**
     * 获取crash日志文件存放目录（/crash）
     * @return String
     */
    public static String getCrashDir() {
        // Crash output goes under telwatch, unlike the log folders which sit under the root.
        String telWatchDir = getTelWatchDir(FileConfig.isCrashSaveSDCard);
        if (TextUtils.isEmpty(telWatchDir)) {
            return "";
        }

        String crashDirPath = telWatchDir + "crash/";
        if (!FileUtils.createOrExistsDir(crashDirPath)) {
            return "";
        }
        return crashDirPath;
    }

    /**
     * 获取通知默认头像文件路径
     *
     * @return String
     */
    public static String getNotifyDefaultHeadImagePath() {
        // Returns a path only; whether the file exists is up to the caller. Empty folder lookup
        // yields "".
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + FileConstants.IFileName.HEAD_NAME_DEFAUT_NOTIFY;
        }
    }

    /**
     * 获取默认头像文件路径
     *
     * @return String
     */
    public static String getDefaultHeadImagePath() {
        // Uses HEAD_NAME_DEFAUT, whose value sits in FileConstants.
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + FileConstants.IFileName.HEAD_NAME_DEFAUT;
        }
    }

    /**
     * 获取头像文件路径
     *
     * @return String
     */
    public static String getHeadImagePath(String watchId) {
        // Name is "babyhead_" + watchId + JPG extension; turnNull maps a null watchId to "",
        // giving "babyhead_" plus the extension.
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + "babyhead_" + turnNull(watchId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取联系人头像文件路径
     *
     * @return String
     */
    public static String getContactHeadImagePath(String contactId){
        // Same naming scheme as getHeadImagePath, but under contact_head/ with the prefix
        // "contacthead_".
        String contactHeadImageDir = getContactHeadImageDir();
        if (TextUtils.isEmpty(contactHeadImageDir)) {
            return "";
        } else {
            return contactHeadImageDir + "contacthead_" + turnNull(contactId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取talent头像文件路径
     *
     * @param talentId talentId
     * @return String
     */
    public static String getTalentHeadImagePath(String talentId) {
        // Prefix "talenthead_" inside the talent_account_head folder; a null talentId collapses to
        // an empty id.
        String talentHeadImageDir = getTalentAccountHeadImageDir();
        if (TextUtils.isEmpty(talentHeadImageDir)) {
            return "";
        } else {
            return talentHeadImageDir + "talenthead_" + turnNull(talentId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取默认头像文件路径
     *
     * @param contactId contactId
     * @return String
     */
    public static String getFriendDefaultHeadImagePath(String contactId) {
        // Default friend images share the contact folder with real contact heads and are told
        // apart by the "default_friend_" prefix.
        String contactHeadImageDir = getContactHeadImageDir();
        if (TextUtils.isEmpty(contactHeadImageDir)) {
            return "";
        } else {
            return contactHeadImageDir + "default_friend_" + turnNull(contactId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取通知头像文件路径
     *
     * @return String
     */
    public static String getNotifyHeadImagePath(String watchId) {
        // Prefix "babyhead_notify_" keeps the notification copy separate from the plain
        // "babyhead_" file for the same watchId.
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + "babyhead_notify_" + turnNull(watchId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取广场头像文件路径
     *
     * @param watchId watchId
     * @return String
     */
    public static String getSquareHeadImagePath(String watchId) {
        // Prefix "babyhead_square_", same folder and extension rules as the other head files.
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + "babyhead_square_" + turnNull(watchId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
        }
    }

    /**
     * 获取头像拍照缓存文件路径
     *
     * @return String
     */
    public static String getHeadPhotoGraphPath() {
        // Bypasses getStorageDir and FileConfig: the file goes in the app's external Pictures
        // folder, and nothing is created.
        return mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "babyhead_photograph.jpg";
    }

    /**
     * 获取选择手机联系人头像的指定临时路径
     *
     * @return String
     */
    public static String getContactHeadPhotoPath() {
        // Fixed file name, so each call returns the same path and a new photo replaces the last
        // one.
        return mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "contact_photo.jpg";
    }

    /**
     * 更新上传联系人手机头像前备份的头像路径
     *
     * @return String
     */
    public static String getBackupUploadBeforeFilePath() {
        // File name comes from FileConstants.IFileName.BACKUP_UPLOAD_BEFORE inside the contact
        // head folder.
        String contactHeadImageDirPath = getContactHeadImageDir();
        if (TextUtils.isEmpty(contactHeadImageDirPath)) {
            return "";
        } else {
            return contactHeadImageDirPath + FileConstants.IFileName.BACKUP_UPLOAD_BEFORE;
        }
    }

    /**
     * 获取头像上传编辑文件路径
     *
     * @return String
     */
    public static String getHeadTempFilePath() {
        // Fixed name "temp_.jpg" with a literal extension that enableImageFileSuffixEncode does
        // not affect.
        String headImageDir = getHeadImageDir();
        if (TextUtils.isEmpty(headImageDir)) {
            return "";
        } else {
            return headImageDir + "temp_.jpg";
        }
    }

    /**
     * 获取联系人头像上传编辑文件路径
     *
     * @return String
     */
    public static String getContactHeadTempFilePath() {
        // Same fixed "temp_.jpg" name, but inside contact_head/, so it does not clash with the
        // head folder's temp file.
        String contactHeadImageDirPath = getContactHeadImageDir();
        if (TextUtils.isEmpty(contactHeadImageDirPath)) {
            return "";
        } else {
            return contactHeadImageDirPath + "temp_.jpg";
        }
    }

    /**
     * 获取联系人头像裁剪操作的缓存文件路径
     *
     * @param memberId 联系人id
     * @return String
     */
    public static String getContactHeadCropCachePath(String memberId) {
        // Cache paths use the app's external cache folder and skip storage checks and folder
        // creation.
        return mContext.getExternalCacheDir() + "/" + "contacthead_" + turnNull(memberId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
    }

    /**
     * 获取头像裁剪操作的缓存文件路径
     *
     * @return String
     */
    public static String getHeadCropCachePath(String watchId) {
        // Same file name as getHeadImagePath ("babyhead_<id>"), but in the cache folder, so the
        // two never collide.
        return mContext.getExternalCacheDir() + "/" + "babyhead_" + turnNull(watchId) + FileConstants.IFileName.SAVED_JPG_EXTENSION;
    }

    /**
     * 获取图片临时文件缓存路径
     *
     * @return String
     */
    public static String getImageTempPath(String watchId) {
        // Returns a bare file name with no folder. watchId is not passed through turnNull, so a
        // null id becomes the text "null" in the name.
        return "temp_" + watchId + FileConstants.IFileName.SAVED_JPG_EXTENSION;
    }

    /**
     * 获取Phone的文件夹路径
     *
     * @param root     判断取值对应的根目录名(xtcdata or telwatch)
     * @param fileName 文件夹名称
     * @return 完整的文件路径
     */
    public static String getPhoneFileDir(int root, String fileName, boolean isSDCard) {
        // The root folder is chosen as in getRootDir (root == 1) or getTelWatchDir (any other
        // value), then fileName is appended and created as a folder. Example: root 2, "xtc",
        // fileName "cache/img" gives "<storage>/xtcdata/telwatch/cache/img", with no trailing
        // slash added.
        String filePathDirRoot = "";
        String dirName = "";
        if (root == 1) {
            switch (apkType) {
                case "xtc":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/";
                    break;
                case "okii":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/hkmotw/";
                    break;
                case "imoo":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/imoo/";
                    break;
                default:
                    throw new IllegalStateException("ApkType没有初始化");
            }
        } else {
            switch (apkType) {
                case "xtc":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/telwatch/";
                    break;
                case "okii":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/hkmotw/telwatch/";
                    break;
                case "imoo":
                    dirName = getStorageDir(isSDCard) + "/xtcdata/imoo/telwatch/";
                    break;
                default:
                    throw new IllegalStateException("ApkType没有初始化");
            }
        }
        // filePathDirRoot starts as "", so += acts as a plain assignment.
        filePathDirRoot += dirName + fileName;
        if (!FileUtils.createOrExistsDir(filePathDirRoot)){
            return "";
        }
        return filePathDirRoot;
    }

    /**
     * 获取Phone的文件路径
     *
     * @param root     判断取值对应的根目录名(xtcdata or telwatch)
     * @param fileName 文件路径
     * @return 完整的文件路径
     */
    public static String getPhoneFile(int root, String fileName, boolean isSDCard) {
        // Same root choice as getPhoneFileDir. fileName is a relative path whose folder part is
        // created while the file itself is not.
        String filePath = "";
        if (root == 1) {
            switch (apkType) {
                case "xtc":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/";
                    break;
                case "imoo":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/imoo/";
                    break;
                case "okii":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/hkmotw/";
                    break;
                default:
                    throw new IllegalStateException("ApkType没有初始化");
            }
        } else {
            switch (apkType) {
                case "xtc":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/telwatch/";
                    break;
                case "imoo":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/imoo/telwatch/";
                    break;
                case "okii":
                    filePath = getStorageDir(isSDCard) + "/xtcdata/hkmotw/telwatch/";
                    break;
                default:
                    throw new IllegalStateException("ApkType没有初始化");
            }
        }
        // fileName must contain "/": without one, lastIndexOf gives -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException. Example: "voice/a.amr" gives index 5, creates
        // "<base>voice" and returns "<base>voice/a.amr"; "/a.amr" gives an empty dir, so only the
        // base is created.
        int index = fileName.lastIndexOf("/");

        String dir = fileName.substring(0, index);
        //创建文件夹
        if (!FileUtils.createOrExistsDir(filePath + dir)){
            return "";
        }
        return filePath + fileName;
    }

    /**
     * 获取手机可用内存
     *
     * @return long SD卡对应的data 目录对应的可用空间(system)
     */
    private static long getAvailableSize(String path) {
        // Free space available to the app on the file system holding path, in bytes.
        StatFs stat = new StatFs(path);
        stat.restat(path);
        // Both values are widened to long before multiplying, so large volumes do not overflow
        // int. Example: 1,000 blocks × 4,096 bytes = 4,096,000.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    private static long getSDAvailableSize() {
        if (SDCardUtils.isSDCardEnable()) {
            return getAvailableSize(Environment.getExternalStorageDirectory().toString());
        }
        // Reports 0 bytes when external storage is not enabled, so any size check against it
        // fails.
        return 0;
    }

    private static long getSystemAvailableSize() {
        // Internal storage is measured at the fixed "/data" mount.
        return getAvailableSize("/data");
    }

    /**
     * 判断内存是否足够
     *
     * @param str 创建文件路径的String对象
     * @return boolean 内存足够则返回true，不够则返回false
     */
    private static boolean hasEnoughMemory(String str) {
        // memorysize is the current length of the file at str; File.length gives 0 when it does
        // not exist. The volume is picked by path prefix: "/sdcard" or "/mnt/sdcard" checks
        // external storage and anything else checks "/data". The test is strictly greater than, so
        // a missing file still fails when external storage is disabled (0 > 0 is false).
        File f = new File(str);
        boolean isEnoughMemory = false;
        long memorysize = f.length();
        //sdcard路径
        if (str.startsWith("/sdcard") || str.startsWith("/mnt/sdcard")) {
            if (getSDAvailableSize() > memorysize) {
                isEnoughMemory = true;
            }
        } else {
            //system路径
            if (getSystemAvailableSize() > memorysize) {
                isEnoughMemory = true;
            }
        }
        return isEnoughMemory;
    }

    /**
     * 图片文件后缀各种类型是否采用加密的后缀
     *
     * @param encrypt 是否加密
     */
    public static void enableImageFileSuffixEncode(boolean encrypt) {
        // Reassigns the shared static extension fields. Every later path built with them, such as
        // head images or task pictures, uses the new suffix, while paths already handed out keep
        // the old one; call it before building paths that must match.
        if (encrypt) {
            FileConstants.IFileName.SAVED_JPG_EXTENSION = FileUtil.encodeFileExtension(".jpg");
            FileConstants.IFileName.SAVED_PNG_EXTENSION = FileUtil.encodeFileExtension(".png");
            FileConstants.IFileName.SAVED_GIF_EXTENSION = FileUtil.encodeFileExtension(".gif");
            FileConstants.IFileName.SAVED_BMP_EXTENSION = FileUtil.encodeFileExtension(".bmp");
        } else {
            FileConstants.IFileName.SAVED_JPG_EXTENSION = ".jpg";
            FileConstants.IFileName.SAVED_PNG_EXTENSION = ".png";
            FileConstants.IFileName.SAVED_GIF_EXTENSION = ".gif";
            FileConstants.IFileName.SAVED_BMP_EXTENSION = ".bmp";
        }
    }

    /**
     * Maps null to "" so ids concatenated into file names never add the text "null".
     */
    private static String turnNull(String value) {
        if (value == null) {
            return "";
        }
        return value;
    }

}
