package com.brirevan.wechat.service;

import android.util.Pair;

import com.brirevan.http.bean.CodeWapper;
import com.brirevan.wechat.bean.db.ChatDialogInfo;
import com.brirevan.wechat.bean.db.DialogAccount;
import com.brirevan.wechat.bean.view.ChatMember;
import com.brirevan.wechat.bean.view.WatchFamily;

import java.util.List;

import rx.Observable;

/**
 * Dialog membership data. Several methods have an Async twin that returns an rx Observable instead
 * of the direct value.
 */
public interface DialogAccountService {
    /**
     * 获取家庭信息
     *
     * @param dialogId
     * @return
     */
    List<DialogAccount> getDialogAccounts(Long dialogId);
    /**
     * Observable form of getDialogAccounts.
     */
    Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId);

    /**
     * 是否存在家庭信息
     *
     * @param dialogId
     * @return
     */

    boolean isHaveDialogAccount(Long dialogId);
    /**
     * Observable form of isHaveDialogAccount.
     */
    Observable<Boolean> isHaveDialogAccountAsync(Long dialogId);

    /**
     * 删除家庭信息
     *
     * @param dialogId
     */
    boolean deleteByDialogId(Long dialogId);

    /**
     * 删除好友关系
     * @param dialogId
     * @param accountId
     */
    boolean deleteDialogAccount(Long dialogId, Long accountId);


    /**
     * 根据watchId删除跟好友关系
     *
     * @param watchId
     * @return
     */
    boolean deleteDialogAccount(String watchId, String accountId);

    /**
     * 获取ChatMember  方便调用根据名字和头像
     *
     * @param dialogIdV
     * @return
     */
    ChatMember getChatMember(Long dialogIdV, Long dialogId, String watchId);

    /**
     * 从DialogAccount获得 watchAccount
     *
     * @param dialogId
     * @return
     */
    DialogAccount queryWatchDialogAccount(Long dialogId);


    /**
     * 获取所有单聊的家庭数据并组装
     *
     * @return
     */
    Observable<List<ChatDialogInfo>> getAllDialogAccountAsync();


    /**
     * 获取所有单聊的家庭数据并组装
     *
     * @return
     */
    Observable<List<ChatDialogInfo>> getAllDialogAccountAsync(int flag);

    /**
     * 获取ChatMember 列表
     *
     * @param dialogId
     * @return
     */

    List<ChatMember> getChatMembers(Long dialogId);

    /**
     * 清楚缓存表的缓存信息
     *
     * @param dialogId
     */
    void clearDialogAccountCacheRecord(Long dialogId);

    /**
     * Returns the family entries for the given dialog.
     */
    List<WatchFamily> getWatchFamily(Long dialogId);

    /**
     * 获取手表家庭的watchId
     *
     * @param dialogId
     * @return
     */
    List<String> getWatchIds(Long dialogId);
    /**
     * Observable form of getWatchIds.
     */
    Observable<List<String>> getWatchIdsAsync(Long dialogId);

    /**
     * 删除好友时用的
     */
    public interface DialogAccountCallback {
        /**
         * Called when the request completes, and isSuccess carries its outcome. A failed request
         * arrives through onFailed with the CodeWapper instead.
         */
        public void onSuccess(boolean isSuccess);

        public void onFailed(CodeWapper code);
    }

    /**
     * 通过watchId查询家庭信息
     *
     * @param watchId
     * @return
     */
    Observable<Pair<Boolean, Long>> getDialogAccountAsync(String watchId);

    /**
     * 插入官方消息入口
     * @param dialogId
     * @param watch
     */
    ChatDialogInfo insertXtcOfficeMsgEntrance(String dialogId, long watch);

    /**
     * 获取会话中的手表账号
     */
    List<DialogAccount> getDialogWatchAccounts(Long dialogId);

    /**
     * Unlike most lookups here it is keyed by a watch id string, and it returns the matching
     * dialog id.
     */
    Long queryFamilyDialogId(String feedbackWatchId);
}
