/*
 * Reads and writes the receive-message switch row for a phone and watch pair in the shared
 * encrypted database. The rx methods wrap the blocking insert, update-by-pair and first-match
 * query in an Observable that runs the work when subscribed. They return null instead when the
 * switch is null or an id is empty. updateSwitch matches the row by the bean's own key through the
 * base class, while updateSwitchByMobileAndWatch and queryFirstSwitch match rows on the two id
 * columns.
 */
package com.brirevan.receivemsg.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.receivemsg.bean.DbReceiveMsgSwitch;
import com.brirevan.data.phone.database.dao.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * <p>收信开关Dao</p>
 */

public class ReceiveMsgSwitchDao extends OrmLiteDao<DbReceiveMsgSwitch>
{

    public ReceiveMsgSwitchDao(Context context)
    {
        super(DbReceiveMsgSwitch.class, "encrypted_watch_3.db");
    }
    
    public Observable<Boolean> rxInsertSwitch(final DbReceiveMsgSwitch dbReceiveMsgSwitch) 
    {
        // Each subscription runs insertSwitch once more; nothing here checks first for an existing
        // row for the same phone and watch.
        return null == dbReceiveMsgSwitch ? null : Observable.just("").map(createInsertSwitchFunc(dbReceiveMsgSwitch));
    }

    public Func1<String, Boolean> createInsertSwitchFunc(final DbReceiveMsgSwitch dbReceiveMsgSwitch)
    {
        return null == dbReceiveMsgSwitch ? null : new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return insertSwitch(dbReceiveMsgSwitch);
            }
        };
    }

    public Observable<Boolean> rxUpdateSwitch(final DbReceiveMsgSwitch dbReceiveMsgSwitch) 
    {
        // Routes to updateSwitchByMobileAndWatch, not updateSwitch, so the row is found by its
        // phone and watch ids rather than by the bean's own key.
        return null == dbReceiveMsgSwitch ? null : Observable.just("").map(createUpdateSwitchFunc(dbReceiveMsgSwitch));
    }

    public Func1<String, Boolean> createUpdateSwitchFunc(final DbReceiveMsgSwitch dbReceiveMsgSwitch)
    {
        return null == dbReceiveMsgSwitch ? null : new Func1<String, Boolean>()
        {
            @Override
            public Boolean call(String s)
            {
                return updateSwitchByMobileAndWatch(dbReceiveMsgSwitch);
            }
        };
    }

    public Observable<DbReceiveMsgSwitch> rxQueryFirstSwitch(final String mobileId, final String watchId) 
    {
        // Both ids must be non-empty; otherwise this returns null and no query is built.
        return TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId) ? null : Observable.just("").map(createQueryFirstSwitchFunc(mobileId, watchId));
    }

    public Func1<String, DbReceiveMsgSwitch> createQueryFirstSwitchFunc(final String mobileId, final String watchId)
    {
        return TextUtils.isEmpty(mobileId) || TextUtils.isEmpty(watchId) ? null : new Func1<String, DbReceiveMsgSwitch>()
        {
            @Override
            public DbReceiveMsgSwitch call(String s)
            {
                return queryFirstSwitch(mobileId, watchId);
            }
        };
    }

    /**
     * 插入一个收信开关实例
     * 
     * @param dbReceiveMsgSwitch 收信开关实例
     * @return true：成功 false：失败
     */
    public boolean insertSwitch(DbReceiveMsgSwitch dbReceiveMsgSwitch) 
    {
        return super.insert(dbReceiveMsgSwitch);
    }
    
    /**
     * 更新收信开关
     * 
     * @param dbReceiveMsgSwitch 收信开关实例
     * @return true：成功 false：失败
     */
    public boolean updateSwitch(DbReceiveMsgSwitch dbReceiveMsgSwitch) 
    {
        return super.update(dbReceiveMsgSwitch);
    }
    
    /**
     * 更新收信开关,通过指定的手机ID和手表ID从DB表中查找记录
     * 
     * @param dbReceiveMsgSwitch 收信开关实例
     * @return true：成功 false：失败
     */
    public boolean updateSwitchByMobileAndWatch(DbReceiveMsgSwitch dbReceiveMsgSwitch) 
    {
        Map<String, Object> columnMap = new HashMap<>();
        
        // Both ids come from the bean being written, and these column keys must stay the same as
        // the ones queryFirstSwitch uses so that an update reaches the row a query returns.
        columnMap.put("mobileId", dbReceiveMsgSwitch.getMobileId());
        columnMap.put("WatchId", dbReceiveMsgSwitch.getWatchId());
        
        return super.updateBy(dbReceiveMsgSwitch, columnMap);
    }
    
    /**
     * 查询收信开关（第一项）
     * 
     * @param mobileId 手机ID
     * @param watchId 手表ID
     * @return DbReceiveMsgSwitch 手机、手表ID所对应收信开关
     */
    public DbReceiveMsgSwitch queryFirstSwitch(String mobileId, String watchId) 
    {
        Map<String, Object> columnMap = new HashMap<>();
        
        columnMap.put("mobileId", mobileId);
        columnMap.put("WatchId", watchId);
        
        // Returns a single row even if several rows share the same pair.
        return super.queryForFirst(columnMap);
    }
}
