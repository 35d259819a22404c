package com.brirevan.sync.entity.request.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.request.RequestEntity;

/**
 * Acknowledges the end of a third-party sync.
 */
@CommandValue(116)
public class ThirdSyncFinAckRequestEntity extends RequestEntity {
    /** 请求序列号 */
    @TagValue(1)
    private int RID;

    /** 应用key */
    @TagValue(10)
    private String appKey;

    /** 注册id */
    @TagValue(11)
    private long registId;

    /** 别名 */
    @TagValue(12)
    private String alias;

    /** 同步键 */
    @TagValue(13)
    private long syncKey;

    @Override
    public int getRID() {
        return RID;
    }

    @Override
    public void setRID(int RID) {
        this.RID = RID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public long getRegistId() {
        return registId;
    }

    public void setRegistId(long registId) {
        this.registId = registId;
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
}
