/*
 * Declares reads and deletions on the chat link table that ties dialogs to accounts, member views
 * and watch IDs. Most operations come as a blocking call plus an rx Observable twin, but several
 * pairs differ in arguments or result type. Deletions exist both by whole dialog and by a single
 * account. A separate callback type reports success or failure with a code wrapper.
 */
package com.brirevan.watch.service.weichat;

import com.brirevan.watch.dao.dialog.DialogAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.view.weichat.bean.ChatMember;
import com.brirevan.watch.view.weichat.bean.WatchFamily;

import java.util.List;

import rx.Observable;

/**
 * <p>描述: 微聊中间表数据查询逻辑  </p>
 */
public interface DialogAccountService {

    List<ChatMember> getChatMembers(Long dialogId);

    Observable<List<ChatMember>> getChatMembersAsync(Long dialogId);

    /**
     * The blocking form takes an extra adminWatchId that the async form below lacks, so the two
     * are not drop-in swaps.
     */
    ChatMember getChatMember(Long dialogId, Long syncKey,String adminWatchId);

    Observable<ChatMember> getChatMemberAsync(Long dialogId, Long syncKey);

    List<DialogAccount> getDialogAccounts(Long dialogId);

    Observable<List<DialogAccount>> getDialogAccountsAsync(Long dialogId);

    List<WatchFamily> getWatchFamily(Long dialogId);

    Observable<List<WatchFamily>> getWatchFamilyAsync(Long dialogId);

    DialogAccount getDialogAccount(Long dialogId, Long accountId);

    Observable<DialogAccount> getDialogAccountAsync(Long dialogId, Long accountId);

    /**
     * Unlike the Long overload above, this String overload emits a Boolean, not a DialogAccount.
     */
    Observable<Boolean> getDialogAccountAsync(String dialogId);

    List<String> getWatchIds(Long dialogId);

    Observable<List<String>> getWatchIdsAsync(Long dialogId);

    boolean isHaveDialogAccount(Long dialogId);

    Observable<Boolean> isHaveDialogAccountAsync(Long dialogId);

    /**
     * 根据dialogId删除所有中间表数据
     */
    boolean deleteByDialogId(Long dialogId);

    Observable<Boolean> deleteByDialogIdAsync(Long dialogId);

    /**
     * 删除某个家庭组 有某个成员的中间表
     *
     * @param dialogId  0 代表 一对一聊天  ,反之群聊
     * @param accountId 如果是群聊 删除群主 或管理员则 整个群表都删掉
     */
    boolean deleteDialogAccount(Long dialogId, Long accountId);
    /**
     * String overloads of the same deletion; the dialogId rules in the comment above are stated
     * only for the Long form.
     */
    boolean deleteDialogAccount(String dialogId, String accountId);

    Observable<Boolean> deleteDialogAccountAsync(Long dialogId, Long accountId);
    Observable<Boolean> deleteDialogAccountAsync(String dialogId, String accountId);

    interface DialogAccountCallback {
        /**
         * Success carries only an isNotCache flag; failure carries the code wrapper.
         */
        void onSuccess(boolean isNotCache);

        void onFailed(CodeWapper codeWapper);
    }
}
