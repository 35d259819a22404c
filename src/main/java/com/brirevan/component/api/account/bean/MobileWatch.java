package com.brirevan.component.api.account.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 手机与手表的绑定关系. The bean and its columns are the watch module's
 * {@link com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch}; this name is the one the
 * component api and the main database use.
 */
@DatabaseTable(tableName = "mobile_watch")
public class MobileWatch extends com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch {
}
