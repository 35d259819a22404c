/*
 * Covers the logged-in phone account, the watches it knows and the phone-to-watch relations. Many
 * reads come in pairs: a blocking method and an RxJava Observable variant, mostly with the Async
 * suffix. Local lookups and writes return values or booleans directly. Server operations such as
 * bind, unbind, admin change and family dismissal report either through an Observable or through
 * an OnHttpRequestResult or bind listener.
 */
package com.brirevan.component.api.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.account.callback.OnHttpRequestResult;
import com.brirevan.component.api.account.callback.OnRefreshDataListener;

import java.util.List;

import rx.Observable;

/**
 * 业务逻辑方法
 */
public interface IAccountInfoService
{


    /**
     * 获取 当前登录的移动端账号
     * @param context 上下文
     * @return 当前登录的移动端账号
     */
    MobileAccount getMobileAccount(Context context);

    /**
     * Observable counterpart of getMobileAccount.
     */
    Observable<MobileAccount> getMobileAccountAsync(Context context);

    /**
     * Returns the current phone number as a String rather than the whole account.
     */
    String getCurrentMobileNum(Context context);

    /** 按随机数查用户
     * 按id查询用户
     * @param context 上下文
     * @param mobileId 随机数
     * @return 用户信息
     */
    public Observable<MobileAccount> getMobileAccountByMobileId(Context context,String mobileId);

    /** 获取所有的手表信息
     * 查询手表列表
     * @param context 上下文
     * @return 手表列表
     */
    public List<WatchAccount> getAllWatches(Context context);

    /**
     * Observable counterpart of getAllWatches.
     */
    Observable<List<WatchAccount>> getAllWatchesAsync(Context context);

    /**
     * Syncs one watch account by id and emits the resulting WatchAccount.
     */
    Observable<WatchAccount> syncWatchAccountByIdAsync(Context context, String watchId);

    /** 获取所有手机与手表的关系信息
     * @param context 上下文
     * @return 关系列表
     */


    List<MobileWatch> getMobileWatchs(Context context);

    /**
     * Observable counterpart of getMobileWatchs.
     */
    Observable<List<MobileWatch>> getMobileWatchsAsync(Context context);

    /**
     * 创建或更新手机与手表的关系信息
     */
    boolean createOrUpdate(Context context, MobileWatch mobileWatch);

    /**
     * List overload of createOrUpdate; it returns one boolean for the whole list.
     */
    boolean createOrUpdate(Context context, List<MobileWatch> mobileWatches);


    /** 根据mibiId 获取所有手机与手表的关系信息
     * 根据随机数查询手机与手表信息
     * @param context 上下文
     * @param mobileId 随机数
     * @return 关系列表
     */
    List<MobileWatch> getMobileWatchByMobileId(Context context,String mobileId);

    /**
     * 根据手表id查询手机与手表的关系信息
     */
    List<MobileWatch> getMobileWatchByWatchId(Context context, String watchId);


    /** 删除与手表的关系
     * 根据手表的id删除
     * @param context 上下文
     * @param watchId 手表随机数
     * @return true--信息删除成功；false--删除失败
     */
    boolean deleteMobileWatchByWatchId(Context context,String watchId);

    /** 删除手表
     * 根据手表的id删除
     * @param context 上下文
     * @param watchId 手表随机数
     * @return true--手表信息删除成功；false--删除失败
     */
    boolean deleteWatchByWatchId(Context context, String watchId);


    /**
     * Takes the same arguments and return type as getByMobileIdAndWatchId below.
     */
    MobileWatch getMobileWatchByMobileIdAndWatchId(Context context, String mobileId, String watchId);

    /**
     * @return 获取手机与手表号码的关系
     * 根据手机id以及手表id进行查询
     */
    MobileWatch getByMobileIdAndWatchId(Context context, String mobileId, String watchId);


    /**
     * Maps a numeric IM account id, passed as a long rather than a String, to a watch id.
     */
    String getWatchIdByWatchImAccountId(Context context, long watchImAccountId);

    /**
     * Both ids are boxed Long, so the type itself allows null.
     */
    String getWatchIdByDialogId(Context context, Long dramaId,Long sourceId);

    /**
     * @desc 将手表账号表的信息转化成手表账号信息
     */
    MobileWatch getCurrentMobileWatch(Context context);

    /**
     * @desc 将手表账号表的信息转化成手表账号信息
     */
    Observable<MobileWatch> getCurrentMobileWatchAsync(Context context);

    /**
     * @return 判断手机号码是否存在某个手表
     */
    boolean containWatch(Context context, String watchId);

    /**
     * @desc 获取当前手表
     */
    WatchAccount getCurrentWatch(Context context);

    /**
     * Observable counterpart of getCurrentWatch.
     */
    Observable<WatchAccount> getCurrentWatchAsync(Context context);

    /**
     * @desc 设置当前手表
     */
    boolean setCurrentWatch(Context context, String watchId);

    /**
     * Observable counterpart of setCurrentWatch, emitting a Boolean.
     */
    Observable<Boolean> setCurrentWatchSync(Context context, String watchId);

    /**
     * The relation to update is identified by the mobile and watch ids inside mobileWatch.
     */
    boolean updateByMobileIdAndWatchId(Context context, MobileWatch mobileWatch);
    /**
     * 根据手表id获取手表信息
     * @param context 上下文
     * @return 手表信息
     */
    public WatchAccount getWatchByWatchId(Context context, String watchId);

    /**
     * Emits the updated WatchAccount.
     */
    Observable<WatchAccount> updateWatchAccountAsync(Context context, WatchAccount watchAccount);

    /**
     * Deletes the single relation matching both ids and reports the outcome as a boolean.
     */
    boolean deleteByMobileIdAndWatchId(Context context, String mobileId, String watchId);

    boolean dealUnBind(Context context, @NonNull String mobileId, @NonNull String watchId);

    // 验证手表号码是否存在
    Observable<String> checkWatchExistAsync(Context context, String watchId);


    // 同意绑定
    Observable<MobileWatch> agreeBindApplyAsync(
            Context context, String mobileId, String watchId, String applyId, int errorCode);


    // 拒绝绑定
    Observable<MobileWatch> refuseBindApplyAsync(
            Context context, String mobileId, String watchId, String applyId);


    // 解绑
    void unbind(Context context, String mobileId, String watchId, String userType,
                OnHttpRequestResult onHttpRequestResult);


    // 获取当前手机与手表的绑定状态
    void initBindInfo(
            Context context, String mobileId, OnBindUpdateListener onBindUpdateListener);

    /**
     * 判断是否绑定手表
     * @param context 上下文
     * @return true--已经绑定手表；false--未绑定手表
     */
    public boolean isBindWatch(Context context);

    /**
     * Dismisses the family of the given watch; the outcome goes to onHttpRequestResult.
     */
    void dismissFamily(Context context, String watchId, OnHttpRequestResult onHttpRequestResult);

    /**
     * 获得某个手表的所有关系人信息
     * @param context
     * @return
     */
    Observable<List<NetMobileAccount>> getNetMobileAccountsByWatchId(Context context, String watchId);


    /**
     * 从网络获取某个手表的所有手机和关系信息
     * @param context
     * @param watchId
     * @return
     */
    Observable<List<NetMobileWatch>> getNetMobileWatchsByWatchId(Context context, String watchId);





    /**
     * @desc 更新手表名称
     */
    Observable<NetWatchAccount> updateBabyName(Context context, String watchId, String babyName);

    // 更改手机与手表号码的手机角色
    void changeAdmin(Context context, ChangeAdmin changeAdmin, OnHttpRequestResult onHttpRequestResult);

    // 更改手机与手表号码的手机角色，并进行手表的解绑
    void changeAdminAndDeleteSelf(Context context, ChangeAdmin changeAdmin, OnHttpRequestResult onHttpRequestResult);

    // 同步好友
    void refreshDataByWatchId(Context context, String watchId);

    /**
     * Overload that reports the refresh result through OnRefreshDataListener. The final modifiers
     * on interface parameters do not bind implementations.
     */
    void refreshDataByWatchId(final Context context, final String watchId, final OnRefreshDataListener onRefreshDataListener);

    /**
     * Takes a mobile id and a watch id and returns nothing.
     */
    void updateImportPhonebookSwitch(Context context, String mobileId, String watchId);

    /**
     * Receives both the previous and the new WatchAccount.
     */
    Observable<Object> updateWatchAttributeAsync(Context context, WatchAccount old, WatchAccount now);

    /**
     * Returns a String for the current watch.
     */
    String getCurrentWatchFireware(Context context);

    /**
     * Returns the current relationship as a String.
     */
    String getCurrentRelationShip(Context context);


}
