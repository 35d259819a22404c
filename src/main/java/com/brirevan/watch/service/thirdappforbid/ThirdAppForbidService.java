/*
 * Declares the contract for switches that forbid or grant a trial of watch functions, in two
 * kinds: per-app switches keyed by package name and per-watch function switches keyed by switch id
 * and watch id. The synchronous methods read and write the local store. The Observable-returning
 * methods fetch or push switch state over the network, and in the shown implementation they write
 * each reply into that store. The two int constants name the tryout categories, forbid and trial,
 * that stored rows and deletions are grouped by.
 */
package com.brirevan.watch.service.thirdappforbid;

import android.support.annotation.IntDef;

import com.brirevan.watch.dao.thirdappswitch.DbFunctionSwitch;
import com.brirevan.watch.dao.thirdappswitch.DbThirdAppSwitch;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunTrialBean;
import com.brirevan.watch.view.funtrial.bean.WatchSwitchSearchBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;

/**
 * 应用功能点禁用及试用逻辑层
 */


public interface ThirdAppForbidService {

    static final int TYPE_FUNCTION_FORBID = 0;
    static final int TYPE_FUNCTION_TRIAL = 1;


    /**
     * Lint-only marker: an int annotated with it must be one of the two constants above, and
     * source retention means it leaves nothing behind at run time.
     */
    @IntDef({TYPE_FUNCTION_FORBID, TYPE_FUNCTION_TRIAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FunctionTryoutType {

    }


    List<DbThirdAppSwitch> getAppSwitchsFromDb();

    List<FunctionSwitchBean> getFunctionSwitch(String watchId);

    Observable<FunTrialBean> getFunctionSwitchAsync(WatchSwitchSearchBean watchSwitchSearchBean);

    Boolean updateFunctionSwitch(FunctionSwitchBean functionSwitchBean);

    Observable<FunctionSwitchBean> updateFunctionSwitchAsync(FunctionSwitchBean functionSwitchBean);

    void insertOrUpdateAppSwitchs(List<DbThirdAppSwitch> twatchSwitches);

    DbThirdAppSwitch queryBypackageName(String twatchPkg);

    void insertOrUpdateFunSwitchs(List<DbFunctionSwitch> dbFunctionSwitches);

    DbFunctionSwitch queryBySwitchId(int switchId, String watchId);

    List<DbFunctionSwitch> initDefaultFunctionSwitches(String watchId);

    /**
     * 获取手表开关数据(根据试用或者禁用的类型)
     * @param watchId 手表ID
     * @param type 0：禁用数据（默认类型）1：试用数据
     */
    Observable<List<DbFunctionSwitch>> getFunctionSwitchAsync(String watchId, Integer type);

    Observable<List<DbFunctionSwitch>> getFunctionSwitchAsync(String watchId);

    List<DbFunctionSwitch> getFunctionSwitchsFromDb(String watchId);

    boolean deleteLocalTrialFunSwitchs(String watchId, int tryout);

    boolean insertOrUpdateFunSwitch(FunctionSwitchBean functionSwitchBean);
}
