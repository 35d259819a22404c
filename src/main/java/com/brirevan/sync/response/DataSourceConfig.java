package com.brirevan.sync.response;

/**
 * One dialog whose messages are synced: where the sync starts (syncKey), in which order and how
 * many messages a page holds.
 */
public class DataSourceConfig {
    private long dialogId;
    private long syncKey;
    private int order;
    private int pageSize;

    public long getDialogId() {
        return dialogId;
    }

    public void setDialogId(long dialogId) {
        this.dialogId = dialogId;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public String toString() {
        return "DataSourceConfig{dialogId=" + dialogId + ", syncKey=" + syncKey + ", order=" + order
                + ", pageSize=" + pageSize + "}";
    }
}
