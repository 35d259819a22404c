package com.brirevan.component.api.contact.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 联系人、手表亲友表: the watch module's {@link com.brirevan.watch.dao.contact.bean.DbContact}
 * under the component api name that the main database and the contact module use.
 */
@DatabaseTable(tableName = "contact")
public class DbContact extends com.brirevan.watch.dao.contact.bean.DbContact {
}
