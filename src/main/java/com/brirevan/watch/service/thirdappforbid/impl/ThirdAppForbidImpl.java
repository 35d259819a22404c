/*
 * Implements the forbid and trial switch service by combining an HTTP proxy with two local DAOs,
 * one for per-app switches and one for per-watch function switches. Each network read maps the
 * server reply into the function-switch table before passing it on, so subscribers receive data
 * that has already been cached. Local function rows are matched on the pair switchId and watchId,
 * and app rows on packageName. All three collaborators are built in the constructor from the
 * context that BusinessService holds. When a watch has no stored forbid rows, a fixed set of
 * defaults is seeded.
 */
package com.brirevan.watch.service.thirdappforbid.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.watch.R;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.watch.dao.thirdappswitch.FunctionSwitchDao;
import com.brirevan.watch.dao.thirdappswitch.ThirdAppSwitchDao;
import com.brirevan.watch.net.watch.http.thirdappforbid.ThirdAppForbidHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.thirdappforbid.ThirdAppForbidService;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 应用功能点禁用逻辑层
 */

public class ThirdAppForbidImpl extends BusinessService implements ThirdAppForbidService {


    private static final String TAG = "ThirdAppForbidImpl";

    private ThirdAppForbidHttpServiceProxy mThirdAppForbidHttpServiceProxy;

    private ThirdAppSwitchDao thirdAppSwitchDao;

    private FunctionSwitchDao functionSwitchDao;


    /**
     * super must run first because the proxy and both DAOs are built from this.context, which the
     * parent constructor provides.
     */
    public ThirdAppForbidImpl(Context context) {
        super(context);
        mThirdAppForbidHttpServiceProxy = new ThirdAppForbidHttpServiceProxy(this.context);
        thirdAppSwitchDao = new ThirdAppSwitchDao(this.context);
        functionSwitchDao = new FunctionSwitchDao(this.context);

    }

    /**
     * Looks the service up by class through ServiceFactory and casts the result to this type.
     */
    public static ThirdAppForbidImpl getInstance(Context context) {
        return (ThirdAppForbidImpl) ServiceFactory.getBusinessService(context, ThirdAppForbidImpl.class);
    }

    /**
     * Upserts each app switch by package name: a lookup miss inserts the incoming object, and a
     * hit passes the incoming object, not the stored one, to update. An empty list does nothing,
     * and a null list throws NullPointerException from the loop.
     */
    @Override
    public void insertOrUpdateAppSwitchs(List<DbThirdAppSwitch> twatchSwitches) {

        for (DbThirdAppSwitch twatchSwitch : twatchSwitches) {
            DbThirdAppSwitch catchSwitch = queryBypackageName(twatchSwitch.getPackageName());
            if (null == catchSwitch) {
                thirdAppSwitchDao.insert(twatchSwitch);
            } else {
                thirdAppSwitchDao.update(twatchSwitch);
            }
        }
    }

    @Override
    public DbThirdAppSwitch queryBypackageName(String packageName) {
        return thirdAppSwitchDao.queryForFirst("packageName", packageName);
    }

    @Override
    public List<DbThirdAppSwitch> getAppSwitchsFromDb() {
        return thirdAppSwitchDao.queryDbThirdSwitchs();
    }

    @Override
    public List<FunctionSwitchBean> getFunctionSwitch(String watchId) {
        return null;
    }

    /**
     * Returns null instead of an Observable when the watch id is empty, so callers must check
     * before subscribing. For each reply, the local rows of the matching tryout type for that
     * watch are deleted first, and the reply's switches are stored only if that delete reports
     * success. A null reply passes through as null without touching the store.
     */
    @Override
    public Observable<FunTrialBean> getFunctionSwitchAsync(final WatchSwitchSearchBean searchBean) {
        if (TextUtils.isEmpty(searchBean.getWatchId())) {
            LogUtil.e("watchId is null");
            return null;
        }
        return mThirdAppForbidHttpServiceProxy.getFunctionSwitch(searchBean)
                .map(new Func1<FunTrialBean, FunTrialBean>() {
                    @Override
                    public FunTrialBean call(FunTrialBean bean) {
                        LogUtil.d(TAG, "服务器获取开关数据" + bean);
                        if (null == bean) {
                            return null;
                        }
                        List<DbFunctionSwitch> functionSwitchList = bean.getWatchSwitches();

                        // search type 2 maps to the trial tryout type, everything else to forbid
                        if (deleteLocalTrialFunSwitchs(searchBean.getWatchId(),
                                searchBean.getType() == 2 ? 1 : 0)) {
                            insertOrUpdateFunSwitchs(functionSwitchList);
                        }
                        return bean;
                    }
                });
    }

    @Override
    public Boolean updateFunctionSwitch(FunctionSwitchBean functionSwitchBean) {

        return null;
    }

    /**
     * Pushes one switch change to the server. Once the reply arrives, it mirrors the change
     * locally by looking up the stored row with the ids from the request, not from the reply.
     */
    @Override
    public Observable<FunctionSwitchBean> updateFunctionSwitchAsync(final FunctionSwitchBean switchBean) {
        return mThirdAppForbidHttpServiceProxy.updateFunctionSwitch(switchBean)
                .map(new Func1<FunctionSwitchBean, FunctionSwitchBean>() {
                    @Override
                    public FunctionSwitchBean call(FunctionSwitchBean functionSwitchBean) {
                        DbFunctionSwitch appSwitch = queryBySwitchId(switchBean.getSwitchId(), switchBean.getWatchId());
                        if (appSwitch == null) {
                            LogUtil.e(TAG, "appSwitch == null  functionSwitchBean:" + functionSwitchBean);
                            // With no local row, the server reply is stored under the request's
                            // ids; a null reply here would fail in funBeanToDbFun.
                            DbFunctionSwitch newSwitch = funBeanToDbFun(functionSwitchBean);
                            newSwitch.setSwitchId(switchBean.getSwitchId());
                            newSwitch.setWatchId(switchBean.getWatchId());
                            functionSwitchDao.insert(newSwitch);
                        } else {
                            // The stored status comes from the request, not from the server reply.
                            // The reply only borrows the stored display value when it has none, so
                            // the subscriber still sees a display flag if the server leaves it
                            // out.
                            appSwitch.setSwitchStatus(switchBean.getSwitchStatus());
                            if (null != functionSwitchBean && null == functionSwitchBean.getDisplay()) {
                                functionSwitchBean.setDisplay(appSwitch.getDisplay());
                            }
                            LogUtil.d("-----update-----result---->" + functionSwitchDao.update(appSwitch));
                        }
                        return functionSwitchBean;
                    }
                });
    }

    /**
     * Upsert keyed on switchId plus watchId. For example, a row with switchId 10 for watch A
     * updates A's stored switch 10 if there is one and is inserted otherwise, while watch B's
     * switch 10 is a separate row. Each DAO result is only logged, so a failed write does not stop
     * the loop.
     */
    @Override
    public void insertOrUpdateFunSwitchs(List<DbFunctionSwitch> functionSwitchs) {
        for (DbFunctionSwitch twatchSwitch : functionSwitchs) {
            DbFunctionSwitch catchSwitch = queryBySwitchId(twatchSwitch.getSwitchId(), twatchSwitch.getWatchId());
            if (null == catchSwitch) {
                boolean insertResult = functionSwitchDao.insert(twatchSwitch);
                LogUtil.d("----result----->" + insertResult);
            } else {
                boolean updateResult = functionSwitchDao.update(twatchSwitch);
                LogUtil.d("----result----->" + updateResult);
            }
        }
    }

    /**
     * Both columns go into one condition map, so only a row matching switch id and watch id
     * together is returned. Callers treat a null result as no stored row.
     */
    @Override
    public DbFunctionSwitch queryBySwitchId(int switchId, String watchId) {

        Map<String, Object> conditionMaps = new HashMap<>();
        conditionMaps.put("switchId", switchId);
        conditionMaps.put("watchId", watchId);

        return functionSwitchDao.queryForFirst(conditionMaps);
    }

    @Override
    public List<DbFunctionSwitch> getFunctionSwitchsFromDb(String watchId) {
        return functionSwitchDao.queryDbFunctionSwitchs(watchId);
    }

    @Override
    @NonNull
    public List<DbFunctionSwitch> initDefaultFunctionSwitches(String watchId) {
        // Only forbid rows are counted here, so a watch that has only trial rows is still seeded
        // with defaults.
        List<DbFunctionSwitch> dbFunctionSwitches = functionSwitchDao.queryDbFunctionForbidSwitches(watchId);
        if (dbFunctionSwitches == null) {
            dbFunctionSwitches = new ArrayList<>();
        }
        // A null from the DAO is treated as an empty list, so this method never returns null.
        if (dbFunctionSwitches.size() < 1) {
            // Ids and name resources pair by index, so both arrays must keep the same length and
            // order.
            int[] switchIds = {10, 300, 500, 45};
            int[] switchNameResIds = {R.string.fun_switch_shake, R.string.fun_switch_step_count,
                    R.string.fun_switch_exercise, R.string.fun_switch_dial};
            WatchAccount watchAccount = AccountUtil.getWatchAccountById(context, watchId);
            int watchSwitchLen = switchIds.length;
            // only unknown or Y03 watches get every default switch
            if (watchAccount != null && !FunSupportUtil.isY03ByInnerModel(watchAccount.getInnerModel())) {
                // A known watch that is not Y03 is seeded with index 0 only, switch 10 named by
                // fun_switch_shake. An unknown account or a Y03 model gets all four entries.
                watchSwitchLen = 1;
            }
            DbFunctionSwitch functionSwitch = new DbFunctionSwitch();
            for (int i = 0; i < watchSwitchLen; i++) {
                functionSwitch.setWatchId(watchId);
                functionSwitch.setDisplay(0);
                functionSwitch.setTryout(0);
                functionSwitch.setSwitchStatus(0);
                functionSwitch.setUpdateStatus(0);
                functionSwitch.setSwitchId(switchIds[i]);
                // Without a context no name can be resolved, so the entry is left out, and with no
                // context the batch insert receives an empty list.
                if (context != null) {
                    functionSwitch.setSwitchName(context.getString(switchNameResIds[i]));
                    dbFunctionSwitches.add(functionSwitch);
                } else {
                    LogUtil.e(TAG, "initDefaultFunctionSwitches context is null!");
                }
                // A fresh object is created after each pass so that every list entry is a separate
                // row. Reusing one instance would add the same object several times.
                functionSwitch = new DbFunctionSwitch();
            }
            functionSwitchDao.insertForBatch(dbFunctionSwitches);
        }
        LogUtil.w(TAG, " local data = " + JSONUtil.toJSON(dbFunctionSwitches));
        return dbFunctionSwitches;
    }

    @Override
    public boolean deleteLocalTrialFunSwitchs(String watchId, int tryout) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return false;
        }
        // Creates the DAO again if the field is null before running the delete.
        if (functionSwitchDao == null) {
            functionSwitchDao = new FunctionSwitchDao(context);
        }

        Map<String, Object> whereColumnMap = new HashMap<>(2);
        whereColumnMap.put("watchId", watchId);
        whereColumnMap.put("tryout", tryout);

        return functionSwitchDao.deleteByColumnName(whereColumnMap);
    }

    @Override
    public boolean insertOrUpdateFunSwitch(FunctionSwitchBean functionSwitchBean) {
        boolean insertResult = false;
        if (queryBySwitchId(functionSwitchBean.getSwitchId(), functionSwitchBean.getWatchId()) == null) {
            insertResult = functionSwitchDao.insert(funBeanToDbFun(functionSwitchBean));
            LogUtil.d("--insert-->" + insertResult);
        } else {
            DbFunctionSwitch dbFunSwitch = queryBySwitchId(functionSwitchBean.getSwitchId(), functionSwitchBean.getWatchId());
            if (dbFunSwitch == null) {
                insertResult = functionSwitchDao.insert(funBeanToDbFun(functionSwitchBean));
            } else {
                dbFunSwitch.setSwitchStatus(functionSwitchBean.getSwitchStatus());
                dbFunSwitch.setUpdateStatus(functionSwitchBean.getUpdateStatus());
                insertResult = functionSwitchDao.update(dbFunSwitch);
                LogUtil.d("--update--result-->" + insertResult);
            }
        }
        return insertResult;
    }

    /**
     * Copies only the switch id, status, update status and watch id; name, display and tryout are
     * not set. A null bean throws NullPointerException.
     */
    private DbFunctionSwitch funBeanToDbFun(FunctionSwitchBean functionSwitchBean) {
        DbFunctionSwitch functionSwitch = new DbFunctionSwitch();

        functionSwitch.setSwitchId(functionSwitchBean.getSwitchId());
        functionSwitch.setSwitchStatus(functionSwitchBean.getSwitchStatus());
        functionSwitch.setUpdateStatus(functionSwitchBean.getUpdateStatus());
        functionSwitch.setWatchId(functionSwitchBean.getWatchId());

        return functionSwitch;
    }

    @Override
    public Observable<List<DbFunctionSwitch>> getFunctionSwitchAsync(final String watchId) {
        if (TextUtils.isEmpty(watchId)) {
            LogUtil.e("watchId is null");
            return null;
        }
        return mThirdAppForbidHttpServiceProxy.getFunctionSwitch(watchId, 3)
                .map(new Func1<List<DbFunctionSwitch>, List<DbFunctionSwitch>>() {
                    @Override
                    public List<DbFunctionSwitch> call(List<DbFunctionSwitch> dbFunctionSwitches) {
                        return dealCallResult(dbFunctionSwitches, watchId);
                    }
                });
    }

    @Override
    public Observable<List<DbFunctionSwitch>> getFunctionSwitchAsync(final String watchId, Integer type) {
        // Returns null, not an Observable, when the watch id is empty or the type is null.
        if (TextUtils.isEmpty(watchId) || type == null) {
            LogUtil.w(TAG, ",Params is null...");
            return null;
        }
        return mThirdAppForbidHttpServiceProxy.getFunctionSwitch(watchId, type)
                .map(new Func1<List<DbFunctionSwitch>, List<DbFunctionSwitch>>() {
                    @Override
                    public List<DbFunctionSwitch> call(List<DbFunctionSwitch> dbFunctionSwitches) {
                        return dealCallResult(dbFunctionSwitches, watchId);
                    }
                });
    }

    /**
     * Shared reply handler: a null list is passed on untouched, and a non-null one is upserted row
     * by row and returned as is, so the subscriber gets the same list that was stored. watchId is
     * not read here, so each row keeps the watch id the server set.
     */
    private List<DbFunctionSwitch> dealCallResult(List<DbFunctionSwitch> dbFunctionSwitches, String watchId) {
        if (dbFunctionSwitches == null) {
            return null;
        } else {
            insertOrUpdateFunSwitchs(dbFunctionSwitches);
            return dbFunctionSwitches;
        }
    }
}
