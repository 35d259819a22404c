/*
 * Stores interest positions per watch, each identified by the pair of watch id and server address
 * id. Blocking methods insert, update, look up and delete rows through the OrmLiteDao base, and
 * createOrUpdate combines the lookup with an insert or an update. Listing all of a watch's
 * positions is the one Observable method; it queries on the io scheduler when subscribed.
 */
package com.brirevan.location.dao;

import com.brirevan.component.api.location.bean.DBInterestPosition;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InterestPositionDao extends OrmLiteDao<DBInterestPosition> {

    public InterestPositionDao() {
        super(DBInterestPosition.class, "encrypted_watch_3.db");
    }

    /**
     * 创建兴趣点，已经存在则更新，同步执行
     *
     * @param interestPosition 兴趣点
     * @return true  插入或者更新成功 false 插入或者更新失败
     */
    public boolean createOrUpdate(DBInterestPosition interestPosition) {
        // The argument must not be null, because its getters run before any check. The lookup on
        // watchId and addressId decides between insert and update.
        DBInterestPosition dbInterestPosition = queryInterestPosition(interestPosition.getWatchId(),
                interestPosition.getAddressId());
        if (dbInterestPosition == null) {
            return create(interestPosition);
        } else {
            // The update filters on the stored row's ids, which equal the argument's because they
            // just matched the lookup.
            return updateInterestPosition(interestPosition, dbInterestPosition.getWatchId(),
                    dbInterestPosition.getAddressId());
        }
    }

    /**
     * 创建兴趣点
     *
     * @param interestPosition 兴趣点实体类
     * @return true 创建成功 false 创建失败
     */
    public boolean create(DBInterestPosition interestPosition) {
        // Null gives false without a database call.
        if (interestPosition == null) {
            return false;
        }
        return super.insert(interestPosition);
    }

    /**
     * 更新兴趣点
     *
     * @param interestPosition 要更新的实体类
     * @param watchId 手表id
     * @param addressId 服务端生成的地址id
     * @return true 更新成功 false 更新失败
     */
    public boolean updateInterestPosition(DBInterestPosition interestPosition, String watchId, Long addressId) {
        Map<String, Object> data = new HashMap<>(2);
        data.put("watchId", watchId);
        data.put("addressId", addressId);
        // Null gives false before updateBy runs; otherwise rows matching both watchId and
        // addressId are updated from the given object.
        return interestPosition != null && super.updateBy(interestPosition, data);
    }

    /**
     * 查找对应的兴趣点实体类
     *
     * @param watchId 手表id
     * @param addressId 服务端生成的addressId
     * @return 兴趣点实体类
     */
    public DBInterestPosition queryInterestPosition(String watchId, Long addressId) {
        Map<String, Object> data = new HashMap<>(2);
        data.put("watchId", watchId);
        data.put("addressId", addressId);
        // createOrUpdate treats a null result here as no existing position.
        return super.queryForFirst(data);
    }

    /**
     * 删除手表在手机上对应的兴趣点
     *
     * @param watchId 手表id
     * @return true 删除成功 false 删除失败
     */
    public boolean deleteInterestPosition(String watchId) {
        // Filters only on watchId, so every position of the watch is targeted.
        Map<String, Object> data = new HashMap<>(2);
        data.put("watchId", watchId);
        return super.deleteByColumnName(data);
    }

    /**
     * 根据手表id查询该手表所有的兴趣点
     *
     * @param watchId 手表id
     * @return 该手表所有的兴趣点列表
     */
    public Observable<List<DBInterestPosition>> queryInterestPosition(final String watchId) {
        // This overload takes only watchId and defers the query until subscription, emitting all
        // of the watch's positions.
        return Observable.just("").map(queryPosition(watchId))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBInterestPosition>> queryPosition(final String watchId) {
        return new Func1<String, List<DBInterestPosition>>() {
            @Override
            public List<DBInterestPosition> call(String s) {
                return queryByColumnName("watchId", watchId);
            }
        };
    }
}
