package com.brirevan.wechat.service;

import com.brirevan.wechat.bean.db.Dialog;

import rx.Observable;

/**
 * 会话
 *
 */
public interface DialogService {

    /**
     * 查询会话
     *
     * @param dialogId 会话id
     * @return
     */
    Dialog findDialog(Long dialogId);

    /**
     * Observable form of findDialog. The other Async methods below mirror their synchronous twins
     * the same way.
     */
    Observable<Dialog> findDialogAsync(Long dialogId);

    /**
     * 插入一条会话数据
     *
     * @param watchDialog 会话
     * @return
     */
    boolean insertDialog(Dialog watchDialog);

    Observable<Boolean> insertDialogAsync(Dialog watchDialog);

    /**
     * 更新
     *
     * @param watchDialog 会话
     * @return
     */
    boolean updateDialog(Dialog watchDialog);

    Observable<Boolean> updateDialogAsync(Dialog watchDialog);

    /**
     * 创建会话
     *
     * @param dialogId 会话id
     * @return
     */
    boolean createDialog(Long dialogId);

    Observable<Boolean> createDialogAsync(Long dialogId);

    /**
     * 判断是否是微聊的dialog
     *
     * @param dialogId
     * @return
     */

    boolean isWeiChatDialog(Long dialogId);

    /**
     * Keyed by a watch id string rather than a dialog id like the rest of this interface. Returns
     * whether the clear succeeded.
     */
    boolean clearDialog(String feedbackWatchId, String msg);

    Observable<Boolean> clearDialogAsync(String feedbackWatchId, String msg);
}
