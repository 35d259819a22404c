package com.brirevan.im.core.common.response.entity;

import com.brirevan.im.core.common.request.TLVObjectUtil;

/**
 * What the push server sends: an answer to a request (same RID, command = request command + 1)
 * or a message that it pushes (sync responses carry the messages of an account).
 */
public class ResponseEntity {
    public static final int CODE_SUCCESS = 20000;
    public static final int SYNC_RESPONSE = 0x0D;
    public static final int SYNC_FINISH = 0x0E;
    public static final int VOICE_SLICE = 0x18;

    private transient int command;
    private String RID;
    private int code;
    private String desc;
    private long imAccountId;
    private String imAccountToken;
    private long registId;
    private long syncKey;
    private long dialogId;
    private int msgType;
    private int contentType;
    private String msgId;
    private byte[] msg;
    private long createTime;
    private int sliceIndex;
    private String extra;

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getRID() {
        return RID;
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

    public byte[] toByteArray() {
        return TLVObjectUtil.parseByteArray(this);
    }

    @Override
    public String toString() {
        return "ResponseEntity{command=" + command + ", RID='" + RID + "', code=" + code + ", msgId='" + msgId
                + "', syncKey=" + syncKey + "}";
    }
}
