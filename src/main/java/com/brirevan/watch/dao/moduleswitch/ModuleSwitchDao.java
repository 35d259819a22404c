/*
 * Stores and reads the per-module switch rows of ModuleSwitch through the shared OrmLiteDao base,
 * keyed by module number and watch id. Most operations appear twice: once as a plain synchronous
 * method that delegates to the base class, and once as an Rx pair in which a Func1 captures the
 * arguments and an Observable built with Observable.just("").map(...) applies it. The empty string
 * exists only to trigger map, so the database work runs when the Observable is subscribed, on the
 * scheduler the caller picks, and not when the wrapper is built.
 */
package com.brirevan.watch.dao.moduleswitch;

import android.content.Context;
import android.text.TextUtils;

import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.ormlite.OrmLiteDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 模块开关列表
 */

public class ModuleSwitchDao extends OrmLiteDao<ModuleSwitch> {


    public ModuleSwitchDao(Context context) {
        super(context, ModuleSwitch.class);
    }

    /**
     * A null list gives a null result rather than an Observable, so callers must check before
     * subscribing; otherwise the batch insert runs on subscription and emits its boolean result
     * once.
     */
    public Observable<Boolean> createForBatchObser(final List<ModuleSwitch> moduleSwitchList) {
        if (moduleSwitchList == null) return null;
        return Observable.just("")
                .map(createForBatchFunc(moduleSwitchList));
    }

    /**
     * The returned function ignores its string input and is null when the list is null, matching
     * createForBatchObser.
     */
    public Func1<String, Boolean> createForBatchFunc(final List<ModuleSwitch> moduleSwitchList) {
        return moduleSwitchList == null ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return createForBatch(moduleSwitchList);
            }
        };
    }

    public Observable<List<ModuleSwitch>> queryByModuleObser(final Integer module) {
        return Observable.just("")
                .map(queryByModuleFunc(module));
    }

    /**
     * The module value is captured when the function is built, so each call() queries that same
     * module no matter what string arrives.
     */
    public Func1<String, List<ModuleSwitch>> queryByModuleFunc(final Integer module) {
        return new Func1<String, List<ModuleSwitch>>() {
            @Override
            public List<ModuleSwitch> call(String s) {
                return queryByModule(module);
            }
        };
    }

    public Observable<Boolean> deleteModuleSwitchsObser() {
        return Observable.just("")
                .map(deleteModuleSwitchsFunc());
    }

    public Func1<String, Boolean> deleteModuleSwitchsFunc() {
        return new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteModuleSwitchs();
            }
        };
    }

    /**
     * A null account gives a null Observable rather than one that emits false; the plain delete
     * method returns false for that case instead.
     */
    public Observable<Boolean> deleteModuleSwitchsByWatchAccountObser(final WatchAccount watchAccount) {
        return watchAccount == null ? null : Observable.just("")
                .map(deleteModuleSwitchsByWatchAccountFunc(watchAccount));
    }

    public Func1<String, Boolean> deleteModuleSwitchsByWatchAccountFunc(final WatchAccount watchAccount) {
        return watchAccount == null ? null : new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return deleteModuleSwitchsByWatchAccount(watchAccount);
            }
        };
    }

    public boolean createForBatch(List<ModuleSwitch> moduleSwitchList) {
        return super.insertForBatch(moduleSwitchList);
    }

    public boolean create(ModuleSwitch moduleSwitch) {
        return super.insert(moduleSwitch);
    }

    public List<ModuleSwitch> queryByModule(Integer module) {
        // Filters on the "module" column alone, with no watch id, unlike queryByModuleAndWatchId.
        return super.queryByColumnName("module", module);
    }

    public List<ModuleSwitch> queryByModuleAndWatchId(Integer module, String watchId) {
        List<ModuleSwitch> allModuleSwitch = null;
        // A null or empty watch id skips the query and returns null rather than an empty list, so
        // callers must handle null.
        if (!TextUtils.isEmpty(watchId)) {
            // Both column names and their values go to the base-class query together in one map.
            Map<String, Object> map = new HashMap<>();
            map.put("module", module);
            map.put("watchId", watchId);
            allModuleSwitch = super.queryByColumnName(map);
        }
        return allModuleSwitch;
    }


    @Override
    public boolean update(ModuleSwitch moduleSwitch) {
        return super.update(moduleSwitch);
    }

    public boolean deleteModuleSwitchs() {
        // Passes no filter at all, calling the base class's clearTableData, unlike the per-account
        // delete below.
        return super.clearTableData();
    }

    public boolean deleteModuleSwitchsByWatchAccount(WatchAccount watchAccount) {
        if (watchAccount == null) {
            return false;
        }
        Map<String, Object> map = new HashMap<>();
        String watchId = watchAccount.getWatchId();
        // The watch id is added only when it is non-null, so an account without one passes an
        // empty map to deleteByColumnName.
        if (watchId != null) {
            map.put("watchId", watchId);
        }
        return super.deleteByColumnName(map);
    }

}
