/*
 * Stores common addresses per watch, keyed by the pair of watchId and addressId, through the
 * shared OrmLite base DAO. Writes go through createOrUpdate, which looks the pair up first and
 * then either inserts the address or updates the rows that match the same pair. Reads and deletes
 * build the same two-key column map.
 */
package com.brirevan.watch.dao.location;

import com.brirevan.component.api.location.bean.CommonAddress;

import android.content.Context;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：常用地址Dao
 */
public class CommonAddressDao extends OrmLiteDao<CommonAddress> {

    public CommonAddressDao(Context context){
        super(context,CommonAddress.class);
    }

    /**
     * 插入或更新
     * @param commonAddress
     * @return
     */
    public boolean createOrUpdate(CommonAddress commonAddress) {
        // commonAddress must be non-null here, because its getters run before create gets to its
        // null check.
        CommonAddress oldAddress = queryCommonAddress(commonAddress.getWatchId(), commonAddress.getAddressId());
        // The update keys are taken from the stored row, and they equal the new address's keys
        // because the lookup used them.
        return oldAddress == null ? create(commonAddress)
                : updateCommonAddress(commonAddress, oldAddress.getWatchId(), oldAddress.getAddressId());
    }

    /**
     * 插入
     * @param address
     * @return
     */
    public boolean create(CommonAddress address) {
        // A null address returns false without touching the database.
        return address != null && super.insert(address);
    }

    /**
     * 更新常用地址
     * @param address
     * @param watchId
     * @param addressId
     * @return
     */
    public boolean updateCommonAddress(CommonAddress address, String watchId, Long addressId) {
        // Column names map to required values, and both conditions go to the base DAO together as
        // one match map.
        Map<String,Object> args = new HashMap<>(2);
        args.put("watchId",watchId);
        args.put("addressId",addressId);
        return address != null && super.updateBy(address, args);
    }

    /**
     * 查询常用地址区
     * @param watchId
     * @return
     */
    public List<CommonAddress> queryCommonAddress(String watchId){
        // This matches on watchId alone, so it returns every address of that watch.
        return super.queryByColumnName("watchId", watchId);
    }

    /**
     * 查询常用地址
     * @param watchId
     * @param addressId
     * @return
     */
    public CommonAddress queryCommonAddress(String watchId, Long addressId) {
        Map<String,Object> args = new HashMap<>(2);
        args.put("watchId",watchId);
        args.put("addressId",addressId);
        // Only the first row matching both columns is returned, or null when none match.
        return super.queryForFirst(args);
    }

    /**
     * 删除常用地址
     * @param watchId
     * @param addressId
     * @return
     */
    public boolean deleteCommonAddress(String watchId, Long addressId) {
        Map<String,Object> args = new HashMap<>(2);
        args.put("watchId",watchId);
        args.put("addressId",addressId);
        return super.deleteByColumnName(args);
    }
}
