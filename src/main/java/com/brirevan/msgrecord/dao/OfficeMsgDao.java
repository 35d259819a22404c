/*
 * Persists PushNotice rows through the OrmLiteDao base class, using the same database name as
 * MsgRecordDao. Saving is an upsert keyed by pushId. Reads and counts select by mobileId, and the
 * notice list is ordered newest createTime first. Deletes are offered in two forms: a call that
 * reports to an OnDbListener on the main thread, and an Observable running on the io scheduler.
 * Where a method checks for an empty id, it logs and returns an empty or zero result, or skips the
 * work.
 */
package com.brirevan.msgrecord.dao;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.msgrecord.bean.PushNotice;
import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.phone.database.dao.OrmLiteDao;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OfficeMsgDao extends OrmLiteDao<PushNotice> {

    public OfficeMsgDao(Context context) {
        super(PushNotice.class, "encrypted_watch_3.db");
    }

    /**
     * Returns a mapper that upserts each emitted notice. A null item maps to false.
     */
    public Func1<PushNotice, Boolean> saveFunc() {
        return new Func1<PushNotice, Boolean>() {
            @Override
            public Boolean call(PushNotice pushNotice) {
                if (pushNotice == null) {
                    return false;
                }
                return savePushNotice(pushNotice);
            }
        };
    }

    /**
     * Looks up an existing row by pushId first. A found row is updated through the pushId column;
     * otherwise a new row is inserted.
     */
    public boolean savePushNotice(PushNotice pushNotice) {
        if (pushNotice == null) {
            return false;
        }
        PushNotice existPush = queryByPushId(pushNotice.getPushId());
        if (existPush == null) {
            return super.insert(pushNotice);
        } else {
            return super.updateBy(pushNotice, "pushId", pushNotice.getPushId());
        }
    }

    private PushNotice queryByPushId(String pushId) {
        return super.queryForFirst("pushId", pushId);
    }

    /**
     * Returns an empty list rather than null for an empty mobileId. With a valid id, it returns
     * the base query's newest-first result as it comes.
     */
    public List<PushNotice> queryByMobileId(String mobileId) {
        List<PushNotice> noticeList = new ArrayList<>();
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d("mobileId is null");
        } else {
            Map<String, Object> selector = new HashMap<>();
            selector.put("mobileId", mobileId);
            noticeList = super.queryByOrder(selector, "createTime", false);
        }
        return noticeList;
    }

    /**
     * Counts by loading every unread notice of the mobile and taking the list size, rather than by
     * a count query. A null result counts as 0.
     */
    public int countUnreadByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d("mobileId is null");
            return 0;
        }
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        selector.put("isRead", false);
        List<PushNotice> pushNoticeList = super.queryByColumnName(selector);
        return pushNoticeList != null ? pushNoticeList.size() : 0;
    }

    public boolean updateBatch(List<PushNotice> noticeList) {
        return super.updateForBatch(noticeList);
    }

    /**
     * An empty pushId is logged and the listener is never called. Otherwise the delete runs on io
     * and the result is reported on the main thread.
     */
    public void deleteByPushId(final String pushId, final OnDbListener listener) {
        if (TextUtils.isEmpty(pushId)) {
            LogUtil.e("pushId 是空的");
            return;
        }
        Observable.just(pushId)
                .map(deleteByPushIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String fail = String.format("delete office by pushId : %s fail. ", pushId);
                            DbListenerUtil.onFail(listener, fail);
                        }
                    }
                });
    }

    private Func1<String, Boolean> deleteByPushIdFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String pushId) {
                // OfficeMsgDao.super is needed here because a plain super inside the anonymous
                // class would refer to the anonymous class's own superclass, not to OrmLiteDao.
                return OfficeMsgDao.super.deleteByColumnName("pushId", pushId);
            }
        };
    }

    /**
     * Returns a cold Observable, so nothing is deleted until it is subscribed, and the delete then
     * runs on the io scheduler. No observeOn is applied, so subscribers receive the Boolean on
     * that io thread unless they switch threads themselves.
     */
    public Observable<Boolean> deleteByMobileIdAsync(final String mobileId) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(deleteByMobileId(mobileId));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * An empty mobileId returns false without touching the database.
     */
    private boolean deleteByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d("mobileId is null");
            return false;
        }
        return super.deleteByColumnName("mobileId", mobileId);
    }

    /**
     * Counts every notice of the mobile, read or not, through the base class's count query. An
     * empty mobileId gives 0.
     */
    public long countByMobileId(String mobileId) {
        if (TextUtils.isEmpty(mobileId)) {
            LogUtil.d("mobileId is null");
            return 0;
        }
        Map<String, Object> selector = new HashMap<>();
        selector.put("mobileId", mobileId);
        return super.getCount(selector);
    }
}
