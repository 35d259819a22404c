package com.brirevan.component.api.msgrecord.bean;

import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息通知开关: the watch module's {@link com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch} under the component api name that the main database
 * and the modules use.
 */
@DatabaseTable(tableName = "msg_record_push_switch")
public class MsgNoticeSwitch extends com.brirevan.watch.dao.msgrecord.bean.MsgNoticeSwitch {
}
