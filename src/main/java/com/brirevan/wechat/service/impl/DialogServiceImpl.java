/*
 * Manages chat dialog records in a DialogDao and answers which dialog ids belong to the family
 * chats of bound watches. Most operations come in a blocking form and an Observable form whose
 * work runs on the RxJava io scheduler when subscribed. Clearing a dialog reads the account's
 * watch binding, parses its IM dialog ids from JSON, and deletes the dialog's messages, its dialog
 * account entries and finally the dialog row through DialogMsgServiceImpl,
 * DialogAccountServiceImpl and the DAO.
 */
package com.brirevan.wechat.service.impl;

import android.content.Context;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.wechat.dao.DialogDao;
import com.brirevan.wechat.service.DialogService;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 对话服务实现类
 */
public class DialogServiceImpl extends BusinessService implements DialogService {

    private static final String TAG = "DialogServiceImpl";
    /**
     * Backs all dialog reads and writes in this class.
     */
    private DialogDao dialogDao;

    /**
     * 获取会话服务
     */
    public static DialogService getDialogService(Context context){
        return (DialogService)ServiceFactory.getBusinessService(context,DialogServiceImpl.class);
    }

    /**
     * Private, so code outside the class cannot construct it directly; getDialogService is the
     * public route.
     */
    private DialogServiceImpl(Context context) {
        super(context);
        this.dialogDao = new DialogDao();
    }

    /**
     * 查询对话
     *
     * @param dialogId 群id
     * @return 对话实体
     */
    @Override
    public Dialog findDialog(Long dialogId) {
        // A null id is logged and returns null before any DAO call.
        if (dialogId == null)
        {
            LogUtil.e(TAG,"findDialog dialogId == null");
            return null;
        }
        return dialogDao.queryDialog(dialogId);
    }

    @Override
    public Observable<Dialog> findDialogAsync(final Long dialogId) {
        // Each subscription runs the DAO query on an io thread and emits one result.
        return Observable.just(dialogId)
                .map(new Func1<Long, Dialog>() {
                    @Override
                    public Dialog call(Long dialogId) {
                        return queryDialogById(dialogId);
                    }

                    public Dialog queryDialogById(Long dialogId) {
                        return dialogDao.queryDialog(dialogId);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 插入对话
     *
     * @param dialog 对话实体
     * @return true表示插入成功
     */
    @Override
    public boolean insertDialog(Dialog dialog) {
        // Short-circuits so a null dialog yields false without reaching the DAO.
        return dialog != null && dialogDao.insert(dialog);
    }

    @Override
    public Observable<Boolean> insertDialogAsync(final Dialog dialog) {
        return Observable.just(dialog)
                .map(new Func1<Dialog, Boolean>() {
                    @Override
                    public Boolean call(Dialog dialog) {
                        return insertDialogSafely(dialog);
                    }

                    public Boolean insertDialogSafely(Dialog dialog) {
                        return dialog != null && dialogDao.insert(dialog);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 创建会话
     */
    @Override
    public boolean createDialog(Long dialogId) {
        // Returns true only when no dialog with this id exists and the insert succeeds; an
        // existing dialog also gives false, so false does not mean the dialog is absent.
        if (dialogId == null) {
            LogUtil.e("ChatError", "dialogId is null");
            return false;
        }
        Dialog dialog = findDialog(dialogId);
        if (dialog == null) {
            // A new dialog carries only the id and dialog type 1.
            Dialog info = new Dialog();
            info.setDialogId(dialogId);
            info.setDialogType(1);
            return dialogDao.insertDialog(info);
        }
        return false;
    }

    @Override
    public Observable<Boolean> createDialogAsync(final Long dialogId) {
        // Repeats createDialog's steps on an io thread at subscription time and emits its single
        // Boolean result; findDialog inside the map is the enclosing service's method.
        return Observable.just(dialogId)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long dialogId) {
                        return createDialogSafely(dialogId);
                    }

                    public Boolean createDialogSafely(Long dialogId) {
                        if (dialogId == null) {
                            LogUtil.e("ChatError", "dialogId is null");
                            return false;
                        }
                        Dialog dialog = findDialog(dialogId);
                        if (dialog == null) {
                            Dialog info = new Dialog();
                            info.setDialogId(dialogId);
                            info.setDialogType(1);
                            return dialogDao.insertDialog(info);
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * 更新会话
     */
    @Override
    public boolean updateDialog(Dialog dialog) {
        // Passes the dialog straight to the DAO and returns its result.
        return dialogDao.update(dialog);
    }



    @Override
    public Observable<Boolean> updateDialogAsync(final Dialog dialog) {
        // Emits the DAO update result once per subscription, computed on an io thread.
        return Observable.just(dialog)
                .map(new Func1<Dialog, Boolean>() {
                    @Override
                    public Boolean call(Dialog dialog) {
                        return updateDialogSafely(dialog);
                    }

                    public Boolean updateDialogSafely(Dialog dialog) {
                        return dialogDao.update(dialog);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    /**
     * 判断 dialogid是否是微聊会话
     */
    public boolean isWeiChatDialog(Long dialogId) {
        if (dialogId == null){
            return false;
        }
        // The id list is rebuilt from account data on every call, with no caching.
        List<Long> weiChatDialogIdList = getWeiChatDialogIds();
        LogUtil.i("dialogId:"+dialogId+",weichat dialogId:"+weiChatDialogIdList);
        // List.contains compares with Long.equals, so ids match by value: with family chat ids
        // [100, 205], the id 205 returns true and 300 returns false.
        if (weiChatDialogIdList.contains(dialogId)) {
            return true;
        } else {
            return false;
        }
    }

    private List<Long> getWeiChatDialogIds() {
        List<Long> weiChatDialogIdList = new ArrayList<>();
        List<MobileWatch> mobileWatches = AccountInfoApi.getMobileWatchs(context);
        // A null watch list is logged and treated as no family chat ids, giving an empty list.
        if (mobileWatches == null) {
            LogUtil.e("don't have only mobilewatch.");
            return weiChatDialogIdList;
        } else {
            for (MobileWatch mobileWatch : mobileWatches) {
                // Only bindings of type 1 or 2 contribute; for each, the JSON in getImDialogIds is
                // parsed and its family chat dialog id is added when present. For example, watches
                // with bind types 1 and 3 whose family ids are 100 and 205 yield [100].
                if (mobileWatch.getBindType().equals(1) || mobileWatch.getBindType().equals(2)) {
                    ImAccountInfo imAccountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo
                            .class);
                    if (imAccountInfo != null && imAccountInfo.getFamilyChatDialogId() != null) {
                        weiChatDialogIdList.add(imAccountInfo.getFamilyChatDialogId());
                    }
                }
            }
        }
        return weiChatDialogIdList;
    }

    @Override
    /**
     * 清除聊天记录
     */
    public boolean clearDialog(String mobileId, String watchId) {
        // A null mobile id fails at once; watchId goes to the account lookup as given.
        if (mobileId == null){
            return false;
        }
        MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId, watchId);
        if (mobileWatch != null) {
            // The binding's IM dialog ids are stored as JSON and parsed into ImAccountInfo; a
            // parse that yields null is logged and fails.
            ImAccountInfo imAccountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if (imAccountInfo != null) {
                Long dialogId = imAccountInfo.getFamilyChatDialogId();
                Long pushDialogId = imAccountInfo.getSinglePushDialogId();
                // Only the family chat id is required to go on; pushDialogId is used as read.
                if (dialogId != null) {
                    // Messages are deleted with 0 for the family dialog and 1 for the push dialog,
                    // then the dialog's account entries, and the dialog row last.
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(dialogId, 0);
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(pushDialogId, 1);
                    DialogAccountServiceImpl.getInstance(context).deleteByDialogId(dialogId);
                    dialogDao.deleteByDialogId(dialogId);
                    // True means the steps ran; the delete results are not checked.
                    return true;
                } else {
                    LogUtil.e("ChatError", "familyChatDialogId is null");
                    return false;
                }
            } else {
                LogUtil.e("ChatError", "info is null");
                return false;
            }
        } else {
            LogUtil.e("ChatError", "mobileWatch is null");
            return false;
        }
    }

    @Override
    public Observable<Boolean> clearDialogAsync(final String mobileId, final String watchId) {
        // Mirrors clearDialog on an io thread; each branch emits exactly one Boolean and then
        // completes.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (mobileId == null){
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                }else {
                    MobileWatch mobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, mobileId, watchId);
                    if (mobileWatch != null) {
                        ImAccountInfo imAccountInfo = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                        if (imAccountInfo != null) {
                            Long dialogId = imAccountInfo.getFamilyChatDialogId();
                            Long pushDialogId = imAccountInfo.getSinglePushDialogId();
                            if (dialogId != null) {
                                DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(dialogId, 0);
                                DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(pushDialogId, 1);
                                DialogAccountServiceImpl.getInstance(context).deleteByDialogId(dialogId);
                                // Unlike clearDialog, the emitted value is the DAO's result for
                                // deleting the dialog row, not a fixed true.
                                subscriber.onNext(dialogDao.deleteByDialogId(dialogId));
                                subscriber.onCompleted();
                            } else {
                                LogUtil.e("ChatError", "dialogId is null");
                                subscriber.onNext(false);
                                subscriber.onCompleted();
                            }
                        } else {
                            LogUtil.e("ChatError", "info is null");
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    } else {
                        LogUtil.e("ChatError", "mobileWatch is null");
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }
                }
            }
        }).subscribeOn(Schedulers.io());
    }
}
