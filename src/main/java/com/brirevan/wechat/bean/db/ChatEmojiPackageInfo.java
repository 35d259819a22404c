/*
 * ORMLite row for the table chat_emoji_package_info, describing one emoji package for one watch
 * model: its download URL, the local save path and a path prefix used for loading. Every String
 * getter turns null into "", while toString shows the raw values.
 */
package com.brirevan.wechat.bean.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 表情包
 *
 */
@DatabaseTable(tableName = "chat_emoji_package_info")
public class ChatEmojiPackageInfo {
    /**
     * Generated by the database on insert, so it is null for an object that has not been saved.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * expressionUuid and watchModel form a combined unique key, so the same package may appear
     * once per watch model but not twice for one model.
     */
    @DatabaseField(uniqueCombo = true)
    private String expressionUuid;

    @DatabaseField
    private String emojiDownloadUrl;

    @DatabaseField(uniqueCombo = true)
    private String watchModel;

    @DatabaseField
    private String emojiSavePath;

    @DatabaseField
    private String emojiLoadPathPrefix;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExpressionUuid() {

        // An empty string here can mean either "never set" or a real empty value; the getter does
        // not tell the two apart.
        return expressionUuid == null ? "" : expressionUuid;
    }

    public void setExpressionUuid(String expressionUuid) {
        this.expressionUuid = expressionUuid;
    }

    public String getWatchModel() {
        return watchModel == null ? "" : watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    public String getEmojiSavePath() {
        return emojiSavePath == null ? "" : emojiSavePath;
    }

    public void setEmojiSavePath(String emojiSavePath) {
        this.emojiSavePath = emojiSavePath;
    }

    public String getEmojiDownloadUrl() {
        return emojiDownloadUrl == null ? "" : emojiDownloadUrl;
    }

    public void setEmojiDownloadUrl(String emojiDownloadUrl) {
        this.emojiDownloadUrl = emojiDownloadUrl;
    }

    public String getEmojiLoadPathPrefix() {
        return emojiLoadPathPrefix == null ? "" : emojiLoadPathPrefix;
    }

    public void setEmojiLoadPathPrefix(String emojiLoadPathPrefix) {
        this.emojiLoadPathPrefix = emojiLoadPathPrefix;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so unset strings appear as "null" rather than the "" the getters
        // return.
        return "{\"ChatEmojiPackageInfo\":{"
                + "\"id\":" + id
                + ",\"expressionUuid\":\"" + expressionUuid + '\"'
                + ",\"emojiDownloadUrl\":\"" + emojiDownloadUrl + '\"'
                + ",\"watchModel\":\"" + watchModel + '\"'
                + ",\"emojiSavePath\":\"" + emojiSavePath + '\"'
                + ",\"emojiLoadPathPrefix\":\"" + emojiLoadPathPrefix + '\"'
                + '}'
                + '}';
    }
}
