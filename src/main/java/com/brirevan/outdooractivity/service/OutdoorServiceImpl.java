package com.brirevan.outdooractivity.service;

import android.content.Context;

import com.brirevan.component.api.outdooractivity.bean.DbOutdoorBean;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.outdooractivity.bean.OutdoorBean;
import com.brirevan.watch.util.JSONUtil;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Keeps one row per watch in the outdoor_activity table, the bean as JSON in its content column.
 */
public class OutdoorServiceImpl implements OutdoorService {

    private static final String COLUMN_WATCH_ID = "watchId";

    private final OrmLiteDao<DbOutdoorBean> dao;

    public OutdoorServiceImpl(Context context) {
        dao = new OrmLiteDao<>(DbOutdoorBean.class, "encrypted_watch_3.db");
    }

    @Override
    public OutdoorBean getLocalDetail(String watchId) {
        DbOutdoorBean row = dao.queryForFirst(COLUMN_WATCH_ID, watchId);
        if (row == null) {
            return null;
        }
        return JSONUtil.fromJSON(row.getContent(), OutdoorBean.class);
    }

    @Override
    public Observable<OutdoorBean> updateImData(OutdoorBean bean, final String watchId) {
        return Observable.just(bean)
                .map(new Func1<OutdoorBean, OutdoorBean>() {
                    @Override
                    public OutdoorBean call(OutdoorBean outdoorBean) {
                        DbOutdoorBean row = new DbOutdoorBean();
                        row.setWatchId(watchId);
                        row.setContent(JSONUtil.toJSON(outdoorBean));
                        if (!dao.deleteByColumnName(COLUMN_WATCH_ID, watchId) || !dao.insert(row)) {
                            throw new IllegalStateException("outdoor activity of " + watchId + " not stored");
                        }
                        return outdoorBean;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
