/*
 * Provides data access for MsgRecordType rows through OrmLiteDao, where a row is located by its
 * mobileId, watchId and type. createOrUpdate inserts when no row with that triple exists and
 * otherwise updates by the stored row's msgId. createOrUpdateFunc wraps it for RxJava map chains
 * and adds a null guard. The remaining methods delete by msgId or by the triple, and list every
 * row for a mobileId.
 */
package com.brirevan.watch.dao.msgrecord.dao;

import android.content.Context;

import com.brirevan.watch.dao.msgrecord.MsgRecordType;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 消息记录子类子表(数据库的查询操作方法)
 */
public class MsgRecordTypeDao extends OrmLiteDao<MsgRecordType> {
    public MsgRecordTypeDao(Context context) {
        super(context, MsgRecordType.class);
    }

    public Func1<MsgRecordType, Boolean> createOrUpdateFunc() {
        return new Func1<MsgRecordType, Boolean>() {
            @Override
            public Boolean call(MsgRecordType msgRecordType) {
                if (msgRecordType == null) {
                    return false;
                }
                return createOrUpdate(msgRecordType);
            }
        };
    }

    /**
     * 根据msgId删除数据
     */
    public boolean deleteMsgRecordTypeById(String msgId) {
        return super.deleteByColumnName("msgId", msgId);
    }

    /**
     * A row is removed only when all three columns match.
     */
    public boolean deleteMsgTypeByWatchAndType(String mobileId, String watchId, int msgType) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", msgType);
        return super.deleteByColumnName(where);
    }

    public List<MsgRecordType> queryAllMsgRecordType(String mobileId) {
        return super.queryByColumnName("mobileId", mobileId);
    }


    /**
     * The argument must be non-null, since only createOrUpdateFunc checks for null. The update is
     * keyed on the msgId already stored for the triple, not on the incoming record's msgId.
     */
    public boolean createOrUpdate(MsgRecordType msgRecordType) {
        MsgRecordType dbRecordType = queryRecordTypeByType(msgRecordType.getMobileId(),
                msgRecordType.getWatchId(),
                msgRecordType.getType());
        return dbRecordType == null ?
                create(msgRecordType) :
                updateByMsgId(msgRecordType, dbRecordType.getMsgId());
    }

    /**
     * 根据手机号、手表watchId和消息类型查询消息记录类型
     */
    private MsgRecordType queryRecordTypeByType(String mobileId, String watchId, int msgType) {
        Map<String, Object> where = new HashMap<>();
        where.put("mobileId", mobileId);
        where.put("watchId", watchId);
        where.put("type", msgType);
        return super.queryForFirst(where);
    }

    private boolean create(MsgRecordType msgRecordType) {
        return super.insert(msgRecordType);
    }

    private boolean updateByMsgId(MsgRecordType msgRecordType, String msgId) {
        return super.updateBy(msgRecordType, "msgId", msgId);
    }

}
