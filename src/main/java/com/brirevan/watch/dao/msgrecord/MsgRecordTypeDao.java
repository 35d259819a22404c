/*
 * Keeps msg_record_type rows, which the upsert maintains as one row per mobileId, watchId and
 * type. Filters are maps keyed by MsgRecordType field names. The insert and update helpers are
 * private, so outside callers write only through createOrUpdate and change rows otherwise only by
 * deleting them.
 */
package com.brirevan.watch.dao.msgrecord;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgRecordTypeDao extends OrmLiteDao<MsgRecordType> {

    public MsgRecordTypeDao(Context context) {
        super(context, MsgRecordType.class);
    }

    private boolean create(MsgRecordType msgRecordType) {
        return insert(msgRecordType);
    }

    private boolean updateByMsgId(MsgRecordType msgRecordType, String msgId) {
        return updateBy(msgRecordType, "msgId", msgId);
    }

    /**
     * 按mobileId、watchId、type查询，已存在则按其msgId更新，否则插入
     */
    public boolean createOrUpdate(MsgRecordType msgRecordType) {
        // The incoming record's Integer type is unboxed into the int parameter, so a null type
        // throws a NullPointerException. A null msgRecordType also throws here.
        MsgRecordType record = queryRecordTypeByType(msgRecordType.getMobileId(), msgRecordType.getWatchId(), msgRecordType.getType());
        if (null == record) {
            return create(msgRecordType);
        } else {
            // Matches the stored row by its existing msgId, which may differ from the incoming
            // record's msgId for the same triple.
            return updateByMsgId(msgRecordType, record.getMsgId());
        }
    }

    /**
     * 根据mobileId删除类型
     */
    public Boolean deleteMsgRecordTypeByMobileId(String mobileId) {
        // Clears every type row for this phone, across all watches.
        return deleteByColumnName("mobileId", mobileId);
    }

    /**
     * 根据消息Id删除类型
     */
    public Boolean deleteMsgRecordyTypeById(String msgId) {
        return deleteByColumnName("msgId", msgId);
    }

    /**
     * 根据消息类型、watchId、mobileId删除消息类型
     */
    public Boolean deleteMsgTypeByWatchAndType(String mobileId, String watchId, int type) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        return deleteByColumnName(whereMap);
    }

    /**
     * 根据mobileId查询类型数量
     */
    public long getMsgTypeCount(String mobileId) {
        // Counts rows for the phone across all its watches and types.
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        return getCount(whereMap);
    }

    /**
     * 根据mobileId查询所有消息的类型
     */
    public List<MsgRecordType> queryAllMsgRecordType(String mobileId) {
        return queryByColumnName("mobileId", mobileId);
    }

    /**
     * 查询该watchId下该消息类型的第一条记录
     */
    public MsgRecordType queryRecordTypeByType(String mobileId, String watchId, int type) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        // Returns null when nothing matches, which createOrUpdate uses to choose an insert.
        return queryForFirst(whereMap);
    }



}
