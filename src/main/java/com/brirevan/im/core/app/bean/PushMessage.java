package com.brirevan.im.core.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.brirevan.im.core.common.response.entity.ResponseEntity;

/**
 * A message that the push server delivered to an account, handed to the app by broadcast.
 */
public class PushMessage implements Parcelable {
    private long imAccountId;
    private long dialogId;
    private long syncKey;
    private long registId;
    private int msgType;
    private int contentType;
    private String msgId;
    private byte[] msg;
    private long createTime;

    public PushMessage() {
    }

    public PushMessage(ResponseEntity entity) {
        imAccountId = entity.getImAccountId();
        dialogId = entity.getDialogId();
        syncKey = entity.getSyncKey();
        registId = entity.getRegistId();
        msgType = entity.getMsgType();
        contentType = entity.getContentType();
        msgId = entity.getMsgId();
        msg = entity.getMsg();
        createTime = entity.getCreateTime();
    }

    protected PushMessage(Parcel in) {
        imAccountId = in.readLong();
        dialogId = in.readLong();
        syncKey = in.readLong();
        registId = in.readLong();
        msgType = in.readInt();
        contentType = in.readInt();
        msgId = in.readString();
        msg = in.createByteArray();
        createTime = in.readLong();
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public long getRegistId() {
        return registId;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getContentType() {
        return contentType;
    }

    public String getMsgId() {
        return msgId;
    }

    public byte[] getMsg() {
        return msg;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imAccountId);
        dest.writeLong(dialogId);
        dest.writeLong(syncKey);
        dest.writeLong(registId);
        dest.writeInt(msgType);
        dest.writeInt(contentType);
        dest.writeString(msgId);
        dest.writeByteArray(msg);
        dest.writeLong(createTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "PushMessage{imAccountId=" + imAccountId + ", dialogId=" + dialogId + ", syncKey=" + syncKey
                + ", msgType=" + msgType + ", msgId='" + msgId + "'}";
    }
}
