package com.brirevan.component.api.settings.bean.appconfig;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 服务器域名: the watch module's {@link com.brirevan.watch.dao.config.DomainEntity} under the component api name that the main database
 * and the modules use.
 */
@DatabaseTable(tableName = "domain_entity")
public class DomainEntity extends com.brirevan.watch.dao.config.DomainEntity {
}
