/*
 * Models one row of the home screen's conversation list: identity and summary values copied from a
 * stored ChatDialogInfo record, plus display-only values such as unread count, name, shown time
 * and the watches picked for the row. convertFromDb fills only the stored part, so a caller
 * building a list item must set the remaining display fields itself afterwards. Every String
 * getter and getDialogId replace null with an empty string or 0, while getId and the list and
 * object getters return their fields unchanged, possibly null. toString produces JSON-like text of
 * every field.
 */
package com.brirevan.wechat.bean.view;

import com.brirevan.wechat.bean.db.ChatDialogInfo;

import java.util.List;

/**
 * 首页-对话列表子项Bean
 *
 */

public class HomeChatDialogEntity {

    //id
    private Integer id;
    //手机ID(自己账号手机)
    private String mobileId;
    //DialogId
    private Long dialogId;
    //手表ID
    private String watchIds;
    //最后一次接受的消息
    private String lastMsgContent;
    //头像路径
    private String dialogHeadPath;
    //消息ID
    private String msgId;
    //消息类型
    private int chatType;
    //对话最后更新的时间
    private long updateTime;
    //是否被删除
    private boolean delete;
    //是否可用
    private boolean canUse;
    //排序索引
    private int sortIndex;
    //未读数量
    private int unreadCount;
    //对话名称
    private String dialogName;
    //是否存在没同步的手表
    private boolean isExistHadNotSyncWatch;
    //本地显示的时间
    private String showTime;
    //对话列表选中手表集合
    private List<ChatDialogListWatchInfo> listWatchInfos;
    //对话列表默认显示的手表
    private ChatDialogListWatchInfo defaultWatchInfo;
    //手表群成员
    private ChatMember watchChatMember;

    /**
     * May return null: the Integer id has no default, so unboxing it into an int without a check
     * throws a NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId == null ? "" : mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * The ternary promotes both branches to long, so a missing id comes back as a Long of 0 rather
     * than null; an unset id and a real id of 0 look the same to callers.
     */
    public Long getDialogId() {
        return dialogId == null ? 0 : dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    public String getWatchIds() {
        return watchIds== null ? "" : watchIds;
    }

    public void setWatchIds(String watchIds) {
        this.watchIds = watchIds;
    }

    public String getLastMsgContent() {
        return lastMsgContent == null ? "" : lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public String getDialogHeadPath() {
        return dialogHeadPath == null ? "" : dialogHeadPath;
    }

    public void setDialogHeadPath(String dialogHeadPath) {
        this.dialogHeadPath = dialogHeadPath;
    }

    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getDialogName() {
        return dialogName == null ? "" : dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public boolean isExistHadNotSyncWatch() {
        return isExistHadNotSyncWatch;
    }

    public void setExistHadNotSyncWatch(boolean existHadNotSyncWatch) {
        isExistHadNotSyncWatch = existHadNotSyncWatch;
    }

    public String getShowTime() {
        return showTime == null ? "" : showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference affect this
     * entity; it is null until setListWatchInfos is called.
     */
    public List<ChatDialogListWatchInfo> getListWatchInfos() {
        return listWatchInfos;
    }

    public void setListWatchInfos(List<ChatDialogListWatchInfo> listWatchInfos) {
        this.listWatchInfos = listWatchInfos;
    }

    public ChatDialogListWatchInfo getDefaultWatchInfo() {
        return defaultWatchInfo;
    }

    public void setDefaultWatchInfo(ChatDialogListWatchInfo defaultWatchInfo) {
        this.defaultWatchInfo = defaultWatchInfo;
    }

    public ChatMember getWatchChatMember() {
        return watchChatMember;
    }

    public void setWatchChatMember(ChatMember watchChatMember) {
        this.watchChatMember = watchChatMember;
    }

    /**
     * Copies twelve persisted fields from the database record: id, mobileId, dialogId, watchIds,
     * lastMsgContent, dialogHeadPath, msgId, chatType, updateTime, delete, canUse and sortIndex.
     * unreadCount, dialogName, isExistHadNotSyncWatch, showTime, listWatchInfos, defaultWatchInfo
     * and watchChatMember keep their current values, so on a fresh instance they stay 0, false or
     * null until set separately. A null argument throws a NullPointerException on the first line.
     * Values go straight into the fields, so a null String from the record stays null inside the
     * object and only the getters hide it.
     */
    public void convertFromDb(ChatDialogInfo chatDialogInfo) {
        this.id = chatDialogInfo.getId();
        this.mobileId = chatDialogInfo.getMobileId();
        this.dialogId = chatDialogInfo.getDialogId();
        this.watchIds = chatDialogInfo.getWatchIds();
        this.lastMsgContent = chatDialogInfo.getLastMsgContent();
        this.dialogHeadPath = chatDialogInfo.getDialogHeadPath();
        this.msgId = chatDialogInfo.getMsgId();
        this.chatType = chatDialogInfo.getChatType();
        this.updateTime = chatDialogInfo.getUpdateTime();
        this.delete = chatDialogInfo.isDelete();
        this.canUse = chatDialogInfo.isCanUse();
        this.sortIndex = chatDialogInfo.getSortIndex();
    }

    @Override
    public String toString() {
        // Reads fields directly, so null Strings print as null inside quotes; the list and the two
        // object fields are inserted unquoted through their own toString, the list printing as
        // square brackets around its elements.
        return "{" +
                "\"HomeChatDialogEntity\":{" +
                "\"id\":" + id +
                ",\"mobileId\":\"" + mobileId + '\"' +
                ",\"dialogId\":" + dialogId +
                ",\"watchIds\":\"" + watchIds + '\"' +
                ",\"lastMsgContent\":\"" + lastMsgContent + '\"' +
                ",\"dialogHeadPath\":\"" + dialogHeadPath + '\"' +
                ",\"msgId\":\"" + msgId + '\"' +
                ",\"chatType\":" + chatType +
                ",\"updateTime\":" + updateTime +
                ",\"delete\":" + delete +
                ",\"canUse\":" + canUse +
                ",\"sortIndex\":" + sortIndex +
                ",\"unreadCount\":" + unreadCount +
                ",\"dialogName\":\"" + dialogName + '\"' +
                ",\"isExistHadNotSyncWatch\":" + isExistHadNotSyncWatch +
                ",\"showTime\":\"" + showTime + '\"' +
                ",\"listWatchInfos\":" + listWatchInfos +
                ",\"defaultWatchInfo\":" + defaultWatchInfo +
                ",\"watchChatMember\":" + watchChatMember +
                '}' +
                '}';
    }
}
