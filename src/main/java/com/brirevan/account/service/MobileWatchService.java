/*
 * Bindings between phone accounts and watches: admin and bound checks, binding as admin or
 * guardian, bind applications, unbinding, admin changes and local storage of MobileWatch records.
 * Many reads come in both a synchronous and an Observable form, and several writes come in a plain
 * form and a WithoutTransaction form. OffLineDialog uses getByMobileId to find the watches a
 * logged-out account had bound.
 */
package com.brirevan.account.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.callback.OnCreateMobileWatchListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnUpdateMobileWatchListener;

import java.util.List;

import rx.Observable;

public interface MobileWatchService {

    boolean isAdmin(MobileWatch dbMobileWatch);

    boolean isBindWatch(String phone);

    boolean isBindWatch();

    //绑定手表
    void createAdmin(String adminMobileId, String bindMobileId, String bindMobileIdNumberType, int bindType, int userType, OnCreateMobileWatchListener listener);

    //以管理员身份绑定手表，再同步手表账户并保存本地绑定关系
    void bindWatch(String mobileId, String watchId, String relation, int systemMode, OnCreateMobileWatchListener listener);

    //绑定手表
    void createGuardian(String adminMobileId, String bindMobileId, String bindMobileIdNumberType, int bindType, OnCreateMobileWatchListener listener);

    //绑定手表
    void sendToBindApplyAsync(String operatorMobileId, String IdNumberType, OnHttpRequestResult listener);

    /**
     * 处理解绑逻辑
     *
     * @param mobileId   作为主体
     * @param watchId    同属性，作为限定条件
     */
    void unbind(String mobileId, String watchId, String IdPhoneMap, OnHttpRequestResult listener);

    //处理系统解绑手表
    boolean dealUnBind(@NonNull String IdPhoneMap, @NonNull String watchId);

    /**
     * 通过主键查询当前手表帐号列表
     */
    Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId);

    Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId);

    //批量增加帐号
    boolean createOrUpdate(List<MobileWatch> list);

    boolean createOrUpdateWithoutTransaction(List<MobileWatch> list);

    //单个增加帐号
    boolean createOrUpdate(MobileWatch dbMobileWatch);

    //单个增加帐号
    boolean createOrUpdateWithoutTransaction(MobileWatch dbMobileWatch);

    /**
     * Three delete scopes: every record of an account, every record of a watch, or the single
     * account-and-watch pair.
     */
    boolean deleteByMobileId(String mobileId);

    boolean deleteByMobileIdWithoutTransaction(String mobileId);

    boolean deleteByWatchId(String watchId);

    boolean deleteByMobileIdAndWatchId(String mobileId, String watchId);

    /**
     * Synchronous list query that OffLineDialog calls on an io thread; its filter step there also
     * accepts a null result.
     */
    List<MobileWatch> getByMobileId(String mobileId);

    /**
     * Asynchronous and synchronous lookups of one binding by its account and watch pair.
     */
    Observable<MobileWatch> getByMobileIdAndWatchIdAsync(String mobileId, String watchId);

    MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId);

    MobileWatch getCurrentMobileWatch();

    Observable<MobileWatch> getCurrentMobileWatchAsync();

    /**
     * getMobileWatchs and getFilterMobileWatchs each also come as an Observable.
     */
    Observable<List<MobileWatch>> getMobileWatchsAsync();

    Observable<List<MobileWatch>> getFilterMobileWatchsAsync();

    List<MobileWatch> getMobileWatchs();

    List<MobileWatch> getFilterMobileWatchs();

    boolean updateByMobileIdAndWatchId(MobileWatch dbMobileWatch);

    void updateMobileWatch(MobileWatch mobileWatch, OnUpdateMobileWatchListener mOnUpdateMobileWatchListener);

    /**
     * Observable and listener forms of refusing the bind application identified by applyCode.
     */
    Observable<MobileWatch> refuseBindApplyAsync(String bindMobileId, String IdNumberType, String applyCode);

    void refuseBindApply(String bindMobileId, String IdNumberType, String applyCode, OnCreateMobileWatchListener listener);

    void changeAdmin(ChangeAdmin changeAdmin, OnHttpRequestResult listener);

    void changeAdminAndDeleteSelf(ChangeAdmin changeAdmin, OnHttpRequestResult mOnHttpRequestResult);

    List<MobileWatch> queryByWatchIdFromDB(String watchId);

    /**
     * Resolves a watchId from an IM account id using the given Context; getWatchIdByDialogId
     * resolves it from a dialog id plus the IM account id.
     */
    String getWatchIdByWatchImAccountId(Long watchImAccountId, Context context);

    String getWatchIdByDialogId(Long currentDialogId, Long watchImAccountId);

    /**
     * Observable counterpart of createGuardian, which reports through a listener instead.
     */
    Observable<MobileWatch> createGuardianAsync(String adminMobileId, String bindMobileId,
                                                String bindMobileIdNumberType, int bindType);

    void dismissFamily(String watchId, OnHttpRequestResult onHttpRequestResult);
}
