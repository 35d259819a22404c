/*
 * Manages chat dialog records in the local database through a DialogDao. Most operations come both
 * as a blocking method and as an RxJava Observable that does the same work on the io scheduler
 * once subscribed. Creating a dialog first looks for an existing record through findDialog and
 * writes a new one only if none is found. Whether an id belongs to the family chat is worked out
 * again on every call from the bound mobile-watch records, by parsing each record's IM dialog
 * JSON. Clearing removes a watch's messages, accounts and dialog row together, taking the dialog
 * ids from that same JSON.
 */
package com.brirevan.watch.service.weichat.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.component.api.account.bean.ImAccountInfo;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.wechat.bean.db.Dialog;
import com.brirevan.watch.dao.dialog.DialogDao;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.weichat.DialogService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DialogServiceImpl extends BusinessService implements DialogService{

    private static final String TAG = DialogServiceImpl.class.getSimpleName();

    /**
     * Built once in the constructor and used by every method; all database reads and writes go
     * through it.
     */
    private DialogDao dialogDao;

    /**
     * Callers get instances through ServiceFactory, because the constructor is private.
     */
    public static DialogService getInstance(Context context) {
        return ServiceFactory.getBusinessService(context, DialogServiceImpl.class);
    }


    private DialogServiceImpl(Context context) {
        super(context);
        // Uses this.context as set by the BusinessService constructor, so super(context) has to
        // run first.
        dialogDao = new DialogDao(this.context);
    }



    /**
     * 根据dialogid查询一个dialog
     * @param dialogId
     * @return
     */
    @Override
    public Dialog findDialog(Long dialogId){
        Dialog dialog = null;
        // A null id is logged and gives null without touching the database.
        if(dialogId == null){
            LogUtil.e(TAG, "findDialog dialogId == null");
        }else {
            dialog = dialogDao.queryByDialogId(dialogId);
        }
        return dialog;
    }

    /**
     * 根据dialogid查询一个dialog
     * @param dialogId
     * @return
     */
    @Override
    public Observable<Dialog> findDialogAsync(final Long dialogId){
        // Unlike findDialog, this has no null check, so the null id goes directly to
        // queryByDialogId. The query runs on the Schedulers.io() scheduler, not on the subscribing
        // thread.
        Observable<Dialog> observable = Observable.just(dialogId).map(new Func1<Long, Dialog>() {
            @Override
            public Dialog call(Long dialogId) {
                // The id is captured by just() when the method is called, but the query runs only
                // on subscription, and runs again for each new subscriber.
                return dialogDao.queryByDialogId(dialogId);
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * 插入对话
     *
     * @param dialog 数据库记录
     * @return 是否插入成功
     */
    @Override
    public boolean insertDialog(Dialog dialog) {
        // A null dialog never reaches the DAO and gives false, just as a failed insert does.
        if (dialog != null) {
            if (dialogDao.insert(dialog)) {
                return true;
            }
        }
        return false;
    }



    /**
     * 插入对话
     *
     * @param dialog 数据库记录
     * @return 是否插入成功
     */
    @Override
    public Observable<Boolean> insertDialogAsync(Dialog dialog) {
        // Same checks as insertDialog, but nothing is written until the Observable is subscribed,
        // and each subscription tries the insert again.
        Observable<Boolean> observable = Observable.just(dialog).map(new Func1<Dialog, Boolean>() {
            @Override
            public Boolean call(Dialog dialog) {
                if (dialog != null) {
                    if (dialogDao.insert(dialog)) {
                        return true;
                    }
                }
                return false;
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }


    /**
     * 该dialogId的dialog不存在时，生成新dialog并插入数据库
     *
     * @param dialogId dialog的Id
     * @return true插入成功，否则，false插入失败
     */
    @Override
    public boolean createDialog(Long dialogId) {
        boolean result = false;
        if (dialogId == null) {
            LogUtil.e("ChatError", "dialogId is null");
        } else {
            // Writes only when no row exists, so false covers both an already stored dialog and a
            // failed create. Example: createDialog(5) when dialog 5 is stored skips create and
            // returns false.
            Dialog dialog = findDialog(dialogId);
            if (dialog == null) {
                dialog = new Dialog();
                dialog.setDialogId(dialogId);
                // Every dialog created here gets type 1, and the id is the only other field set.
                dialog.setDialogType(1);
                // Uses create rather than the insert call that insertDialog uses.
                result = dialogDao.create(dialog);
            }
        }
        return result;
    }

    /**
     * 该dialogId的dialog不存在时，生成新dialog并插入数据库
     *
     * @param dialogId dialog的Id
     * @return true插入成功，否则，false插入失败
     */
    @Override
    public Observable<Boolean> createDialogAsync(final Long dialogId) {
        // Repeats createDialog's logic inside the mapping function instead of calling it, so both
        // the findDialog lookup and the create run on the io thread.
        Observable<Boolean> observable = Observable.just(dialogId).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long dialogId) {
                boolean result = false;
                if (dialogId == null) {
                    LogUtil.e("ChatError", "dialogId is null");
                } else {
                    Dialog dialog = findDialog(dialogId);
                    if (dialog == null) {
                        dialog = new Dialog();
                        dialog.setDialogId(dialogId);
                        dialog.setDialogType(1);
                        result = dialogDao.create(dialog);
                    }
                }
                return result;
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * 更新会话dialog
     *
     * @param dialog 数据库dialog
     * @return 是否更新成功
     */
    @Override
    public boolean updateDialog(Dialog dialog) {
        // Passes the dialog straight to the DAO with no null check of its own.
        return dialogDao.update(dialog);
    }

    /**
     * 更新会话dialog
     *
     * @param dialog 数据库dialog
     * @return 是否更新成功
     */
    @Override
    public Observable<Boolean> updateDialogAsync(final Dialog dialog) {
        Observable<Boolean> observable = Observable.just(dialog).map(new Func1<Dialog, Boolean>() {

            @Override
            public Boolean call(Dialog dialog) {
                return dialogDao.update(dialog);
            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

    /**
     * 是否属于微聊账号模块
     *
     * @param dialogId
     * @return
     */
    @Override
    public boolean isWeiChatDialog(Long dialogId) {
        if (dialogId == null) {
            return false;
        }

        // The id list is rebuilt from the mobile-watch records on every call, not cached. Example:
        // one ADMIN binding with family dialog 42 and one binding of another type give [42], so
        // isWeiChatDialog(42) is true and isWeiChatDialog(7) is false.
        List<Long> weichatDialogIds = getWeichatDialogIds();
        LogUtil.i("dialogId:" + dialogId + ",weichat dialogId:" + weichatDialogIds);
        // contains uses Long.equals, so boxed ids are compared by value, not by identity.
        return weichatDialogIds.contains(dialogId);
    }

    /**
     * 获取管理员或监护人绑定的手表的家庭群聊dialogId
     *
     * @return
     */
    private List<Long> getWeichatDialogIds() {
        // Collects family-chat dialog ids from bindings whose type is ADMIN or GUARDIAN, and
        // returns an empty list, never null, when there are no bindings.
        List<Long> list = new ArrayList<>();
        List<MobileWatch> mobileWatchs = MobileWatchServiceImpl.getInstance(context).getMobileWatchs();
        if (mobileWatchs == null) {
            LogUtil.e("don't have only mobilewatch.");
        } else {
            for (MobileWatch mobileWatch : mobileWatchs) {
                if (mobileWatch.getBindType().equals(MobileWatchService.RelationType.ADMIN)
                        || mobileWatch.getBindType().equals(MobileWatchService.RelationType.GUARDIAN)) {
                    String json = mobileWatch.getImDialogIds();
                    // A binding whose IM JSON does not parse is skipped, and a missing family
                    // dialog id adds nothing, so the list can be shorter than the number of
                    // matching bindings.
                    ImAccountInfo imAccountInfo = JSONUtil.fromJSON(json, ImAccountInfo.class);
                    if (imAccountInfo == null){
                        continue;
                    }

                    if (imAccountInfo.getFamilyChatDialogId() != null) {
                        list.add(imAccountInfo.getFamilyChatDialogId());
                    }

                }
            }
        }
        return list;
    }

    /**
     * 根据手机id、手表id清空会话数据
     */
    @Override
    public boolean clearDialog(final String mobileId, final String watchId) {
        // Only mobileId is checked here; watchId goes to the lookup as given.
        if (mobileId == null) {
            return false;
        }
        MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
        if (mobileWatch == null) {
            LogUtil.e("ChatError", "mobileWatch is null");
        } else {
            ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
            if(info == null){
                LogUtil.e("ChatError", "info is null");
            }else{
                // The family chat id is required, while the push id is read alongside it and
                // passed on without any null check.
                Long dialogId = info.getFamilyChatDialogId();
                Long pushDialogId = info.getSinglePushDialogId();
                if (dialogId == null) {
                    LogUtil.e("ChatError", "familyChatDialogId is null");
                } else {
                    //清空dialogMsg数据库
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(dialogId, 0);
                    // Family dialog messages are deleted with flag 0 and push dialog messages with
                    // flag 1. Accounts and the dialog row are removed only for the family dialog.
                    DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(pushDialogId, 1);
                    //清空dialogAccount数据库
                    DialogAccountServiceImpl.getInstance(context).deleteByDialogId(dialogId);
                    //清空dialog数据库
                    dialogDao.deleteByDialogId(dialogId);
                    // Returns true once the deletes have been issued, without reading the DAO's
                    // delete result.
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 根据手机id、手表id清空会话数据
     */
    @Override
    public Observable<Boolean> clearDialogAsync(final String mobileId, final String watchId) {
        // Built with Observable.create, so every exit path emits exactly one value and then
        // completes. Each branch must call both onNext and onCompleted, or subscribers never see
        // the operation finish.
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (mobileId == null) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    // This return is needed, or the rest of call would keep running after
                    // onCompleted.
                    return;
                }
                MobileWatch mobileWatch = MobileWatchServiceImpl.getInstance(context).getByMobileIdAndWatchId(mobileId, watchId);
                if (mobileWatch == null) {
                    LogUtil.e("ChatError", "mobileWatch is null");
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                } else {
                    ImAccountInfo info = JSONUtil.fromJSON(mobileWatch.getImDialogIds(), ImAccountInfo.class);
                    if(info == null){
                        LogUtil.e("ChatError", "info is null");
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }else{
                        Long dialogId = info.getFamilyChatDialogId();
                        Long pushDialogId = info.getSinglePushDialogId();
                        if (dialogId == null) {
                            LogUtil.e("ChatError", "dialogId is null");
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        } else {
                            //清空dialogMsg数据库
                            DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(dialogId, 0);
                            DialogMsgServiceImpl.getInstance(context).deleteDialogMsg(pushDialogId, 1);
                            //清空dialogAccount数据库
                            DialogAccountServiceImpl.getInstance(context).deleteByDialogId(dialogId);
                            //清空dialog数据库
                            boolean flag = dialogDao.deleteByDialogId(dialogId);
                            // The emitted value is the DAO's delete result, where clearDialog
                            // returns a fixed true.
                            subscriber.onNext(flag);
                            subscriber.onCompleted();
                        }
                    }

                }

            }
        }).subscribeOn(Schedulers.io());
        return observable;
    }

}
