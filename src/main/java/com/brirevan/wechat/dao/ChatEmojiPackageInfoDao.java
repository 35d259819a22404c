/*
 * Keeps emoji package records in weichat.db, where one expressionUuid may have several rows, one
 * per watch model, sharing save path, load path prefix and download URL. Lookups return the first
 * row that matches a watch model or a uuid. Both write methods first query by uuid and create a
 * row for a watch model that is not yet present. They then rewrite the path columns of the rows
 * with that uuid through hand-built UPDATE statements, so the rows of one package stay in step.
 * Failures are logged and reported as null or false.
 */
package com.brirevan.wechat.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.common.util.ListUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;
import com.brirevan.wechat.bean.db.ChatEmojiPackageInfo;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChatEmojiPackageInfoDao extends OrmLiteDao<ChatEmojiPackageInfo>{

    private static final String TAG = "ChatEmojiPackageInfoDao";
    /**
     * Used as the table name in the raw UPDATE statements, so it must name the table
     * ChatEmojiPackageInfo maps to. The column constants likewise go straight into that SQL.
     */
    private static final String TABLE_NAME = "chat_emoji_package_info";

    private static final String watchModelColumn = "watchModel";
    private static final String emojiLoadPathPrefixColumn = "emojiLoadPathPrefix";

    private static final String emojiSavePathColumn = "emojiSavePath";
    private static final String emojiDownloadUrlColumn = "emojiDownloadUrl";
    private static final String expressionUuidColumn = "expressionUuid";

    public ChatEmojiPackageInfoDao() {
        super(ChatEmojiPackageInfo.class, "weichat.db");
    }


    /**
     * 根据手表型号查询对应的表情包信息
     */
    public ChatEmojiPackageInfo queryByWatchModel(String watchModel) {

        if (TextUtils.isEmpty(watchModel)) {
            LogUtil.w(TAG, "watchModel-" + watchModel);
            return null;
        }

        Map<String, Object> columnValues = new HashMap<>(1);
        columnValues.put(watchModelColumn, watchModel);

        try {
            return super.queryForFirst(columnValues);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    /**
     * 根据expressionUuid查询对应的表情包信息
     */
    public ChatEmojiPackageInfo queryByExpressionUuid(String emojiVersion) {
        // Despite the parameter name, the value is matched against the expressionUuid column.
        if (TextUtils.isEmpty(emojiVersion)) {
            LogUtil.w("expressionUuid is null.");
            return null;
        }

        Map<String, Object> columnValues = new HashMap<>(1);
        columnValues.put(expressionUuidColumn, emojiVersion);

        try {
            return super.queryForFirst(columnValues);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
            return null;
        }

    }

    /**
     * 保存或者更新表情包存储路径信息
     */
    public boolean saveEmojiPackageInfo(String expressionUuid, String emojiSavePath, String watchModel, String emojiLoadPathPrefix) {

        LogUtil.d(TAG, String.format(Locale.getDefault(), " expressionUuid-%s  emojiSaveDir-%s  watchModel-%s", expressionUuid, emojiSavePath, watchModel));

        if (TextUtils.isEmpty(expressionUuid)) {
            return false;
        }

        Map<String, Object> columnValues = new HashMap<>(1);

        columnValues.put(expressionUuidColumn, expressionUuid);

        try {
            // Example: a row exists for (uuid A, model M1). Saving uuid A for M2 finds no M2 row,
            // creates one with M1's download URL, then the raw update sets the paths on both rows
            // and returns true. Saving A for M1 only runs the update.
            List<ChatEmojiPackageInfo> emojiPackageInfoList = super.queryByColumnName(columnValues);

            boolean isQueryExist = !ListUtil.isEmpty(emojiPackageInfoList);

            ChatEmojiPackageInfo chatEmojiPackageInfo = new ChatEmojiPackageInfo();
            chatEmojiPackageInfo.setWatchModel(watchModel);
            chatEmojiPackageInfo.setEmojiSavePath(emojiSavePath);
            chatEmojiPackageInfo.setExpressionUuid(expressionUuid);
            chatEmojiPackageInfo.setEmojiLoadPathPrefix(emojiLoadPathPrefix);

            if (!isQueryExist) {
                LogUtil.w(TAG, "local is not exist any emoji data.ChatEmojiPackageInfo:" + chatEmojiPackageInfo);
                // With no row for the uuid, only the new row is created, without a download URL,
                // and no update runs.
                return getDao().create(chatEmojiPackageInfo) > 0;
            }

            boolean isContains = false;
            for (ChatEmojiPackageInfo localInfo : emojiPackageInfoList) {
                if (localInfo == null) {
                    continue;
                }
                // watchModel is dereferenced here, so it must be non-null whenever a row for the
                // uuid already exists.
                if (watchModel.equals(localInfo.getWatchModel())) {
                    isContains = true;
                    break;
                }
            }

            // values are bound as parameters; null values are written as the text "null"
            String price = MessageFormat.format("UPDATE {0} SET {1}=? ,{2}=? WHERE {3}=?",
                    TABLE_NAME,
                    emojiSavePathColumn,
                    emojiLoadPathPrefixColumn,
                    expressionUuidColumn);

            if (isContains) {
                LogUtil.d("ChatEmojiPackageInfo updateRaw:");
                // Returns true only if at least one row changed; zero affected rows falls through
                // to the final false.
                if (getDao().updateRaw(price, String.valueOf(emojiSavePath),
                        String.valueOf(emojiLoadPathPrefix), String.valueOf(expressionUuid)) > 0) {
                    return true;
                }
            } else {
                // The new row takes the URL of the first stored row, since the update that follows
                // never writes the URL column.
                chatEmojiPackageInfo.setEmojiDownloadUrl(emojiPackageInfoList.get(0).getEmojiDownloadUrl());
                LogUtil.d(TAG, "ChatEmojiPackageInfo:" + chatEmojiPackageInfo);
                getDao().create(chatEmojiPackageInfo);
                if (getDao().updateRaw(price, String.valueOf(emojiSavePath),
                        String.valueOf(emojiLoadPathPrefix), String.valueOf(expressionUuid)) > 0) {
                    return true;
                }
            }

        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return false;
    }


    /**
     * 更新数据库的表情包信息
     */
    public boolean updateEmojiPackage(String oldExpressionUuid, String expressionUuid, String applyWatchModel, String emojiSavePath,
                                      String emojiDownloadUrl, String emojiLoadPathPrefix, Context context) {

        LogUtil.d(TAG, String.format(Locale.getDefault(), " watchModel-%s  newExpressionUuid-%s  emojiSaveDir-%s   oldExpressionUuid-%s  downloadEmojiUrl-%s  emojiLoadPathPrefix-%s", applyWatchModel, expressionUuid, emojiSavePath, oldExpressionUuid, emojiDownloadUrl, emojiLoadPathPrefix));

        if (TextUtils.isEmpty(expressionUuid) || TextUtils.isEmpty(applyWatchModel)) {
            return false;
        }

        Map<String, Object> columnValues = new HashMap<>(1);
        // A null old uuid is queried as an empty string.
        columnValues.put(expressionUuidColumn, oldExpressionUuid == null ? "" : oldExpressionUuid);

        try {
            ChatEmojiPackageInfo chatEmojiPackageInfo = new ChatEmojiPackageInfo();
            chatEmojiPackageInfo.setExpressionUuid(expressionUuid);

            // An empty URL leaves the field unset on a newly created row, and the raw update keeps
            // the existing URL of every matched row.
            if (!TextUtils.isEmpty(emojiDownloadUrl)) {
                chatEmojiPackageInfo.setEmojiDownloadUrl(emojiDownloadUrl);
            }

            chatEmojiPackageInfo.setEmojiSavePath(emojiSavePath);
            chatEmojiPackageInfo.setEmojiLoadPathPrefix(emojiLoadPathPrefix);

            // Rows are found by the old uuid, and the raw update below renames them to the new
            // uuid while setting the paths.
            List<ChatEmojiPackageInfo> emojiPackageInfoList = super.queryByColumnName(columnValues);
            boolean isQueryExist = !ListUtil.isEmpty(emojiPackageInfoList);

            if (!isQueryExist) {
                // First record for this package: the row is created under the new uuid and no
                // update runs.
                chatEmojiPackageInfo.setWatchModel(applyWatchModel);
                LogUtil.d(TAG, "ChatEmojiPackageInfo:" + chatEmojiPackageInfo);
                if (getDao().create(chatEmojiPackageInfo) > 0) {
                    return true;
                }
            } else {
                boolean isContains = false;
                for (ChatEmojiPackageInfo localInfo : emojiPackageInfoList) {
                    if (localInfo == null) {
                        continue;
                    }
                    // applyWatchModel was checked non-empty above, so this comparison cannot fail
                    // on null.
                    if (applyWatchModel.equals(localInfo.getWatchModel())) {
                        isContains = true;
                        break;
                    }
                }
                // values are bound as parameters; null values are written as the text "null"
                String price = MessageFormat.format("UPDATE {0} SET {1}=? ,{2}=?,{3}=?,{4}=?  WHERE {5}=?",
                        TABLE_NAME,
                        expressionUuidColumn,
                        emojiSavePathColumn,
                        emojiDownloadUrlColumn,
                        emojiLoadPathPrefixColumn,
                        expressionUuidColumn);
                String[] updateArgs = {String.valueOf(expressionUuid), String.valueOf(emojiSavePath),
                        String.valueOf(emojiDownloadUrl), String.valueOf(emojiLoadPathPrefix),
                        String.valueOf(oldExpressionUuid)};
                // An empty URL is left out of the update, so matched rows keep their own URL.
                if (TextUtils.isEmpty(emojiDownloadUrl)) {
                    price = MessageFormat.format("UPDATE {0} SET {1}=? ,{2}=?,{3}=?  WHERE {4}=?",
                            TABLE_NAME, expressionUuidColumn, emojiSavePathColumn, emojiLoadPathPrefixColumn,
                            expressionUuidColumn);
                    updateArgs = new String[]{String.valueOf(expressionUuid), String.valueOf(emojiSavePath),
                            String.valueOf(emojiLoadPathPrefix), String.valueOf(oldExpressionUuid)};
                }

                if (isContains) {
                    LogUtil.d(TAG, "ChatEmojiPackageInfo:" + chatEmojiPackageInfo);
                    // Example: a row (old uuid X, model M1) exists. Updating X to Y for M1
                    // rewrites that row to Y with the new paths and returns true.
                    if (getDao().updateRaw(price, updateArgs) >= 1) {
                        return true;
                    }
                } else {
                    chatEmojiPackageInfo.setWatchModel(applyWatchModel);
                    // The created row already carries the new uuid, so the update, which matches
                    // the old uuid, changes only the rows stored before. The result reflects that
                    // update, not the insert.
                    getDao().create(chatEmojiPackageInfo);

                    boolean isSuccess = getDao().updateRaw(price, updateArgs) >= 1;
                    LogUtil.d(TAG, "ChatEmojiPackageInfo:" + chatEmojiPackageInfo);
                    return isSuccess;
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e);
        } catch (Exception e) {
            LogUtil.e(TAG, e);
        }

        return false;
    }


}
