package com.brirevan.watch.service.account;

import android.content.Context;
import android.support.annotation.NonNull;

import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.net.watch.bean.account.ChangeAdmin;
import com.brirevan.http.bean.CodeWapper;

import java.util.List;

import rx.Observable;

/**
 * 手机手表业务
 */
public interface MobileWatchService {



    /**
     * mobile watch 创建、更新回调
     */
    interface OnCreateMobileWatchListener {
        void onSuccess(MobileWatch mobileWatch);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * mobile watch 创建、更新回调
     */
    interface OnUpdateMobileWatchListener {
        void onSuccess(MobileWatch mobileWatch);
        void onFail(CodeWapper codeWapper);
    }

    /**
     * mobile watch 获取回调
     */
    interface OnGetMobileWatchesListener{
        void onSuccess(List<MobileWatch> mobileWatches);
        void onFail(CodeWapper codeWapper);
    }


    /**
     * 根据手机id查询手表绑定关系列表
     * @param mobileId 手机id
     *
     * @return 手表绑定关系列表
     * */
    List<MobileWatch> getByMobileId(String mobileId);

    /**
     * 异步方式根据手机id查询手表绑定关系列表
     * @param mobileId 手机id
     *
     * @return 手表绑定关系列表
     * */
    Observable<List<MobileWatch>> getByMobileIdAsync(String mobileId);

    /**
     * 根据手机id和手表id获取绑定关系
     * @param mobileId 手机id
     * @param watchId 手表id
     * @return 绑定关系
     */
    MobileWatch getByMobileIdAndWatchId(String mobileId, String watchId);

    /**
     * 异步方式根据手机id和手表id获取绑定关系
     * @param mobileId 手机id
     * @param watchId 手表id
     * @return 绑定关系
     */
    Observable<MobileWatch> getByMobileIdAndWatchIdAsync(String mobileId, String watchId);

    /**
     * 获取所有手机关系列表
     *
     * @return 手机关系列表
     * */
    List<MobileWatch> getMobileWatchs();

    /**
     * 异步方式获取所有手机关系列表
     *
     * @return 手机关系列表
     * */
    Observable<List<MobileWatch>> getMobileWatchsAsync();

    /**
     * 异步方式获取所有过滤后的手机关系列表
     *
     * @return 过滤后的手机关系列表
     * */
    Observable<List<MobileWatch>> getFilterMobileWatchsAsync();

    /**
     * 获取所有过滤后的手机关系列表
     *
     * @return 过滤后的手机关系列表
     * */
    List<MobileWatch> getFilterMobileWatchs();

    /**
     * 创建或更新手机手表关系
     * @param mobileWatch 手机手表关系
     * @return 是否执行成功
     */
    boolean createOrUpdate(MobileWatch mobileWatch);

    /**
     * 批量创建或更新手机手表关系
     * @param mobileWatches 手机手表关系列表
     * @return 是否执行成功
     */
    boolean createOrUpdate(List<MobileWatch> mobileWatches);

    /**
     * 根据手表id获取监听的手机列表
     * @param watchId 手表id
     * @return 监听的手机列表
     */
    List<MobileWatch> queryByWatchIdFromDB(String watchId);

    /**
     * Tells whether this binding is the admin one.
     */
    boolean isAdmin(MobileWatch mobileWatch);

    /**
     * 异步方式根据手表id获取监听的手机列表
     * @param watchId 手表id
     * @return 监听该手表的手机列表
     */
    Observable<List<MobileWatch>> queryByWatchIdFromDBAsync(String watchId);

    /**
     * 获取当前的手机手表关系
     * @return 手机手表关系，null表示不是绑定关系
     */
    MobileWatch getCurrentMobileWatch();

    /**
     * Async form of getCurrentMobileWatch.
     */
    Observable<MobileWatch> getCurrentMobileWatchAsync();

    /**
     * Whether the current phone is bound to a watch.
     */
    boolean isBindWatch();

    Observable<Boolean> isBindWatchAsync();

    /**
     * Whether the current phone is bound to the given watch.
     */
    boolean isBindWatch(String watchId);

    Observable<Boolean> isBindWatchAsync(String watchId);

    /**
     * 通过手机ID清除手机跟手表的关系信息
     * @param mobileId 手机id
     */
    boolean deleteByMobileId(String mobileId);

    /**
     * Removes all bindings of a watch; returns whether the delete succeeded.
     */
    boolean deleteByWatchId(String watchId);

    boolean deleteByMobileIdAndWatchId(String mobileId, String watchId);

    /**
     * 删除除了管理员以外的所有手表绑定关系
     * @param watchId 手表唯一标识
     *
     * @return 数据库更新步骤等操作是否执行
     * */
    boolean deleteNotAdminForBatchByWatchIdFromDB(String watchId);

    /**
     * 异步的方式删除除了管理员以外的所有手表绑定关系
     *
     * @param watchId 手表唯一标识
     *
     * @return 更新表数据等操作是否执行成功，则置为true
     * */
    Observable<Boolean> deleteNotAdminForBatchByWatchIdFromDBAsync(String watchId);

    /**
     * 手表拒绝添加监护人
     *
     * @param mobileId 手机id
     * @param watchId 手表id
     * @param refuseRemark 拒绝监护人的理由
     * @param listener 拒绝结果回调
     *
     * */
    void refuseBindApply(String mobileId, String watchId, String refuseRemark, OnCreateMobileWatchListener listener);

    /**
     * 异步方式拒绝添加监护人
     * @param mobileId 手机id
     * @param watchId 手表id
     * @param refuseRemark 拒绝监护人的理由
     * */
    Observable<MobileWatch> refuseBindApplyAsync(String mobileId, String watchId, String refuseRemark);

    /**
     * 异步方式刷新与手表的绑定关系
     *
     * @param watchId 手表id
     *
     * @return 刷新后的手机和手表绑定关系
     * */
    Observable<List<MobileWatch>> getAllMobileWatchesByWatchIdAsync(String watchId);

    /**
     * 获取手表唯一标识
     *
     * @param dialogId 会话ID，唯一的
     * @param watchImAccountId 猜测是会话人的id
     *
     * @return 手表唯一标识
     * */
    String getWatchIdByDialogId(Long dialogId, Long watchImAccountId);

    /**
     * Resolves the watch id from the watch IM account id; a Context is passed in for the lookup.
     */
    String getWatchIdByWatchImAccountId(Long watchImAccountId, Context context);

    /**
     * 异步方式批量刷新与手机的绑定关系
     *
     * @param mobileId 手机账号ID
     *
     * @return 刷新后的手机和手表绑定关系列表
     * */
    Observable<List<MobileWatch>> getAllMobileWatchesByMobileIdAsync(String mobileId);


    /**
     * 异步方式根据手机手表关系id获取绑定关系
     *
     * @param mobileWatchId 手机手表关系id
     */
    Observable<MobileWatch> getByMobileWatchIdAsync(final String mobileWatchId);

    MobileWatch getByMobileWatchId(final String mobileWatchId);

    /**
     * 创建、邀请手机成为收听者
     * @param mobileId 手机id
     * @param watchId 手表id
     * @param mobileName 收听者名称
     * @param listener 创建关系结果回调
     * */
    void createGuardian(String mobileId, String watchId, String mobileName, OnCreateMobileWatchListener listener);

    /**
     * Creates the admin binding; relationType is the kind of relation to the watch.
     */
    void createAdmin(String mobileId, String watchId, final String adminMobileName, final int relationType, final OnCreateMobileWatchListener listener);

    void updateMobileWatch(final MobileWatch mobileWatch, final OnUpdateMobileWatchListener listener);

    /**
     * Unbinds merberMobileId from the watch, with mobileId making the request.
     */
    void unbind(String mobileId, String watchId, String merberMobileId, final OnDeleteMobileWatchListener listener);

    interface OnDeleteMobileWatchListener {
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    void changeAdminAndDeleteSelf(ChangeAdmin changeAdmin, OnChangeAdminListener listener);

    void changeAdmin(ChangeAdmin changeAdmin, OnChangeAdminListener listener);

    void dismissFamily(String watchId, OnDismissFamilyListener listener);

    /**
     * 关系类型
     */
    interface RelationType{
        /**
         * Local relation codes; UNKNOWN is null, so compare with equals and check for null first.
         */
        Integer ADMIN = 1;
        Integer GUARDIAN = 2;
        Integer APPLY = 3;
        Integer REFUSE = 4;
        Integer UNKNOWN = null;
    }

    /**
     * Network codes differ from local ones for admin (0 vs 1) and guardian (1 vs 2), while apply
     * and refuse match; convert between them, don't mix them.
     */
    interface NetRelationType{
        Integer ADMIN = 0;
        Integer GUARDIAN = 1;
        Integer APPLY = 3;
        Integer REFUSE = 4;
        Integer UNKNOWN = null;
    }

    interface OnChangeAdminListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    interface OnDismissFamilyListener{
        void onSuccess();
        void onFail(CodeWapper codeWapper);
    }

    interface OnBindApplyListener {
        void onSuccess();
        void onFail(CodeWapper code);
    }

    /**
     * Both ids must be non-null; returns whether the local unbind went through.
     */
    boolean dealUnBind(@NonNull String watchId, @NonNull String unbindMobileId);

    /**
     * Sends a bind request from the target phone to the target watch; the listener gets the
     * result.
     */
    void sendToBindApplyAsync(String targetMobileId, String targetWatchId, OnBindApplyListener listener);
}
