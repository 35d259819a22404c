package com.brirevan.sync.entity.request.third;

import com.brirevan.sync.anotation.CommandValue;
import com.brirevan.sync.anotation.TagValue;
import com.brirevan.sync.entity.request.RequestEntity;

/**
 * Asks for a third-party app's messages after a sync key.
 */
@CommandValue(113)
public class ThirdSyncRequestEntity extends RequestEntity {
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

    /** 同步模式 */
    @TagValue(14)
    private int mode;

    /** 每页数量 */
    @TagValue(15)
    private int pageSize;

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

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
