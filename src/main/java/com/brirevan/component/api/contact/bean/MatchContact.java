package com.brirevan.component.api.contact.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 匹配的联系人: the watch module's {@link com.brirevan.watch.dao.remoteadd.MatchContact} under the component api name that the main database
 * and the modules use.
 */
@DatabaseTable(tableName = "match_contact")
public class MatchContact extends com.brirevan.watch.dao.remoteadd.MatchContact {
}
