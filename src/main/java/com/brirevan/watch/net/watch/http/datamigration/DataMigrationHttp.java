/*
 * Submits a data migration request as a single POST of a DataMigration bean to BaseHttp's default
 * host. It returns the RequestHandle and reports the outcome through the listener.
 */
package com.brirevan.watch.net.watch.http.datamigration;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.brirevan.watch.net.watch.BaseHttp;
import com.brirevan.watch.view.datamigration.bean.DataMigration;

/**
 * @description 数据迁移
 */
public class DataMigrationHttp extends BaseHttp {
    public DataMigrationHttp(Context context) {
        super(context);
    }

    /**
     * 提交迁移数据请求
     * @param dataMigration
     * @param listener
     */
    public RequestHandle submitDataMigration(DataMigration dataMigration, BaseResultListener listener) {
        // No base URL is passed, so the host is BaseHttp's default; the path keeps its trailing
        // slash.
        return super.post("/datamigration/", dataMigration, listener);
    }
}
