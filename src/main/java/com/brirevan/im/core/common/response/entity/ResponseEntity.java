package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.request.Entity;
import com.brirevan.sync.anotation.TagValue;

/**
 * What the push server sends: an answer to a request (same RID, command = request command + 1)
 * or a message that it pushes (sync responses carry the messages of an account). Tags 1 to 3 are
 * every answer's; the fields the answers carry follow from tag 10 on.
 */
public class ResponseEntity extends Entity {
    public static final int CODE_SUCCESS = 200;
    public static final int SYNC_INFORM = 0x0B;
    public static final int SYNC_RESPONSE = 0x0D;
    public static final int SYNC_FINISH = 0x0E;
    public static final int VOICE_SLICE = 0x18;

    @TagValue(1)
    private int RID;
    @TagValue(2)
    private int code;
    @TagValue(3)
    private String desc;
    @TagValue(10)
    private long imAccountId;
    @TagValue(11)
    private String imAccountToken;
    @TagValue(12)
    private long registId;
    @TagValue(13)
    private long syncKey;
    @TagValue(14)
    private long dialogId;
    @TagValue(15)
    private int msgType;
    @TagValue(16)
    private int contentType;
    @TagValue(17)
    private String msgId;
    @TagValue(18)
    private byte[] msg;
    @TagValue(19)
    private long createTime;
    @TagValue(20)
    private int sliceIndex;
    @TagValue(21)
    private String extra;
    @TagValue(22)
    private String registToken;

    public int getRID() {
        return RID;
    }

    public void setRID(int RID) {
        this.RID = RID;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRegistToken() {
        return registToken;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public String getImAccountToken() {
        return imAccountToken;
    }

    public long getRegistId() {
        return registId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public long getDialogId() {
        return dialogId;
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

    public int getSliceIndex() {
        return sliceIndex;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "ResponseEntity{command=" + getCommand() + ", RID=" + RID + ", code=" + code + ", msgId='" + msgId
                + "', syncKey=" + syncKey + "}";
    }
}
