package com.brirevan.sync.bean;

/**
 * A message that a sync or a push delivered, as the app's receivers get it (as JSON in the
 * "com.brirevan.sync.sync_response" broadcast).
 */
public class SyncMessage {
    private boolean thirdSyncMsg;
    private String pkgName;
    private String alias;
    private long imAccountId;
    private long dialogId;
    private long registId;
    private long syncKey;
    private int msgType;
    private String msgId;
    private byte[] msg;
    private int contentType;
    private long createTime;

    public boolean isThirdSyncMsg() {
        return thirdSyncMsg;
    }

    public void setThirdSyncMsg(boolean thirdSyncMsg) {
        this.thirdSyncMsg = thirdSyncMsg;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getImAccountId() {
        return imAccountId;
    }

    public void setImAccountId(long imAccountId) {
        this.imAccountId = imAccountId;
    }

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public byte[] getMsg() {
        return msg;
    }

    public void setMsg(byte[] msg) {
        this.msg = msg;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
