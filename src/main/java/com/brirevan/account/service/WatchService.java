/*
 * Declares storage, lookup and update operations for watch accounts, plus tracking of a current
 * watch. Many calls come both as a plain return and as an RxJava Observable. MobileWatch links can
 * be resolved into accounts, and updateWatchAttributeAsync takes both a local and a network
 * WatchAccount.
 */
package com.brirevan.account.service;

import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindCheckListener;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;

import java.util.List;

import rx.Observable;

public interface WatchService {
    List<WatchAccount> getAllWatches();

    Observable<List<WatchAccount>> getAllWatchesAsync();

    WatchAccount getByWatchId(String userId);

    Observable<String> checkWatchExistAsync(String bindNumber);

    Boolean deleteByWatchId(String watchId);

    /**
     * Overloaded for one account or a batch. Both forms report the outcome as a boolean.
     */
    boolean createOrUpdate(WatchAccount watchAccount);

    boolean createOrUpdate(List<WatchAccount> watchAccounts);

    //当前手表;
    String getCurrentWatchId();

    WatchAccount getCurrentWatch();

    /**
     * Async counterpart of getCurrentWatchId. The id is delivered through the Observable instead
     * of returned.
     */
    Observable<String> getCurrentWatchIdAsync();

    Observable<WatchAccount> getCurrentWatchAsync();

    //不发布回调;
    boolean setCurrentWatchNotPublish(String watchId);

    /**
     * Counterpart of setCurrentWatchNotPublish. setCurrentWatchAsync below wraps the same
     * operation in an Observable.
     */
    boolean setCurrentWatch(String newWatchId);

    Observable<Boolean> setCurrentWatchAsync(String newWatchId);

    /**
     * Takes a list of MobileWatch links, such as the output of
     * NetModelConvert.netListToMobileWatches, and returns WatchAccount objects.
     */
    List<WatchAccount> getAllWatchesByMobileWatchs(List<MobileWatch> mobileUserWatches);

    /**
     * Delivers the resulting WatchAccount for the given watch id through an Observable.
     */
    Observable<WatchAccount> syncWatchAccountById(String watchId);

    /**
     * @param bindNumber 绑定号码
     * @return Observable<WatchAccount>
     */
    Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber);

    /**
     *@描述：更新手表属性信息
     */
    boolean update(WatchAccount watchAccount);
    /**
     * 更新手表信息
     *
     * @param watchBean 更新后的信息
     * @return Observable<Object>
     */
    Observable<Object> updateWatchAttributeAsync(WatchAccount watchBean, WatchAccount netWatchBean);

    /**
     * 更新手表信息
     *
     * @param watchBean
     * @return Observable<WatchAccount>
     */
    Observable<WatchAccount> updateWatchAccountAsync(WatchAccount watchBean);

    /**
     * 更新宝宝昵称
     *
     * @param watchId 手表id,标示唯一手表
     * @param babyName 更新名称
     * @return Observable<NetWatchAccount>
     */
    Observable<NetWatchAccount> updateBabyNameAsync(String watchId, String babyName);

    /**
     * <p>
     * Description： 对指定的手表进行上课禁用
     * </p>
     */
    Observable<Object> setClassdisabledAsync(WatchAccount watch);

    /**
     * 刷新数据
     * @param watchId watchId
     */
    void refreshDataByWatchIdForBabyInfo(String watchId, OnRefreshDataListener onRefreshDataListener);

    /**
     * 根据设备号获取手表信息
     * @param msisdn 设备号
     * @param onBindCheckListener 回调
     */
    void getBindCheckInfoByBindNumber(String msisdn, OnBindCheckListener onBindCheckListener);
}
