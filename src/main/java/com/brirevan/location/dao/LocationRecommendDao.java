/*
 * Keeps recommended location rows per watch in the encrypted database. Writes go through
 * createOrUpdateLocationRecommend, which looks up the watch's row in the background and then
 * inserts or updates, reusing the stored row's id. Deletes can target all of a watch's rows or
 * only those with a given recType, and the synchronous read returns the first row for the watch.
 */
package com.brirevan.location.dao;

import android.text.TextUtils;

import com.brirevan.component.api.location.bean.DBLocationRecommend;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 根据手表 ID 读写推荐位置的数据库操作
 */
public class LocationRecommendDao extends OrmLiteDao<DBLocationRecommend>{

    public LocationRecommendDao(){
        super(DBLocationRecommend.class, "encrypted_watch_3.db");
    }

    /**
     * 创建或更新手表的推荐位置
     * 按watchId查询，不存在则创建，存在则沿用已有记录的id更新
     * @param watchId 手表id
     * @param locationRecommend 要创建或更新的推荐位置
     */
    public void createOrUpdateLocationRecommend(final String watchId, final DBLocationRecommend locationRecommend){
        // An empty watch id or a null recommendation is logged and ignored; nothing is scheduled.
        if (TextUtils.isEmpty(watchId) || locationRecommend == null) {
            LogUtil.w("watchId or locationRecommend is empty");
            return;
        }
        // Returns at once; the lookup and the write run on the io scheduler, and their result
        // reaches only the log.
        Observable.just("").subscribeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                Object rVal;
                Map<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("watchId", watchId);
                DBLocationRecommend dbLocationRecommend = queryForFirst(stringObjectHashMap);
                if (dbLocationRecommend == null) {
                    // The caller's object is changed in place: watchId is always set, and id is
                    // also set when a row exists.
                    locationRecommend.setWatchId(watchId);
                    rVal = insert(locationRecommend);
                } else {
                    // Copying the stored row's id onto the incoming object makes update address
                    // that row, not whatever id the caller left set.
                    locationRecommend.setId(dbLocationRecommend.getId());
                    locationRecommend.setWatchId(watchId);
                    rVal = update(locationRecommend);
                }
                return rVal;
            }
        }).subscribe(new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                LogUtil.d("createOrUpdateLocationRecommend onNext: " + o + String.valueOf(locationRecommend));
            }

            @Override
            public void onError(Throwable e) {
                // Database errors thrown inside map arrive here and are only logged.
                LogUtil.e("createOrUpdateLocationRecommend: ", e);
            }

        });
    }

    /**
     * 根据 watchId 删除推荐位置
     * @param watchId 手表id
     * @return  true 删除成功，否则删除失败
     */
    public boolean deleteLocationRecommendByWatchId(String watchId){
        // An empty watch id gives false without a delete.
        if(TextUtils.isEmpty(watchId)){
            return false;
        }
        return this.deleteByColumnName("watchId",watchId);
    }

    /**
     * 根据 watchId 和 recType 删除推荐位置
     *
     * @param watchId 手表id
     * @param recType recType
     * @return true 删除成功，否则删除失败
     */
    public boolean deleteLocationRecommendByWatchId(String watchId, int recType){
        // Same guard; the delete then needs both watchId and recType to match, so other
        // recommendation types of the watch remain.
        if(TextUtils.isEmpty(watchId)){
            return false;
        }
        Map<String , Object> map = new HashMap<>();
        map.put("watchId", watchId);
        map.put("recType", recType);
        return this.deleteByColumnName(map);
    }

    /**
     * 根据 watchId 查询推荐位置信息
     *
     * @param watchId 手表id
     * @return  相应的推荐位置
     */
    public DBLocationRecommend getLocationRecommendByWatchId(String watchId){
        // There is no empty check here, so a null or empty watchId goes straight to the query.
        Map<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("watchId", watchId);
        return this.queryForFirst(stringObjectHashMap);
    }

}
