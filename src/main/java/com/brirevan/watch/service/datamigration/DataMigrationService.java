package com.brirevan.watch.service.datamigration;

import com.brirevan.watch.view.datamigration.bean.DataMigration;
import com.brirevan.watch.view.datamigration.bean.WatchDataMigrate;

import java.util.List;

import rx.Observable;

/**
 * @desc 数据迁移
 */

public interface DataMigrationService {

    /**
     * 提交数据迁移请求
     * @param dataMigration
     * @return
     */
    Observable<String> dataMigrationAsync(DataMigration dataMigration);

    /**
     * 读取手表数据迁移 记录
     * @param watchId
     * @return
     */
    Observable<List<WatchDataMigrate>> getWatchMigrateAsync(String watchId);
}
