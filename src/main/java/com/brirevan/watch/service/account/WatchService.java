package com.brirevan.watch.service.account;

import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 手表账号服务接口
 */
public interface WatchService {

    /**
     * 保存单一手表账号信息
     *
     * @param watchAccount 保存的内容
     * @return true 表示保存成功，false表示保存失败
     */
    boolean createOrUpdate(WatchAccount watchAccount);

    /**
     * 批量修改手表账号信息
     *
     * @param watchAccounts 保存的内容列表
     * @return true 表示保存成功
     */
    boolean createOrUpdate(List<WatchAccount> watchAccounts);

    /**
     * 设置当前手表
     *
     * @param newWatchId 需要设置的手表Id
     * @return true 表示保存成功，false表示保存失败
     */
    boolean setCurrentWatch(String newWatchId);

    /**
     * 更新当前watch的classdisabled字段
     */
    Observable<Object> setClassdisabledAsync(final WatchAccount watchAccount);

    /**
     * 设置当前手表，不做通知
     *
     * @param newWatchId 需要切换到的手表Id
     * @return 切换成功或者失败
     */
    boolean setCurrentWatchNotPublish(String newWatchId);

    /**
     * 查询当前手表
     *
     * @return 当前使用的手表
     */
    WatchAccount getCurrentWatch();

    /**
     * 类似 {@link #getCurrentWatch()}
     */
    Observable<WatchAccount> getCurrentWatchAsync();

    /**
     * 删除手表账号信息
     *
     * @param watchId 手表Id
     */
    Boolean deleteByWatchId(String watchId);

    /**
     * Asynchronous form of deleteByWatchId. It emits whether the delete succeeded.
     */
    Observable<Boolean> deleteByWatchIdAsync(String watchId);


    /**
     * 更新手表账号信息
     *
     * @param watchAccount 更新的手表账号信息
     * @return true 表示更新成功
     */
    boolean update(WatchAccount watchAccount);

    /**
     * 异步更新手表账号信息
     *
     * @param watchAccount 更新的手表账号信息
     * @return true 表示更新成功
     */
    Observable<Boolean> updateAsync(WatchAccount watchAccount);

    /**
     * 查询当前手表Id
     */
    Observable<String> getCurrentWatchIdAsync();

    /**
     * 查询当前手表Id
     */
    String getCurrentWatchId();

    /**
     * 根据宝贝手表ID查询手表
     */
    WatchAccount getByWatchId(String watchId);

    /**
     * 根据宝贝手表ID查询手表
     */
    Observable<WatchAccount> getByWatchIdAsync(String watchId);

    /**
     * 根据绑定号码获取手表账户信息
     * @param bindNumber 手表绑定号
     * @return 手表账户信息
     */
    Observable<WatchAccount> getWatchAccountByBindNumberAsync(String bindNumber);

    /**
     * 更新手表账号资料信息
     *
     * @param watchAccount 待同步的手表账号
     * @return 返回 同步更新后的手表账号信息
     */
    Observable<WatchAccount> updateWatchAccountAsync(final WatchAccount watchAccount);

    /**
     * 根据手表Id同步手表账号信息
     */
    Observable<WatchAccount> syncWatchAccountById(String watchId);

    /**
     * 返回当前手机的所有手表信息
     */
    List<WatchAccount> getAllWatches();


    /**
     * 返回当前手机的所有手表信息
     */
    Observable<List<WatchAccount>> getAllWatchesAsync();

    /**
     * 存储多个手表账号
     */
    Observable<Boolean> createOrUpdateAsync(List<WatchAccount> watchAccounts);

    /**
     * 存储单个手表账号
     */
    Observable<Boolean> createOrUpdateAsync(WatchAccount watchAccount);

    /**
     * 刷新手表，账号等相关数据
     * @param watchId      手表 ID
     * @param onRefreshDataListener 刷新结果回调
     */
    void refreshDataByWatchId(String watchId, OnRefreshDataListener onRefreshDataListener);

    /**
     * Variant of refreshDataByWatchId that takes the same listener, used for refreshing baby-info
     * data.
     */
    void refreshDataByWatchIdForBabyInfo(String watchId, OnRefreshDataListener onRefreshDataListener);

    /**
     * 根据手表绑定号查询手表是否存在
     *
     * @param bindNumber 手表绑定号
     */
    Observable<String> checkWatchExistAsync(String bindNumber);

    /**
     * 设置当前手表
     *
     * @param newWatchId 需要设置的手表Id
     * @return true 表示保存成功，false表示保存失败
     */
    Observable<Boolean> setCurrentWatchAsync(String newWatchId);

    /**
     * 根据绑定号查询手表绑定情况
     */
    void getBindCheckInfoByBindNumber(String bindNumber, OnBindCheckListener onGetWatchByBindNumberListener);


    /**
     * 查询手表数据的回调接口
     */
    interface OnWatchAccountListener {

        /**
         * Receives the queried watch account on success.
         */
        void onSuccess(WatchAccount watchAccount);

        /**
         * Failures arrive wrapped with their code in a CodeWapper.
         */
        void onFail(CodeWapper codeWapper);
    }

    /**
     * Callback for refreshDataByWatchId. On success it delivers both the watch-friend relations
     * and the related mobile accounts from one refresh.
     */
    interface OnRefreshDataListener {

        void onSuccess(List<MobileWatch> mobileWatches, List<MobileAccount> mobileAccounts);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 查询宝贝好友信息的回调接口
     */
    interface OnGetAdminListener {

        /**
         * adminId is delivered together with the MobileWatch it was resolved from.
         */
        void onSuccess(MobileWatch mobileWatch, String adminId);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 根据手表绑定号码查询手表的回调接口
     */
    interface OnGetWatchByBindNumberListener {

        void onSuccess(WatchAccount watchAccount);

        void onFail(CodeWapper codeWapper);
    }

    /**
     * 根据手表绑定号查询宝贝绑定情况的回调接口
     */
    interface OnBindCheckListener {

        /**
         * Delivers the existing bindings of the watch as well as the watch account itself.
         */
        void onSuccess(List<MobileWatch> mobileWatches, WatchAccount watchAccount);

        void onFail(CodeWapper codeWapper);
    }
}
