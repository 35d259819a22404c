package com.brirevan.data.phone.file;

import android.content.Context;

/**
 * 文件存储位置配置：每类文件是存放在存储卡根目录（true）还是应用自己的目录（false），
 * PhoneFolderManager 按这些开关选择路径
 */
public class FileConfig {

    public static boolean isRootSaveSDCard;
    public static boolean isTelWatchSaveSDCard;
    public static boolean isConstantsSaveSDCard;
    public static boolean isContactHeadImageSaveSDCard;
    public static boolean isCrashSaveSDCard;
    public static boolean isErrorDataSaveSDCard;
    public static boolean isHeadImageSaveSDCard;
    public static boolean isIntegralTaskPictureSaveSDCard;
    public static boolean isLocationTimeSaveSDCard;
    public static boolean isLogSaveSDCard;
    public static boolean isQiNiuDownloadSaveSDCard;
    public static boolean isStartPageSaveSDCard;
    public static boolean isTalentAccountHeadImageSaveSDCard;
    public static boolean isTimedRemindSaveSDCard;
    public static boolean isWatchLogSaveSDCard;
    public static boolean isWeiChatEmojiSaveSDCard;
    public static boolean isWeiChatSaveSDCard;
    public static boolean isWeiChatVoiceSaveSDCard;

    private FileConfig() {
    }

    /**
     * 开关是全进程共享的静态值，context 只为与其它初始化接口一致
     */
    public static FileConfig build(Context context) {
        return new FileConfig();
    }

    /**
     * 设置所有文件的存储位置
     *
     * @param saveSDCard true：存储卡根目录；false：应用自己的目录
     */
    public FileConfig setSavePath(boolean saveSDCard) {
        isRootSaveSDCard = saveSDCard;
        isTelWatchSaveSDCard = saveSDCard;
        isConstantsSaveSDCard = saveSDCard;
        isContactHeadImageSaveSDCard = saveSDCard;
        isCrashSaveSDCard = saveSDCard;
        isErrorDataSaveSDCard = saveSDCard;
        isHeadImageSaveSDCard = saveSDCard;
        isIntegralTaskPictureSaveSDCard = saveSDCard;
        isLocationTimeSaveSDCard = saveSDCard;
        isLogSaveSDCard = saveSDCard;
        isQiNiuDownloadSaveSDCard = saveSDCard;
        isStartPageSaveSDCard = saveSDCard;
        isTalentAccountHeadImageSaveSDCard = saveSDCard;
        isTimedRemindSaveSDCard = saveSDCard;
        isWatchLogSaveSDCard = saveSDCard;
        isWeiChatEmojiSaveSDCard = saveSDCard;
        isWeiChatSaveSDCard = saveSDCard;
        isWeiChatVoiceSaveSDCard = saveSDCard;
        return this;
    }
}
