package com.brirevan.watch.net.watch.bean.receivemsg;

import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手表转发的短信内容：即 DbWatchMsgContent 的同一张表（receive_msg_content）。
 */
@DatabaseTable(tableName = "receive_msg_content")
public class MsgContentBean extends DbWatchMsgContent {
}
