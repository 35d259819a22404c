package com.brirevan.component.api.settings.bean.log;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 日志收集策略: the watch module's {@link com.brirevan.watch.dao.log.LogStrategy} under the component api name that the main database
 * and the modules use.
 */
@DatabaseTable(tableName = "log_collet_strategy")
public class LogStrategy extends com.brirevan.watch.dao.log.LogStrategy {
}
