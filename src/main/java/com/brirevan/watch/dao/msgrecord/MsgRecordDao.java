/*
 * Adds msg_record operations on top of the generic ORMLite DAO. Most queries are keyed by msgId or
 * by the triple mobileId, watchId and type. Those filters are built as maps whose keys must equal
 * the MsgRecord field names. createOrUpdate reads first and then either inserts or updates,
 * keeping one row per msgId as long as writes go through it. The newest-record and paging queries
 * all sort on createTime with the ascending flag false.
 */
package com.brirevan.watch.dao.msgrecord;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgRecordDao extends OrmLiteDao<MsgRecord> {

    public MsgRecordDao(Context context) {
        super(context, MsgRecord.class);
    }

    /**
     * A null record returns false instead of reaching the insert.
     */
    public boolean create(MsgRecord msgRecord) {
        if (msgRecord == null) {
            return false;
        }
        return insert(msgRecord);
    }

    /**
     * Private and reached only from createOrUpdate, after the row has been found.
     */
    private boolean updateByMsgId(MsgRecord msgRecord, String msgId) {
        if (msgRecord == null) {
            return false;
        }
        return updateBy(msgRecord, "msgId", msgId);
    }

    /**
     * 按msgId查询，已存在则更新，否则插入
     */
    public boolean createOrUpdate(MsgRecord msgRecord) {
        // msgRecord must be non-null, because getMsgId is called before the null check in create.
        MsgRecord record = queryByMsgId(msgRecord.getMsgId());
        if (null == record) {
            return create(msgRecord);
        } else {
            // record's msgId equals the incoming one here, since the row was found by that value.
            return updateByMsgId(msgRecord, record.getMsgId());
        }
    }

    /**
     * 根据消息Id删除消息
     */
    public Boolean deleteMsgRecordyById(String msgId) {
        // Removes every row with this msgId, not just the first, if duplicates exist.
        return deleteByColumnName("msgId", msgId);
    }

    /**
     * 根据消息类型、watchId、mobileId删除消息
     */
    public Boolean deleteMsgRecordByWatchAndType(String mobileId, String watchId, int type) {
        // The map keys are column names taken from the MsgRecord fields. The int type is autoboxed
        // to Integer when put into the map.
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        return deleteByColumnName(whereMap);
    }

    /**
     * 获取某一watchId下某一消息类型的数量
     */
    public long getMsgCountByWatchAndType(String mobileId, String watchId, int type) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        return getCount(whereMap);
    }

    /**
     * 查询所有消息
     */
    public List<MsgRecord> queryAllMsgRecord() {
        // Returns rows for every phone and watch, with no filter.
        return queryForAll();
    }

    /**
     * 根据消息Id查询消息
     */
    public MsgRecord queryByMsgId(String msgId) {
        return queryForFirst("msgId", msgId);
    }

    /**
     * 查询某一消息类型的最新一条记录
     */
    public MsgRecord queryLastMsgRecordByType(String mobileId, int type) {
        // Has no watchId filter, so the newest record of this type across all of the phone's
        // watches is returned.
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("type", type);
        // Sorting on createTime with ascending false puts the newest row first. Two records with
        // equal createTime have no tie-breaker.
        return queryForFirstByOrder(whereMap, "createTime", false);
    }

    /**
     * 查询某一watchId某一类型的最新消息
     */
    public MsgRecord queryLastMsgRecordByWatchAndType(String mobileId, String watchId, int type) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        return queryForFirstByOrder(whereMap, "createTime", false);
    }

    /**
     * 查询某一watchId下某一类型的所有消息
     */
    public List<MsgRecord> queryMsgRecordByWatchAndType(String mobileId, String watchId, int type) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        return queryByColumnName(whereMap);
    }

    /**
     * 分页查询某一watchId某一消息类型的数据
     */
    public List<MsgRecord> queryPageMsgRecordByWatchAndType(String mobileId, String watchId, int type, Long pageNo, Long pageSize) {
        Map<String, Object> whereMap = new HashMap<>();
        whereMap.put("mobileId", mobileId);
        whereMap.put("watchId", watchId);
        whereMap.put("type", type);
        // Uses the same newest-first order as the latest-record lookups, so the first page starts
        // with the most recent message.
        return queryForPagesByOrder(whereMap, "createTime", false, pageNo, pageSize);
    }

    /**
     * 根据msgId更新消息的地址信息
     */
    public boolean updateAddressById(String msgId, String address) {
        // Loads the stored row first so that only address changes and every other column keeps its
        // stored value. Returns false if no row has this msgId.
        MsgRecord msgRecord = queryForFirst("msgId", msgId);
        if (msgRecord == null) {
            return false;
        }
        msgRecord.setAddress(address);
        return updateBy(msgRecord, "msgId", msgId);
    }

    /**
     * 根据msgId更新消息的已读/未读状态
     */
    public Boolean updateStatusByMsgId(String msgId, int status) {
        // Follows the same read-modify-write pattern as updateAddressById, returning false when
        // the msgId is unknown.
        Boolean result;
        MsgRecord msgRecord = queryForFirst("msgId", msgId);
        if (msgRecord == null) {
            result = false;
        } else {
            msgRecord.setStatus(status);
            result = updateBy(msgRecord, "msgId", msgId);
        }
        return result;
    }


}
