package com.brirevan.component.api.imphone.bean;

/**
 * One dialog to sync, with the sync key to start from, the order and the page size: the sync
 * module's {@link com.brirevan.sync.response.DataSourceConfig} under the component api name.
 */
public class DataSourceConfig extends com.brirevan.sync.response.DataSourceConfig {

    public DataSourceConfig(long dialogId, long syncKey, int order, int pageSize) {
        setDialogId(dialogId);
        setSyncKey(syncKey);
        setOrder(order);
        setPageSize(pageSize);
    }
}
