package com.brirevan.sync.entity.response.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.response.ResponseEntity;

/**
 * One message of a third-party sync.
 */
@CommandValue(114)
public class ThirdSyncResponseEntity extends ResponseEntity {
    /** 包名 */
    @TagValue(10)
    private String pkgName;

    /** 别名 */
    @TagValue(11)
    private String alias;

    /** 同步键 */
    @TagValue(12)
    private long syncKey;

    /** 消息id */
    @TagValue(13)
    private String msgId;

    /** 消息内容 */
    @TagValue(14)
    private byte[] message;

    /** 内容类型 */
    @TagValue(15)
    private int contentType;

    /** 创建时间 */
    @TagValue(16)
    private long createTime;

    /** 会话id */
    @TagValue(17)
    private long dialogId;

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

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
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

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }
}
