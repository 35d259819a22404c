/*
 * Keeps the messages received from a watch, keyed by watch id, phone id and watch SN. Every
 * single-row insert, including calls through the base insert, first looks up those three fields
 * and is skipped when a match exists; batch insert goes straight to the base class without that
 * check. Queries list a pair's messages by creation time, fetch the first message by watchSN in
 * either direction, or page through messages by watchSN. Deletes remove one message by its three
 * keys or all messages of a pair.
 */
package com.brirevan.receivemsg.dao;

import com.brirevan.component.api.receivemsg.bean.DbWatchMsgContent;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>接收消息Dao</p>
 */

public class ReceiveWatchMsgDao extends OrmLiteDao<DbWatchMsgContent>
{

    public ReceiveWatchMsgDao()
    {
        super(DbWatchMsgContent.class, "encrypted_watch_3.db");
    }

    @Override
    public boolean insert(DbWatchMsgContent dbWatchMsgContent)
    {
        // Overriding insert sends any generic insert through the duplicate check.
        return insertWatchMsg(dbWatchMsgContent);
    }
    
    /**
     * 插入手表消息，已存在相同记录则不插入
     * 
     * @param dbWatchMsgContent 手表消息实例
     * @return true：成功 false：失败
     */
    public boolean insertWatchMsg(DbWatchMsgContent dbWatchMsgContent) 
    {
        // The lookup matches on watch id, phone id and SN together. When it finds a row whose
        // three values equal the new message's, nothing is written and false is returned, so a
        // caller cannot tell a duplicate from a failed write by the result alone.
        DbWatchMsgContent dbObject = queryExistingWatchMsg(dbWatchMsgContent);
        
        if (null != dbObject) 
        {
            if (dbObject.getWatchId().equals(dbWatchMsgContent.getWatchId()) 
                    &&  dbObject.getMobileId().equals(dbWatchMsgContent.getMobileId())
                    &&  dbObject.getWatchSN().equals(dbWatchMsgContent.getWatchSN())) 
            {
                LogUtil.d("dbWatchMsgContent is the same.");
                return false;
            }
            else
            {
                LogUtil.d("dbWatchMsgContent insert success.");
                return super.insert(dbWatchMsgContent); 
            }
        } 
        else 
        {
            LogUtil.d("dbWatchMsgContent insert success");
            return super.insert(dbWatchMsgContent);
        }
    }
    
    /**
     * 查询已存在的手表消息
     *
     * @param dbWatchMsgContent 手表消息
     * @return DbWatchMsgContent
     */
    public DbWatchMsgContent queryExistingWatchMsg(DbWatchMsgContent dbWatchMsgContent) 
    {
        Map<String, Object> queryMap = new HashMap<>();

        queryMap.put("watchId", dbWatchMsgContent.getWatchId());
        queryMap.put("mobileId", dbWatchMsgContent.getMobileId());
        queryMap.put("watchSN", dbWatchMsgContent.getWatchSN());
        return super.queryForFirst(queryMap);
    }
    
    /**
     * 批量插入手表消息
     * 
     * @param listWatchMsgContent 手表消息实例集合
     * @return true：成功 false：失败
     */
    @Override
    public boolean insertForBatch(List<DbWatchMsgContent> listWatchMsgContent) 
    {
        // Delegates without calling insertWatchMsg, so the rows in a batch are not checked against
        // stored messages or against each other.
        return super.insertForBatch(listWatchMsgContent);
    }
    
    /**
     * 获取指定手表ID、手机ID的全部手表消息
     * 
     * @param watchId 手表ID
     * @param mobileId 手机ID
     * @return List<DbWatchMsgContent> 手表消息集合
     */
    public List<DbWatchMsgContent> queryListByCreateTime(String watchId, String mobileId) {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);
        return super.queryByOrder(queryMap, "createTime", false);
    }
    
    /**
     * 获取指定手表ID、按watchSN排序的第一条消息记录
     * 
     * @param watchId 手表ID
     * @return DbWatchMsgContent 手表消息实例
     */
    public DbWatchMsgContent queryLatestByWatchId(String watchId) 
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        // Filters on watch id only, so the row may belong to any phone paired with that watch;
        // queryLatestByWatchAndMobile narrows the match to one phone and sorts in the other
        // direction.
        return super.queryForFirstByOrder(queryMap, "watchSN", false);
    }

    public DbWatchMsgContent queryLatestByWatchAndMobile(String watchId, String mobileId)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);
        return super.queryForFirstByOrder(queryMap, "watchSN", true);
    }

    /**
     * 删除手表消息
     *
     * @param watchId 手表ID
     * @param mobileId 手机ID
     * @return 是否删除成功
     */
    public boolean deleteByWatchAndMobile(String watchId, String mobileId)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", watchId);
        queryMap.put("mobileId", mobileId);

        // Removes every message for the pair; only deleteWatchMsg limits the delete to one SN.
        return super.deleteByColumnName(queryMap);
    }

    /**
     * 删除手表消息
     *
     * @param dbWatchMsgContent 手表消息
     * @return 是否删除成功
     */
    public boolean deleteWatchMsg(DbWatchMsgContent dbWatchMsgContent)
    {
        Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("watchId", dbWatchMsgContent.getWatchId());
        queryMap.put("mobileId", dbWatchMsgContent.getMobileId());
        queryMap.put("watchSN", dbWatchMsgContent.getWatchSN());

        return super.deleteByColumnName(queryMap);
    }

    /**
     * 获取分页聊天记录
     * 
     * @param watchId 手表ID
     * @param mobileId 手机ID
     * @param offset 偏移量
     * @param limit 每页的大小
     * @return List<DbWatchMsgContent> 一页的手表消息集合
     */
    public List<DbWatchMsgContent> queryPagesByWatchAndMobile(String watchId, String mobileId, Long offset, Long limit) 
    {
        Map<String, Object> whereColumnMap = new HashMap<>();
        whereColumnMap.put("watchId", watchId);
        whereColumnMap.put("mobileId", mobileId);
        // Pages are taken in watchSN order. With limit 20, offset 0 gives rows 1 to 20 of that
        // order and offset 20 gives rows 21 to 40.
        return super.queryForPagesByOrder(whereColumnMap, "watchSN", false, offset, limit);
    }
}
