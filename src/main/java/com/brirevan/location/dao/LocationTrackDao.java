/*
 * Stores location track points and reads back one watch's track for a given date. Single and batch
 * inserts are blocking. The day query returns an Observable that filters on watchId and
 * contrailDate on the io scheduler when subscribed.
 */
package com.brirevan.location.dao;

import android.content.Context;

import com.brirevan.component.api.location.bean.DBLocationTrack;
import com.brirevan.data.common.util.CollectionUtil;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 定位轨迹相关的数据库操作
 */
public class LocationTrackDao extends OrmLiteDao<DBLocationTrack> {

    /**
     * The context argument is not used.
     */
    public LocationTrackDao(Context context) {
        super(DBLocationTrack.class, "encrypted_watch_3.db");
    }

    /**
     * 插入一条轨迹记录
     *
     * @param dbLocationTrack  要插入的轨迹对应的bean
     * @return true插入成功，false插入失败
     */
    public boolean insertDBLocationTrack(DBLocationTrack dbLocationTrack) {
        // Null is logged and gives false without a database call.
        if (dbLocationTrack == null) {
            LogUtil.w("insertDBLocationTrack is null");
            return false;
        }
        return super.insert(dbLocationTrack);
    }

    /**
     * 批量插入轨迹数据
     * 
     * @param locationTrackList 要插入的轨迹对应的集合
     * @return true插入成功，false插入失败
     */
    public boolean insertDBLocationTrackBatch(List<DBLocationTrack> locationTrackList) {
        // A null or empty list gives false, the same result as a failed batch insert.
        if (locationTrackList == null || CollectionUtil.isEmpty(locationTrackList)) {
            LogUtil.w("insertDBLocationTrackBatch is null");
            return false;
        }
        return super.insertForBatch(locationTrackList);
    }

    /**
     * 查询一天的轨迹数据
     * 
     * @param watchId 手表ID
     * @param trackDate 需要查询的日期
     * @return 满足条件的轨迹
     */
    public Observable<List<DBLocationTrack>> queryLocationTrackAsync(final String watchId, final String trackDate) {
        // trackDate is matched as a string against contrailDate, so it must use the format the
        // rows were stored with. There is no time range, unlike the daily guard query.
        return Observable.just("")
                .map(queryLocationTrack(watchId, trackDate))
                .subscribeOn(Schedulers.io());
    }

    private Func1<String, List<DBLocationTrack>> queryLocationTrack(final String watchId, final String date) {
        return new Func1<String, List<DBLocationTrack>>() {
            @Override
            public List<DBLocationTrack> call(String s) {
                // Both filters are passed together to queryByColumnName.
                Map<String, Object> data = new HashMap<>(2);
                data.put("watchId", watchId);
                data.put("contrailDate", date);
                return queryByColumnName(data);
            }
        };
    }
}
