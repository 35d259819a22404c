/*
 * Reads and writes MatchContact rows through the ORMLite base DAO, keyed by watchId alone or by
 * watchId plus mobileNumber. The synchronous methods at the end build column/value maps and call
 * the base query, update, insert and delete helpers. Each Func1 factory wraps one of them with
 * null or empty checks. Each listener method runs that Func1 in an RxJava chain whose map step
 * executes on the io scheduler and whose result arrives on the Android main thread. There a
 * non-null or true result goes to DbListenerUtil.onSuccess and anything else to onFail. The
 * listener methods return at once, and callers learn the outcome only through the listener.
 */
package com.brirevan.watch.dao.remoteadd;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.data.common.database.OnGetDbListener;
import com.brirevan.data.common.database.OnGetDbsListener;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 提供匹配联系人的删除，插入，修改，查询。
 */
public class MatchContactDao extends OrmLiteDao<MatchContact> {

    /**
     * Binds the base DAO to the MatchContact entity class through the given context.
     */
    public MatchContactDao(Context context) {
        super(context, MatchContact.class);
    }

    /**
     * Throws IllegalArgumentException on the caller thread, before anything is scheduled, when
     * watchId is null or empty. A null mobileNumber is not rejected here, but it makes the Func1
     * return null, which ends in onFail.
     */
    public void queryByNumber(final String watchId, final String mobileNumber, final OnGetDbListener<MatchContact> listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        // Packs both keys into a temporary MatchContact so they travel as the single value
        // Observable.just emits.
        MatchContact param = new MatchContact();
        param.setWatchId(watchId);
        param.setMobileNumber(mobileNumber);
        // subscribeOn runs the map step, and with it the database read, on an io thread; observeOn
        // moves the Action1 to the Android main thread, so the listener is called there.
        Observable.just(param)
                .map(queryByNumberFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MatchContact>() {
                    @Override
                    public void call(MatchContact result) {
                        // Null means either no matching row or a rejected parameter; the listener
                        // cannot tell which.
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("query matchContact by watchId :%s is fail", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    /**
     * Returns null without touching the database when the parameter or either key is null, so it
     * can also serve as a map step in other chains.
     */
    public Func1<MatchContact, MatchContact> queryByNumberFunc() {
        return new Func1<MatchContact, MatchContact>() {
            @Override
            public MatchContact call(MatchContact param) {
                if (param == null || param.getWatchId() == null || param.getMobileNumber() == null) return null;
                return queryByNumber(param.getWatchId(), param.getMobileNumber());
            }
        };
    }

    public void queryByWatchId(final String watchId, final OnGetDbsListener<MatchContact> listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        Observable.just(watchId)
                .map(queryByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<MatchContact>>() {
                    @Override
                    public void call(List<MatchContact> result) {
                        // Any non-null list, even an empty one, counts as success; only null is
                        // reported as failure.
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("query matchContact by watchId :%s is fail", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<String, List<MatchContact>> queryByWatchIdFunc() {
        return new Func1<String, List<MatchContact>>() {
            @Override
            public List<MatchContact> call(String param) {
                // Repeats the empty check so the Func1 stands on its own outside queryByWatchId.
                return TextUtils.isEmpty(param) ? null : queryByWatchId(param);
            }
        };
    }

    /**
     * Does no argument check and hands the object unchanged to the base update through
     * updateMatchContactFunc.
     */
    public void updateMatchContact(final MatchContact matchContact, final OnDbListener listener) {
        Observable.just(matchContact)
                .map(updateMatchContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // The message embeds the full toString of the contact, listing every
                            // field.
                            String error = String.format("update Match Contact %s is fail", matchContact);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<MatchContact, Boolean> updateMatchContactFunc() {
        return new Func1<MatchContact, Boolean>() {
            @Override
            public Boolean call(MatchContact param) {
                return updateMatchContact(param);
            }
        };
    }

    /**
     * Inserts through the base insert with no argument check; the boolean result is reported the
     * same way as for update.
     */
    public void saveMatchContact(final MatchContact matchContact, final OnDbListener listener) {
        Observable.just(matchContact)
                .map(saveMatchContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String error = String.format("save Match contact :%s is fail", matchContact);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<MatchContact, Boolean> saveMatchContactFunc() {
        return new Func1<MatchContact, Boolean>() {
            @Override
            public Boolean call(MatchContact param) {
                return saveMatchContact(param);
            }
        };
    }

    /**
     * Rejects an empty watchId synchronously. A null mobileNumber reaches the Func1, which returns
     * false without deleting, so the listener gets onFail.
     */
    public void deleteMatchContact(final String watchId, final String mobileNumber, final OnDbListener listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        MatchContact param = new MatchContact();
        param.setWatchId(watchId);
        param.setMobileNumber(mobileNumber);
        Observable.just(param)
                .map(deleteMatchContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            String error = String.format("delete Match contact by watchId :%s is fail", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<MatchContact, Boolean> deleteMatchContactFunc() {
        return new Func1<MatchContact, Boolean>() {
            @Override
            public Boolean call(MatchContact param) {
                if (param == null || param.getWatchId() == null || param.getMobileNumber() == null) return false;
                return deleteMatchContact(param.getWatchId(), param.getMobileNumber());
            }
        };
    }

    /**
     * Filters on both keys at once through the column map and keeps only the first row returned; a
     * null or empty result gives null.
     */
    public MatchContact queryByNumber(String watchId, String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("mobileNumber", mobileNumber);
        List<MatchContact> result = super.queryByColumnName(params);
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Returns the base result unchanged, so a null from the base reaches queryByWatchId's listener
     * as a failure.
     */
    public List<MatchContact> queryByWatchId(String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

    public boolean updateMatchContact(MatchContact matchContact) {
        return super.update(matchContact);
    }

    public boolean saveMatchContact(MatchContact matchContact) {
        return super.insert(matchContact);
    }

    /**
     * Deletes by the same watchId and mobileNumber pair that queryByNumber uses, and returns the
     * base result as the success flag.
     */
    public boolean deleteMatchContact(String watchId, String mobileNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("mobileNumber", mobileNumber);
        return super.deleteByColumnName(params);
    }
}
