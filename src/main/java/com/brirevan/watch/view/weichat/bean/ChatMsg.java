/*
 * Base record for one chat message, extended by HintMsg and VoiceMsg. It holds the message id,
 * creation and insert times, dialog and sender ids, state, message and chat types, position, and
 * the sync key, parent sync key and offset. It also carries per-item flags for deletion,
 * selection, watch read state, animations and list expansion. Every field has a plain accessor
 * with no checks, and toString lists the fields for logs.
 */
package com.brirevan.watch.view.weichat.bean;

public class ChatMsg {

    private boolean isDelete;
    private boolean isWatchAllRead;

    public boolean isWatchAllRead() {
        return isWatchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        isWatchAllRead = watchAllRead;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    /**
     * chatType is declared below its accessors. It is an int that defaults to 0, and no constant
     * in this class limits its values.
     */
    private int chatType;

    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 发送时间
     */
    private Long createTime;

    /**
     * 会话id
     */
    private Long dialogId;

    /**
     * 发送者
     */
    private Long imAccountId;

    /**
     * 消息状态
     */
    private int state;

    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    /**
     * 位置
     */
    private String location;

    /**
     * 消息类型
     */
    private int msgType;

    /**
     * 同步 key
     */
    private Long syncKey;

    /**
     * 父 syncKey
     */
    public static final long DEFAULT_FATHER_SYNC_KEY = 0L;
    /**
     * DEFAULT_FATHER_SYNC_KEY is 0L, but fatherSyncKey is a boxed Long that starts null. Nothing
     * in this class assigns the default, so null and 0L are distinct states.
     */
    private Long fatherSyncKey;

    /**
     * Boxed like the sync keys, so it is null until setOffset is called.
     */
    private Long offset;

    /**
     * 是否删除
     */
    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * 插入记录的时间
     */
    private Long insertTime;

    /**
     * sendedAnimation, addAnimation and isExpandReadWatchTypeList are per-item flags kept beside
     * the message data. All start false.
     */
    private boolean sendedAnimation;

    private boolean addAnimation;

    private boolean isExpandReadWatchTypeList;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     * Boxed time value: it is null until set, and unboxing a null value throws.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getDialogId() {
        return dialogId;
    }

    public void setDialogId(Long dialogId) {
        this.dialogId = dialogId;
    }

    /**
     * Has the same type as ChatMember's imAccountId. Compare the two with equals, because == on
     * boxed Longs compares references outside the small cached range.
     */
    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

    /**
     * state and msgType are plain ints that default to 0. Their setters take any int, and no
     * constants in this class name their meanings.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public Long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(Long syncKey) {
        this.syncKey = syncKey;
    }

    public Long getFatherSyncKey() {
        return fatherSyncKey;
    }

    public void setFatherSyncKey(Long fatherSyncKey) {
        this.fatherSyncKey = fatherSyncKey;
    }

    public Long getOffset() {
        return offset;
    }

    public void setOffset(Long offset) {
        this.offset = offset;
    }


    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public boolean isSendedAnimation() {
        return sendedAnimation;
    }

    public void setSendedAnimation(boolean sendedAnimation) {
        this.sendedAnimation = sendedAnimation;
    }

    public boolean isAddAnimation() {
        return addAnimation;
    }

    public void setAddAnimation(boolean addAnimation) {
        this.addAnimation = addAnimation;
    }

    public boolean isExpandReadWatchTypeList() {
        return isExpandReadWatchTypeList;
    }

    public void setExpandReadWatchTypeList(boolean expandReadWatchTypeList) {
        isExpandReadWatchTypeList = expandReadWatchTypeList;
    }

    /**
     * Every field except chatType appears in this output.
     */
    @Override
    public String toString() {
        return "ChatMsg{" +
                "msgId='" + msgId + '\'' +
                ", createTime=" + createTime +
                ", dialogId=" + dialogId +
                ", imAccountId=" + imAccountId +
                ", state=" + state +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", location='" + location + '\'' +
                ", msgType=" + msgType +
                ", syncKey=" + syncKey +
                ", fatherSyncKey=" + fatherSyncKey +
                ", offset=" + offset +
                ", isDelete=" + isDelete +
                ", isSelected=" + isSelected +
                ", insertTime=" + insertTime +
                ", sendedAnimation=" + sendedAnimation +
                ", addAnimation=" + addAnimation +
                ", isExpandReadWatchTypeList=" + isExpandReadWatchTypeList +
                ", isWatchAllRead=" + isWatchAllRead +
                '}';
    }
}
