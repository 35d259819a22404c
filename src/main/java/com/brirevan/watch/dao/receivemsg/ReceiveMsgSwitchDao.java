/*
 * Keeps the per-pairing chat switch rows in receive_msg_switch. Inserts and updates go through the
 * base OrmLiteDao. The lookup and the matched update build a map of mobileId and WatchId to pick
 * rows. As in DeleteWatchMsgDao, each operation has a blocking form, a Func1 wrapper and an
 * Observable that runs it lazily from Observable.just(""). The Observable and Func1 forms return
 * null for missing input rather than failing.
 */
package com.brirevan.watch.dao.receivemsg;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 作用： 接收到手表微聊拦截按键开关和sn表
 *
 */
public class ReceiveMsgSwitchDao extends OrmLiteDao<DbReceiveMsgSwitch> {

    public ReceiveMsgSwitchDao(Context context) {
        super(context, DbReceiveMsgSwitch.class);
    }

    /**
     * Null for a null row, so callers must check the result before subscribing.
     */
    public Observable<Boolean> insertObser(final DbReceiveMsgSwitch drms) {
        if (null == drms) return null;
        return Observable.just("").map(insertFunc(drms));
    }

    public Func1<String, Boolean> insertFunc(final DbReceiveMsgSwitch drms) {
        if (null == drms) return null;
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return insert(drms);
            }
        };
    }

    /**
     * Overrides only to forward to the base class. They keep the public insert and update
     * signatures that the Func1 wrappers call.
     */
    @Override
    public boolean insert(DbReceiveMsgSwitch descipMsg) {
        return super.insert(descipMsg);
    }

    @Override
    public boolean update(DbReceiveMsgSwitch descipMsg) {
        return super.update(descipMsg);
    }

    /**
     * 功能描述：根据手机id和手表id更新值
     */
    public boolean updataByWatchIdAndMobileId(DbReceiveMsgSwitch descipMsg) {
        // Match keys come from the row itself, so the mobileId and watchId set on descipMsg both
        // pick the rows and are written back to them.
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", descipMsg.getMobileId());
        map.put("WatchId", descipMsg.getWatchId());
        // Rows are chosen by the map entries rather than by id, so an object without a database id
        // can still update its pairing's row.
        return super.updateBy(descipMsg, map);
    }

    public Observable<Boolean> updataByWatchIdAndMobileIdObser(final DbReceiveMsgSwitch drms) {
        if (null == drms) return null;
        return Observable.just("").map(updataByWatchIdAndMobileIdFunc(drms));
    }

    public Func1<String, Boolean> updataByWatchIdAndMobileIdFunc(final DbReceiveMsgSwitch drms) {
        if (null == drms) return null;
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return updataByWatchIdAndMobileId(drms);
            }
        };
    }


    /**
     * 功能描述：查询手机id和手表id对应的微聊开关
     */
    public DbReceiveMsgSwitch queryReceiveMsgSwitch(String mobielId, String watchId) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobileId", mobielId);
        map.put("WatchId", watchId);
        // Returns the first match only, so if several rows exist for a pairing, any others are
        // ignored.
        return super.queryForFirst(map);
    }

    public Observable<DbReceiveMsgSwitch> queryReceiveMsgSwitchObser(final String mobielId, final String watchId) {
        // Argument order here is phone id first, then watch id, which is the reverse of
        // DeleteWatchMsgDao's queries.
        if (TextUtils.isEmpty(mobielId) || TextUtils.isEmpty(watchId)) return null;
        return Observable.just("").map(queryReceiveMsgSwitchFunc(mobielId, watchId));
    }

    public Func1<String, DbReceiveMsgSwitch> queryReceiveMsgSwitchFunc(final String mobielId, final String watchId) {
        if (TextUtils.isEmpty(mobielId) || TextUtils.isEmpty(watchId)) return null;
        return new Func1<String, DbReceiveMsgSwitch>() {
            @Override
            public DbReceiveMsgSwitch call(String s) {
                return queryReceiveMsgSwitch(mobielId, watchId);
            }
        };
    }
}
