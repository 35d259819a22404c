/*
 * The chat message entity used by the view layer, carrying ids, timing, sync keys, location, type
 * and several UI flags such as selection and animation state. It implements the Android Parcelable
 * contract: writeToParcel writes every field in a fixed order, and the protected Parcel
 * constructor reads them back in that same order. CREATOR exposes that constructor to the
 * framework. Boxed fields travel through writeValue so that null survives the round trip, and
 * booleans travel as single bytes.
 */
package com.brirevan.wechat.bean.view;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description: [展示层使用的聊天消息实体]
 */

public class ChatMsg implements Parcelable{

    /**
     * The boxed ids, times and keys can hold null, which the parcel code below preserves. msgId
     * and location are strings whose getters return an empty string for null.
     */
    private Integer id;

    private String msgId;

    private Long createTime;

    private Long dialogId;

    private Long imAccountId;

    private int state;

    private double longitude;

    private double latitude;

    private String location;

    private Long radius;

    private int msgType;

    private Long syncKey;

    private Long fatherSyncKey;

    private Long offset;

    /**
     * The is prefix is dropped on the setter side, so the setters are setDelete, setSelected,
     * setExpandReadWatchTypeList and setWatchAllRead, while the getters keep the is form.
     */
    private boolean isDelete;

    private boolean isSelected;

    private Long insertTime;

    private boolean sendedAnimation;

    private boolean addAnimation;

    private boolean isExpandReadWatchTypeList;

    private int chatType;

    private boolean isWatchAllRead;

    /**
     * Reads fields directly rather than through the getters, so an unset msgId appears here as
     * null but comes back from getMsgId as an empty string.
     */
    @Override
    public String toString() {
        return "{\"ChatMsg\":{\"id\":" + id + ",\"msgId\":\"" + msgId + "\",\"createTime\":" + createTime + ",\"dialogId\":" + dialogId + ",\"imAccountId\":" + imAccountId + ",\"state\":" + state + ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + ",\"location\":\"" + location + "\",\"radius\":" + radius + ",\"msgType\":" + msgType + ",\"syncKey\":" + syncKey + ",\"fatherSyncKey\":" + fatherSyncKey + ",\"offset\":" + offset + ",\"isDelete\":" + isDelete + ",\"isSelected\":" + isSelected + ",\"insertTime\":" + insertTime + ",\"sendedAnimation\":" + sendedAnimation + ",\"addAnimation\":" + addAnimation + ",\"isExpandReadWatchTypeList\":" + isExpandReadWatchTypeList + ",\"chatType\":" + chatType + ",\"isWatchAllRead\":" + isWatchAllRead + "}}";
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId == null ? "" : msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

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

    public Long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(Long imAccountId) {
        this.imAccountId = imAccountId;
    }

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
        return location == null ? "" : location;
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

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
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

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public boolean isWatchAllRead() {
        return isWatchAllRead;
    }

    public void setWatchAllRead(boolean watchAllRead) {
        isWatchAllRead = watchAllRead;
    }

    public Long getRadius() {
        return radius;
    }

    public void setRadius(Long radius) {
        this.radius = radius;
    }

    /**
     * Returns 0, meaning the parcel holds no file descriptors; every field here is a number, a
     * string or a flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format. Each field must be read back by the Parcel constructor
     * at the same position with the matching call, or every later field is misread. A new field
     * has to go into both methods at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and accepts null, so it is used for the boxed
        // Integer and Long fields; readValue returns null on the other side for a written null.
        dest.writeValue(this.id);
        dest.writeString(this.msgId);
        dest.writeValue(this.createTime);
        dest.writeValue(this.dialogId);
        dest.writeValue(this.imAccountId);
        dest.writeInt(this.state);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.location);
        dest.writeValue(this.radius);
        dest.writeInt(this.msgType);
        dest.writeValue(this.syncKey);
        dest.writeValue(this.fatherSyncKey);
        dest.writeValue(this.offset);
        // Each boolean becomes one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeValue(this.insertTime);
        dest.writeByte(this.sendedAnimation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.addAnimation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpandReadWatchTypeList ? (byte) 1 : (byte) 0);
        dest.writeInt(this.chatType);
        dest.writeByte(this.isWatchAllRead ? (byte) 1 : (byte) 0);
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit default one.
     * All fields start at null, 0, 0.0 or false.
     */
    public ChatMsg() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If the two orders drift
     * apart, a readValue result cast to Integer or Long can meet a different type and throw
     * ClassCastException.
     */
    protected ChatMsg(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msgId = in.readString();
        this.createTime = (Long) in.readValue(Long.class.getClassLoader());
        this.dialogId = (Long) in.readValue(Long.class.getClassLoader());
        this.imAccountId = (Long) in.readValue(Long.class.getClassLoader());
        this.state = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.location = in.readString();
        this.radius = (Long) in.readValue(Long.class.getClassLoader());
        this.msgType = in.readInt();
        this.syncKey = (Long) in.readValue(Long.class.getClassLoader());
        this.fatherSyncKey = (Long) in.readValue(Long.class.getClassLoader());
        this.offset = (Long) in.readValue(Long.class.getClassLoader());
        this.isDelete = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.insertTime = (Long) in.readValue(Long.class.getClassLoader());
        this.sendedAnimation = in.readByte() != 0;
        this.addAnimation = in.readByte() != 0;
        this.isExpandReadWatchTypeList = in.readByte() != 0;
        this.chatType = in.readInt();
        this.isWatchAllRead = in.readByte() != 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild objects. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates an array of the requested size
     * filled with null.
     */
    public static final Parcelable.Creator<ChatMsg> CREATOR = new Parcelable.Creator<ChatMsg>() {
        @Override
        public ChatMsg createFromParcel(Parcel source) {
            return new ChatMsg(source);
        }

        @Override
        public ChatMsg[] newArray(int size) {
            return new ChatMsg[size];
        }
    };
}
