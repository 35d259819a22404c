/*
 * Reads and writes SchoolGuardSet rows through the ORMLite base DAO, keyed by watchId alone or by
 * watchId plus type. The synchronous methods at the end build the key maps and call the base
 * helpers, and the Func1 factories add null or empty checks around them. The listener methods run
 * those Func1s on the RxJava io scheduler and report to the listener on the Android main thread
 * through DbListenerUtil. A non-null or true result counts as success and anything else as
 * failure.
 */
package com.brirevan.watch.dao.schoolguard;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class SchoolGuardSetDao extends OrmLiteDao<SchoolGuardSet> {

    public SchoolGuardSetDao(Context context) {
        super(context, SchoolGuardSet.class);
    }

    /**
     * Has no synchronous check; a null setting reaches the Func1, which returns false, so the
     * listener gets onFail.
     */
    public void updateByWatchIdAndType(final SchoolGuardSet setting, final OnDbListener listener) {
        Observable.just(setting)
                .map(updateByWatchIdAndTypeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            DbListenerUtil.onSuccess(listener);
                        } else {
                            // Formats the whole setting, which toString renders as JSON.
                            String error = String.format("update by watchId :%s is fail", setting);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<SchoolGuardSet, Boolean> updateByWatchIdAndTypeFunc() {
        return new Func1<SchoolGuardSet, Boolean>() {
            @Override
            public Boolean call(SchoolGuardSet param) {
                if (param == null) return false;
                return updateByWatchIdAndType(param);
            }
        };
    }

    /**
     * Throws IllegalArgumentException on the caller thread for a null or empty watchId; type
     * arrives as an int and is boxed into the parameter object.
     */
    public void getByWatchIdAndType(final String watchId, final int type, final OnGetDbListener<SchoolGuardSet> listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        SchoolGuardSet param = new SchoolGuardSet();
        param.setWatchId(watchId);
        param.setType(type);
        Observable.just(param)
                .map(getByWatchIdAndTypeFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SchoolGuardSet>() {
                    @Override
                    public void call(SchoolGuardSet result) {
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("get SchoolGuard by watchId:%s and type:%s fail.", watchId, type);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    public Func1<SchoolGuardSet, SchoolGuardSet> getByWatchIdAndTypeFunc() {
        return new Func1<SchoolGuardSet, SchoolGuardSet>() {
            @Override
            public SchoolGuardSet call(SchoolGuardSet param) {
                // getType() is unboxed into the int parameter, so a param with a null type would
                // throw NullPointerException. The chain above always sets type from an int, so it
                // is never null there.
                return param == null || TextUtils.isEmpty(param.getWatchId()) ? null : getByWatchIdAndType(param.getWatchId(), param.getType());
            }
        };
    }

    public void getByWatchId(final String watchId, final OnGetDbsListener<SchoolGuardSet> listener) {
        if (TextUtils.isEmpty(watchId)) throw new IllegalArgumentException();
        Observable.just(watchId)
                .map(getByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SchoolGuardSet>>() {
                    @Override
                    public void call(List<SchoolGuardSet> result) {
                        // Any non-null list, empty included, is reported as success.
                        if (result != null) {
                            DbListenerUtil.onSuccess(listener, result);
                        } else {
                            String error = String.format("get SchoolGuard by watchId:%s fail.", watchId);
                            DbListenerUtil.onFail(listener, error);
                        }
                    }
                });
    }

    /**
     * Package-private, unlike the other Func1 factories, so only code in this package can compose
     * it.
     */
    Func1<String, List<SchoolGuardSet>> getByWatchIdFunc() {
        return new Func1<String, List<SchoolGuardSet>>() {
            @Override
            public List<SchoolGuardSet> call(String param) {
                return TextUtils.isEmpty(param) ? null : getByWatchId(param);
            }
        };
    }

    public boolean create(SchoolGuardSet setting) {
        return super.insert(setting);
    }

    /**
     * Overrides only to delegate; it adds no checks or keys.
     */
    @Override
    public boolean update(SchoolGuardSet setting) {
        return super.update(setting);
    }

    /**
     * Passes watchId and type as the match condition to the base updateBy, together with setting
     * as the new values. A null watchId or type still goes into the map as a null entry.
     */
    public boolean updateByWatchIdAndType(SchoolGuardSet setting) {
        if (setting == null) {
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("watchId", setting.getWatchId());
        params.put("type", setting.getType());
        return super.updateBy(setting, params);
    }

    /**
     * The int type is boxed to Integer in the map, and whatever the base queryForFirst returns is
     * passed through unchanged.
     */
    public SchoolGuardSet getByWatchIdAndType(String watchId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("watchId", watchId);
        params.put("type", type);
        return super.queryForFirst(params);
    }

    public List<SchoolGuardSet> getByWatchId(@NonNull String watchId) {
        return super.queryByColumnName("watchId", watchId);
    }

}
