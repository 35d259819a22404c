/*
 * Manages emoji packages stored as unpacked files under the app's chat emoji folder: built-in
 * packages are unzipped into internally_emoji/<name>/, downloaded ones live under
 * server_emoji/<uuid>/. A package folder counts as ready when it holds big/ and small/ image
 * subfolders, and findEmojiDir locates the folder holding desc.json, which readEmojiPackage parses
 * into a NetEmojiPackage. ChatEmojiPackageInfoDao records map an expression uuid or watch model to
 * that descriptor folder, while shared preferences hold the chosen package names. Loading a
 * built-in package checks readiness, unpacks if needed, then locates and reads the descriptor, in
 * that order.
 */
package com.brirevan.wechat.business;

import com.brirevan.component.api.account.bean.WatchAccount;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.common.shared.ShareToolManger;
import com.brirevan.common.shared.SharedTool;
import com.brirevan.watch.util.FileUtil;
import com.brirevan.common.util.SystemLanguageUtil;
import com.brirevan.component.core.Router;
import com.brirevan.data.common.util.FileUtils;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.ChatEmojiPackageInfo;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.bean.view.NetEmoji;
import com.brirevan.wechat.bean.view.NetEmojiPackage;
import com.brirevan.wechat.dao.ChatEmojiPackageInfoDao;
import com.brirevan.wechat.manager.ChattingCacheManager;
import com.brirevan.wechat.service.impl.DialogServiceImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Locale;

public class EmojiUtil {

    /**
     * Folder and file names appended to base paths; each folder constant already ends with "/" so
     * a following name can be joined directly. The three big constants share one value, as do the
     * two small ones.
     */
    private static final String INTERNAL_EMOJI_DIR = "internally_emoji/";
    private static final String DESC_FILE_NAME = "desc.json";
    private static final String BIG_DIR = "big/";
    private static final String SMALL_DIR = "small/";
    private static final String SERVER_EMOJI_DIR = "server_emoji/";
    private static final String BIG_PACKAGE_DIR = "big/";
    private static final String BIG_FOLDER_DIR = "big/";
    private static final String SMALL_FOLDER_DIR = "small/";

    public static final String BASE_PACKAGE_NAME = "base";
    public static final String BASE_N_PACKAGE_NAME = "baseN";
    public static final String VIDEO_CHAT_PACKAGE_NAME = "video_chat_package";
    /**
     * Preference key shared by saveNewPackageName, getSavedNewPackageName and
     * saveCurrentEmojiPackage.
     */
    private static final String SAVED_NEW_PACKAGE_KEY = "key_save_new_emoji_package_name";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALT = 1;
    private static final String TAG = "EmojiUtil";

    @Retention(RetentionPolicy.SOURCE)
    public @interface EmojiType {
    }

    /**
     * 保存表情包信息
     * @param emojiLoadPathPrefix 表情描述符加载路径前缀
     * @param packageName 表情包的名称
     * @param extraJsonDescription 表情包的扩展描述信息
     * @param expressionUuid 表情包的路径名称
     */
    public static void saveChatEmojiPackage(String emojiLoadPathPrefix, String packageName,
                                            String extraJsonDescription, String expressionUuid) {
        // Each call builds a fresh DAO and passes the four strings through in the order they
        // arrive.
        ChatEmojiPackageInfoDao dao = new ChatEmojiPackageInfoDao();
        dao.saveEmojiPackageInfo(emojiLoadPathPrefix, packageName,
                extraJsonDescription, expressionUuid);
    }

    /**
     * 加载内置表情 internally
     * @param context 上下文
     * @return NetEmojiPackage 返回内置表情包
     */
    public static NetEmojiPackage loadInternallyEmojiPackage(Context context) {
        // The zip name depends on the current watch account, so different accounts can unpack into
        // different internally_emoji subfolders.
        WatchAccount currentWatchAccount =
                ChattingCacheManager.getInstance().findFindCurrentWatchAccount(context);
        String internallyZipName = FunSupportUtil.getInternallyEmojiZipName(currentWatchAccount);
        // buildInternalEmojiDir creates the folder if absent, so a not-ready result below usually
        // means an empty or partly unpacked folder rather than a missing one.
        String emojiDir = buildInternalEmojiDir(internallyZipName);
        if (!isEmojiDirReady(emojiDir)) {
            // The delete and re-create calls sit inside the log argument but run every time this
            // branch is taken, since arguments are evaluated before the call; removing this log
            // line would also remove the cleanup of leftovers before unzipping.
            LogUtil.d(TAG, "delete old Internally emoji.delete:"
                    + FileUtils.deleteDir(emojiDir) + "  create new dir:"
                    + FileUtils.createOrExistsDir(emojiDir));
            // Unpacks the archive named after the zip name plus ".zip" into the emoji folder.
            FileUtil.uncompressFile(context, internallyZipName + ".zip", emojiDir);
            LogUtil.d(TAG, "loadIInternallyEmoji uncompressFile, internallyZipName:"
                    + internallyZipName);
        }
        // Yields null when no desc.json is found or it cannot be read, so callers must handle a
        // missing package.
        return readEmojiPackage(findEmojiDir(emojiDir));
    }

    /**
     * 解压内置表情(internally)
     * @param info 内置表情包名称
     * @param context 上下文
     */
    public static void uncompressInternalEmoji(Context context, String info) {
        // Unlike loadInternallyEmojiPackage, this does not wipe an incomplete folder before
        // unpacking and reads nothing back.
        String emojiDir = buildInternalEmojiDir(info);
        if (!isEmojiDirReady(emojiDir)) {
            FileUtil.uncompressFile(context, info + ".zip", emojiDir);
            LogUtil.d(TAG, "umcompressFileForInternallyEmoji uncompressFile, internallyZipName:"
                    + info);
        }
    }

    /**
     * 表情是否准备就绪
     * @param emojiDir 表情包内容所在的文件夹
     * @return boolean
     */
    private static boolean isEmojiDirReady(String emojiDir) {
        // Ready means the folder exists, big/ exists with at least one entry, and small/ exists
        // and can be listed; an empty small/ still passes.
        File emojiFile = new File(emojiDir);
        if (!emojiFile.exists()) {
            LogUtil.d(TAG, "!emojiFile.exists():" + emojiDir);
            return false;
        }
        String emojiBigDir = emojiDir + BIG_FOLDER_DIR;
        emojiFile = new File(emojiBigDir);
        if (!emojiFile.exists()) {
            LogUtil.d(TAG, "!emojiFile.exists():" + emojiBigDir);
            return false;
        }
        if (emojiFile.list() == null || emojiFile.list().length <= 0) {
            LogUtil.d(TAG, "emojiFile list size is lower than 0");
            return false;
        }
        String emojiSmallDir = emojiDir + SMALL_FOLDER_DIR;
        emojiFile = new File(emojiSmallDir);
        return emojiFile.exists() && emojiFile.list() != null && emojiFile.list().length >= 0;
    }

    /**
     * server表情是否准备就绪
     * @param packageName 表情包名称
     * @return boolean
     */
    public static boolean isServerEmojiReady(String packageName) {
        // The folder checked is the stored load path recorded for this package, not its download
        // folder.
        String loadFctory = getEmojiLoadPath(packageName);
        File emojiFile = new File(loadFctory);
        if (!emojiFile.exists()) {
            LogUtil.d(TAG, "!emojiFile.exists():" + loadFctory);
            return false;
        }
        String emojiBigDir = loadFctory + BIG_FOLDER_DIR;
        emojiFile = new File(emojiBigDir);
        if (!emojiFile.exists()) {
            LogUtil.d(TAG, "!emojiFile.exists()" + emojiBigDir);
            return false;
        }
        // Unlike the built-in check, here small/ must hold at least one entry while big/ only
        // needs to exist.
        String emojiSmallDir = loadFctory + SMALL_FOLDER_DIR;
        emojiFile = new File(emojiSmallDir);
        if (!emojiFile.exists()) {
            LogUtil.d(TAG, "!emojiFile.exists()" + emojiSmallDir);
            return false;
        }
        return emojiFile.list() != null && emojiFile.list().length > 0;
    }

    /**
     * 查找表情包的目录
     * @param emojiDir 表情包所在的文件夹
     * @return String
     */
    public static String findEmojiDir(String emojiDir) {
        // A missing or empty package folder yields an empty string.
        File file = new File(emojiDir);
        String findDir = "";
        if (!FileUtils.isFileExists(file)) {
            LogUtil.e(TAG, String.format(Locale.getDefault(),
                    "not find emoji file path,emojiDir:%s", emojiDir));
            return "";
        }
        File[] files = file.listFiles();
        if (files == null || files.length <= 0) {
            LogUtil.e(TAG, String.format(Locale.getDefault(),
                    "emoji data deal fail,files == null || files.length <= 0  ,emojiDir:%s",
                    emojiDir));
            return "";
        }
        // The folder is listed a second time; the else branch below is reached only if this second
        // listing comes back empty or fails.
        File[] findFiles = file.listFiles();
        if (findFiles != null && findFiles.length > 0) {
            // Returns the first entry that leads to desc.json: if the archive unpacked to
            // X/desc.json, that file entry matches and X/ is returned; if it unpacked to
            // X/pkg/desc.json, the pkg entry is searched and X/pkg/ is returned.
            for (File findFile : findFiles) {
                findDir = getDescParentDir(findFile);
                if (!TextUtils.isEmpty(findDir)) {
                    return findDir;
                }
            }
        } else {
            if (findFiles == null) {
                findDir = "";
            } else {
                findDir = file.getAbsolutePath();
            }
            LogUtil.w(TAG, String.format(Locale.getDefault(),
                    "findFiles == null || findFiles.length <= 0,findFile path:%s", findDir));
            return "";
        }
        // When entries exist but none leads to desc.json, this returns the last lookup's null
        // rather than an empty string; readEmojiPackage rejects both alike.
        return findDir;
    }

    @Nullable
    private static String getDescParentDir(File findFile) {
        // Converts a desc.json path found under this entry into its parent folder path; null when
        // the search finds nothing.
        String filePath = findDescPath(findFile.getAbsolutePath());
        if (!TextUtils.isEmpty(filePath)) {
            File descFile = new File(filePath);
            String absolutePath = getParentDirPath(descFile);
            LogUtil.d(TAG, "desc file is exist:" + absolutePath);
            return absolutePath;
        }
        return null;
    }

    @NonNull
    private static String getParentDirPath(File findFile) {
        // The parent File is concatenated as its path string and "/" is added, so readEmojiPackage
        // can append desc.json directly.
        return findFile.getParentFile() + "/";
    }

    //目录放在根目录下边，解压之后有可能是平级的
    //目录放到其他目录下边，解压之后就不是平级的
    private static String findDescPath(String descChildDir) {
        File descChildFile = new File(descChildDir);
        String descFilePath = "";
        // A plain file matches only when it is itself named desc.json; any other file gives an
        // empty string.
        if (!descChildFile.isDirectory()) {
            if (DESC_FILE_NAME.equals(descChildFile.getName())) {
                descFilePath = descChildFile.getAbsolutePath();
                LogUtil.d(TAG, "findDescPath file name:" + descChildFile.getName()
                        + "  file getAbsolutePath:" + descFilePath);
                return descFilePath;
            }
        } else {
            File[] findFiles = descChildFile.listFiles();
            if (findFiles != null && findFiles.length > 0) {
                // Searches depth-first: a desc.json among this folder's entries stops the scan,
                // each subfolder is searched recursively and stops the scan on a non-empty result,
                // and otherwise later entries keep being checked.
                for (File findFile : findFiles) {
                    if (DESC_FILE_NAME.equals(findFile.getName())) {
                        descFilePath = findFile.getAbsolutePath();
                        LogUtil.d(TAG, "findDescPath thisFile name:" + findFile.getName()
                                + "  thisFile getAbsolutePath:" + descFilePath);
                        break;
                    } else if (findFile.isDirectory()) {
                        LogUtil.d(TAG, "continue find this Directory :"
                                + findFile.getAbsolutePath());
                        descFilePath = findDescPath(findFile.getAbsolutePath());
                        if (!TextUtils.isEmpty(descFilePath)) {
                            break;
                        }
                    }
                }
            } else {
                //如果这个目录有文件夹，那么递归查询，否则跳出
                LogUtil.w(TAG, String.format(Locale.getDefault(),
                        "findDescPath ,files == null || files.length <= 0   ,emojiDir:%s",
                        descChildDir));
            }
        }
        return descFilePath;
    }

    /**
     * 读取表情包
     * @param emojiDir 表情包所在的文件夹目录
     * @return NetEmojiPackage
     */
    public static NetEmojiPackage readEmojiPackage(String emojiDir) {
        if (TextUtils.isEmpty(emojiDir)) {
            LogUtil.e(TAG, "readEmojiPackage,emojiDir is null ");
            return null;
        }
        NetEmojiPackage netEmojiPackage = null;
        // emojiDir must end with a separator, as findEmojiDir's result does, because desc.json is
        // appended directly.
        File descFile = new File(emojiDir + DESC_FILE_NAME);
        LogUtil.d(TAG, "readEmojiPackage start,emojidata emojiDir:" + descFile);
        FileInputStream inputStream = null;
        StringBuilder str = new StringBuilder();
        BufferedReader bw = null;
        try {
            inputStream = new FileInputStream(descFile);
            bw = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("utf-8")));
            String tmp;
            // Lines are joined without newline characters, which suits JSON since line breaks
            // there are only whitespace.
            while ((tmp = bw.readLine()) != null) {
                str.append(tmp);
            }
            netEmojiPackage = JSONUtil.fromJSON(str.toString(), NetEmojiPackage.class);
            LogUtil.i(TAG, "desc.json read success:" + netEmojiPackage);
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        } finally {
            try {
                // Closing the file stream releases the file handle that the reader wraps.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtil.e(e);
            }
        }
        return netEmojiPackage;
    }

    public static String getDialogExpressionUrl(Context context, Long dialogId) {
        // Both dialog lookups return an empty string when the dialog is not found.
        Dialog dialog = DialogServiceImpl.getDialogService(context).findDialog(dialogId);
        return dialog == null ? "" : dialog.getExpressionUrl();
    }

    public static String getDialogExpressionUuid(Context context, Long dialogId) {
        Dialog dialog = DialogServiceImpl.getDialogService(context).findDialog(dialogId);
        return dialog == null ? "" : dialog.getExpressionUuid();
    }

    public static String getServerEmojiDir() {
        // Makes sure the folder exists on each call before returning its path, which ends with
        // "/".
        String filePath = PhoneFolderManager.getWeiChatEmojiDir() + SERVER_EMOJI_DIR;
        FileUtils.createOrExistsDir(filePath);
        return filePath;
    }

    public static String getServerEmojiPackageDir(String packageName) {
        return getServerEmojiDir() + packageName + "/";
    }

    public static String getSavedNewPackageName(Context context) {
        SharedTool preference = ShareToolManger.getDefaultInstance(context);
        return preference.getString(SAVED_NEW_PACKAGE_KEY);
    }

    /**
     * 保存新的表情包名称
     * @param id 表情包的id
     * @param context 上下文
     */
    public static void saveNewPackageName(Context context, String id) {
        SharedTool preference = ShareToolManger.getDefaultInstance(context);
        preference.saveString(SAVED_NEW_PACKAGE_KEY, id);

    }

    /**
     * 获取表情描述符的路径信息
     * @param packageName 请求的表情包的名称
     * @return String
     */
    public static String getEmojiLoadPath(String packageName) {
        // The name is looked up as an expression uuid; with no record the result is an empty
        // string, so the small/ and big/ getters below then return bare folder names.
        ChatEmojiPackageInfoDao dao = new ChatEmojiPackageInfoDao();
        String emojiDir = "";
        ChatEmojiPackageInfo chatEmojiPackageInfo = dao.queryByExpressionUuid(packageName);
        if (chatEmojiPackageInfo != null) {
            emojiDir = chatEmojiPackageInfo.getEmojiLoadPathPrefix();
        }
        return emojiDir;
    }

    public static String getSmallDirPath(Context context, String packageName) {
        return getEmojiLoadPath(packageName) + SMALL_DIR;
    }

    public static String getBigDirPath(Context context, String packageName) {
        return getEmojiLoadPath(packageName) + BIG_PACKAGE_DIR;
    }

    /**
     * Returns the stored uuid of the record found by that uuid, or an empty string when none
     * exists.
     */
    public static String getPackageExpressionUuid(String packageName) {
        ChatEmojiPackageInfoDao dao = new ChatEmojiPackageInfoDao();
        ChatEmojiPackageInfo info = dao.queryByExpressionUuid(packageName);

        return info == null ? "" : info.getExpressionUuid();
    }

    private static String buildInternalEmojiDir(String internallyEmojiZipName) {
        // Every call creates the folder if it does not exist, including calls made only to build
        // the small/ and big/ paths.
        String emojiDir = PhoneFolderManager.getWeiChatEmojiDir() + INTERNAL_EMOJI_DIR
                + internallyEmojiZipName + "/";
        FileUtils.createOrExistsDir(emojiDir);
        return emojiDir;
    }

    public static String getInternalSmallDir(String packageName) {
        String internalEmojiDir = buildInternalEmojiDir(packageName);
        return internalEmojiDir + SMALL_FOLDER_DIR;
    }

    public static String getInternalBigDir(String packageName) {
        String internalEmojiDir = buildInternalEmojiDir(packageName);
        return internalEmojiDir + BIG_FOLDER_DIR;
    }

    public static ChatEmojiPackageInfo findEmojiPackageInfo(String packagName) {
        ChatEmojiPackageInfoDao dao = new ChatEmojiPackageInfoDao();
        return dao.queryByExpressionUuid(packagName);
    }

    public static boolean addEmojiPackageInfo(String emojiLoadPathPrefix, String packageName,
                                              String extraJsonDescription,
                                              String expressionUuid, String createTypeDesc,
                                              String relateId, Context context) {
        ChatEmojiPackageInfoDao dao = new ChatEmojiPackageInfoDao();
        return dao.updateEmojiPackage(emojiLoadPathPrefix, packageName,
                extraJsonDescription, expressionUuid, createTypeDesc, relateId, context);
    }

    public static void resetEmojiDir(Context context) {
        // Renames the whole emoji root to the same path plus a millisecond timestamp, then deletes
        // the renamed copy, so the original path is vacated by the rename even if the deletion
        // does not finish; both results are only logged.
        File oldEmojiDir = new File(PhoneFolderManager.getWeiChatEmojiDir());
        File newEmojiDir = new File(oldEmojiDir.getAbsolutePath() + System.currentTimeMillis());
        boolean isRemaneOldFileSuccess = oldEmojiDir.renameTo(newEmojiDir);
        boolean deleteDir = FileUtils.deleteDir(newEmojiDir);
        LogUtil.d(MessageFormat.format("isRemaneOldFileSuccess:{0}   deleteDir:{1}",
                isRemaneOldFileSuccess, deleteDir));
    }

    public static String getEmojiDescription(NetEmoji netEmoji) {
        // Only four language tags have their own description fields, and the checks are mutually
        // exclusive, so at most one assignment happens.
        String language = SystemLanguageUtil.getFinalLanguage(Router.getApplicationContext());
        String description = null;
        if ("in-ID".equals(language)) {
            description = netEmoji.getDescINA();
        }

        if ("zh-HK".equals(language)) {
            description = netEmoji.getDescHK();
        }

        if ("en".equals(language)) {
            description = netEmoji.getDescEn();
        }
        if ("th".equals(language)) {
            description = netEmoji.getDescThai();
        }

        // An unmatched language or an empty localized text falls back to the default description.
        return TextUtils.isEmpty(description) ? netEmoji.getDesc() : description;
    }

    /**
     * Preference key for the chosen built-in base emoji folder name; when nothing is saved,
     * getLocalEmojiDir uses "emoji_base_inland_china".
     */
    private static final String BASE_LOCALE_DIR_KEY = "emoji_base_locale_dir";

    /**
     * 内置表情包解压后的目录
     */
    public static String getEmojiDir(String internalPackageName) {
        return buildInternalEmojiDir(internalPackageName);
    }

    /**
     * 记下内置基础表情按语言用哪一套（繁体或内地）。
     */
    public static void applyBaseEmojiLocale(Context context, String internalPackageName) {
        // Stores the name only; nothing is unpacked or checked here.
        ShareToolManger.getDefaultInstance(context).saveString(BASE_LOCALE_DIR_KEY, internalPackageName);
    }

    /**
     * 本机正在用的内置表情目录
     */
    public static String getLocalEmojiDir(Context context) {
        String name = ShareToolManger.getDefaultInstance(context).getString(BASE_LOCALE_DIR_KEY,
                "emoji_base_inland_china");
        return getEmojiDir(name);
    }

    /**
     * 手表机型当前用的服务器表情包（expressionUuid），没有时为空串
     */
    public static String getServerExpressionUuid(String innerModel) {
        // Looks up the record by watch model; a missing record and a null uuid both give an empty
        // string.
        ChatEmojiPackageInfo info = new ChatEmojiPackageInfoDao().queryByWatchModel(innerModel);
        return info == null || info.getExpressionUuid() == null ? "" : info.getExpressionUuid();
    }

    /**
     * Returns the uuid string itself, not a folder path.
     */
    public static String getEmojiDirByModel(String innerModel) {
        return getServerExpressionUuid(innerModel);
    }

    public static String getServerDownloadDir(String expressionUuid) {
        return getServerEmojiPackageDir(expressionUuid);
    }

    /**
     * 家庭群会话设置的表情包
     */
    public static String getNewExpressionUuid(Context context, Long familyDialogId) {
        return getDialogExpressionUuid(context, familyDialogId);
    }

    public static String getDownloadEmojiUrl(Context context, Long familyDialogId) {
        return getDialogExpressionUrl(context, familyDialogId);
    }

    /**
     * 表情包已解压：有记录且描述符目录在
     */
    public static boolean isEmojiUnzipped(String expressionUuid) {
        ChatEmojiPackageInfo info = findEmojiPackageInfo(expressionUuid);
        // Unzipped means a record exists whose load path is non-empty and present on disk; the
        // folder's contents are not inspected.
        return info != null && !TextUtils.isEmpty(info.getEmojiLoadPathPrefix())
                && FileUtils.isFileExists(info.getEmojiLoadPathPrefix());
    }

    public static String getEmojiLoadPathPrefix(String saveDir) {
        // Delegates to findEmojiDir, so the prefix is the folder holding desc.json, ending in "/".
        return findEmojiDir(saveDir);
    }

    /**
     * 解压好的表情包归给手表机型，记下它的保存目录和描述符目录。
     */
    public static boolean prepareEmojiFiles(String expressionUuid, String saveDir, String innerModel,
                                            String emojiLoadPathPrefix) {
        // Records the package against the watch model through the DAO and returns its success
        // flag.
        return new ChatEmojiPackageInfoDao().saveEmojiPackageInfo(expressionUuid, saveDir, innerModel,
                emojiLoadPathPrefix);
    }

    public static void saveCurrentEmojiPackage(Context context, String packageName) {
        // Writes under the same preference key that getSavedNewPackageName reads.
        saveNewPackageName(context, packageName);
    }
}
