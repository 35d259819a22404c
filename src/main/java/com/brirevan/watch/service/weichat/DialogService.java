package com.brirevan.watch.service.weichat;

import com.brirevan.wechat.bean.db.Dialog;

import rx.Observable;

public interface DialogService {
    Dialog findDialog(Long dialogId);

    Observable<Dialog> findDialogAsync(Long dialogId);

    boolean updateDialog(Dialog dialog);

    Observable<Boolean> updateDialogAsync(Dialog dialog);

    boolean insertDialog(Dialog dialog);

    Observable<Boolean> insertDialogAsync(Dialog dialog);

    /**
     * 清空聊天框内 聊天内容 保留聊天框和中间表数据
     * @param dialogId 聊天框  0 代表 一对一  反则群聊
     * @param accountId 添加者 accountId
     */
    boolean clearDialog(String dialogId, String accountId);

    Observable<Boolean> clearDialogAsync(String dialogId, String accountId);

    /**
     * 新建聊天框
     * @param dialogId 0 代表 一对一  反则群聊
     * @return true 代表创建成功  false 代表dialogId已存在
     */
    boolean createDialog(Long dialogId);

    Observable<Boolean> createDialogAsync(Long dialogId);

    boolean isWeiChatDialog(Long dialogId);
}
