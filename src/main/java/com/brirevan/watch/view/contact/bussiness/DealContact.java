/*
 * Applies contact-related pushes from the IM server to local storage and tells the UI about the
 * change. Each public deal* method parses the message content as JSON into a payload type and
 * fills in the watch id from the message envelope. It then either works on ContactDao,
 * MobileWatchDao and the account services directly, or builds an Observable chain whose Func1
 * steps look up, edit and write DbContact or MobileWatch rows. Many chains end in doResultSubscr,
 * which calls notifyUpdateContact to reload the watch's contacts and post EventBus events 9 and
 * 15. The only state shared between calls is the static lastSync, which drops a repeated unbind
 * push.
 */
package com.brirevan.watch.view.contact.bussiness;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.account.mobile.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.watch.dao.account.mobilewatch.dao.MobileWatchDao;
import com.brirevan.watch.dao.account.watch.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.contact.interfaces.IContactSyncStatus;
import com.brirevan.watch.dao.contact.interfaces.IContactType;
import com.brirevan.watch.eventbus.homepage.WatchBindStatusEvent;
import com.brirevan.watch.net.BaseSubscriber;
import com.brirevan.watch.receiver.im.bean.ImMessage;
import com.brirevan.watch.receiver.im.bean.ImMessageData;
import com.brirevan.watch.service.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.account.MobileService;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.watch.service.account.WatchService;
import com.brirevan.watch.service.account.event.AccountEventManager;
import com.brirevan.watch.service.account.impl.MobileServiceImpl;
import com.brirevan.watch.service.account.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.account.impl.WatchServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.ContactHeadManager;
import com.brirevan.watch.service.contact.helper.LittleFriendHeadManager;
import com.brirevan.watch.service.contact.impl.ContactServiceImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.contact.event.ContactEventBusData;
import com.brirevan.watch.view.functionswitch.utils.AutoCallUtil;
import com.brirevan.watch.view.weichat.manager.ReceivedMsgManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @desc 处理IMServer推送的与联系人相关的消息
 */
public class DealContact {

    /**
     * 处理IM服务器通知好友信息是否有改变，主要是有好友把设备加了, 或者删了, 或者修改了好友称呼。
     *
     * @param imMessage
     */
    public static void dealContactMessage(Context context, ImMessage imMessage) {
        // A payload that fails to parse comes back null, and then nothing is written and no
        // notification is sent.
        ImContactData imContactData = JSONUtil.fromJSON(imMessage.getContent(), ImContactData.class);
        if (null != imContactData) {
            // The envelope's watch id is copied into the payload, so later steps that read
            // imContactData.getWatchId() see the same id as the watchId argument. That covers
            // doResultSubscr and the icon lookup.
            imContactData.setWatchId(imMessage.getWatchId());
            // Both handlers run for every parsed payload. The icon step is independent of the
            // action code, so even a remove push with icon fields goes through it.
            dealMessage(context, imContactData, imMessage.getWatchId());
            dealContactCustomIcon(context, imContactData, imMessage.getWatchId());
        }
    }

    /**
     * imContactData内容不为空,在dealContactMessage已经判空
     *
     * @param watchId
     */
    private static void dealMessage(Context context, ImContactData imContactData, String watchId) {
        // The action is a boxed Integer, and switching on null would throw when it is unboxed, so
        // a push without an action stops here.
        if (imContactData == null || watchId == null || imContactData.getAction() == null) {
            return;
        }
        // Action codes: 0 adds, 1 updates, 2 removes. Any other value is only logged.
        switch (imContactData.getAction()) {
            case 0:
                // A payload with neither numberId nor shortNumber becomes a new long-number row.
                // If either is present, it is written onto an existing row. For example, numberId
                // "n1" with shortNumber null takes the short-number branch.
                if (imContactData.getNumberId() == null && imContactData.getShortNumber() == null) {
                    addLongNumberContact(context, imContactData, watchId);
                    LogUtil.v("DealContact", "addLongNumberContact called!");
                } else {
                    addShortNumberContact(context, imContactData);
                    LogUtil.v("DealContact", "addShortNumberContact called!");
                }
                break;
            case 1:
                updateContact(context, imContactData);
                break;
            // 删除联系人，可以删除短号、长号、家人
            case 2:
                removeContact(context, imContactData, watchId);
                break;
            default:
                LogUtil.d("other contact msg action");
        }
    }

    private static void addLongNumberContact(final Context context, final ImContactData imContactData, final String watchId) {
        final ContactDao dao = new ContactDao(context);

        // The first Func1 builds a fresh DbContact keyed by the server contact id and this watch.
        // The contact is then handed to the mobile-watch update function and to the DAO
        // insert-or-update function, whose Boolean reaches onNext.
        Observable.a(imContactData)
                .r(new Func1<ImContactData, DbContact>() {
                    @Override
                    public DbContact call(ImContactData imContactData) {
                        DbContact contact = new DbContact();
                        contact.setContactId(imContactData.getId());
                        contact.setWatchId(watchId);
                        contact.setContactType(imContactData.getType());
                        contact.setMobileId(imContactData.getMobileId());
                        contact.setLongNumber(imContactData.getMobileNumber());
                        contact.setSalutation(imContactData.getSalutation());
                        contact.setStatus(imContactData.getStatus());
                        // Here bHide applies to the long number. The short-number paths write the
                        // same payload flag into shortNumberIsHide instead.
                        contact.setLongNumberIsHide(imContactData.getbHide());
                        contact.setCustomIcon(imContactData.getIcon());
                        contact.setRole(imContactData.getRole());
                        return contact;
                    }
                })
                .r(ContactMobileWatchUtil.updateMobileWatchFunc(context))
                   .r(dao.insertOrUpdateLogicFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.i("deal im addLongNumberContact result = " + aBoolean);
                        // The reload is requested whatever Boolean the insert returned, so the
                        // contact list is refreshed even when the write reported false.
                        notifyUpdateContact(context, watchId);
                    }
                });
    }

    /**
     * @param contactData
     * @param context
     * @desc 按短号id查找对应联系人（contactId或好友watchId一致的行），更新其短号信息
     */
    private static void addShortNumberContact(final Context context, final ImContactData contactData) {
        // The numberId from the push is tried both as a contact id and as a friend watch id. The
        // short number is attached to whichever existing row answers, so no new row is made here.
        if (contactData == null) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        Observable
                .b(queryByContactId(dao, contactData.getNumberId(), context), queryByFriendWatchId(dao, contactData.getNumberId(), context))
                .C(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        // Answers true only for a found row. The following Func1 dereferences the
                        // row without its own null check, so it relies on this predicate.
                        return dbContact != null;
                    }
                })
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // mobileNumber is written first and then replaced when shortNumber is
                        // present. For example, mobileNumber "13800000000" with shortNumber "661"
                        // stores "661". With shortNumber null it stores "13800000000".
                        dbContact.setShortNumber(contactData.getMobileNumber());
                        if (contactData.getShortNumber() != null) {
                            dbContact.setShortNumber(contactData.getShortNumber());
                        }
                        // Storing numberId lets later update and remove pushes find this row
                        // through queryByNumberId.
                        dbContact.setNumberId(contactData.getNumberId());
                        dbContact.setShortNumberIsHide(contactData.getbHide());
                        return dbContact;
                    }
                })
                .r(ContactMobileWatchUtil.updateMobileWatchFunc(context))
                .r(dao.insertOrUpdateLogicFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, contactData.getWatchId()));
    }

    /**
     * Looks up a row by short-number id and then applies
     * ContactMobileWatchUtil.updateContactByMobileWatch to it. The two helpers below follow the
     * same pattern and differ only in the DAO lookup function.
     */
    private static Observable<DbContact> queryByNumberId(@NonNull ContactDao dao, String numberId, final Context context) {
        return Observable.a(numberId).r(dao.queryByNumberIdFunc())
                .r(ContactMobileWatchUtil.updateContactByMobileWatch(context));
    }

    /**
     * Same pattern as queryByNumberId, keyed by the server contact id.
     */
    private static Observable<DbContact> queryByContactId(@NonNull ContactDao dao, String contactId, final Context context) {
        return Observable.a(contactId).r(dao.queryByContactIdFunc())
                .r(ContactMobileWatchUtil.updateContactByMobileWatch(context));
    }

    /**
     * Same pattern as queryByNumberId, keyed by the friend's watch id. addShortNumberContact
     * passes a numberId here.
     */
    private static Observable<DbContact> queryByFriendWatchId(@NonNull ContactDao dao, String friendWatchId, final Context context) {
        return Observable.a(friendWatchId).r(dao.queryByFriendWatchIdFunc())
                .r(ContactMobileWatchUtil.updateContactByMobileWatch(context));
    }

    /**
     * @param context
     * @param imContactData
     * @desc 2.长号码更新、3.短号码或短号的昵称更新
     */
    private static void updateContact(final Context context, final ImContactData imContactData) {
        final ContactDao contactDao = new ContactDao(context);
        Observable
                .b(queryByNumberId(contactDao, imContactData.getNumberId(), context),
                        queryByContactId(contactDao, imContactData.getId(), context))
                .C(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        LogUtil.i("updateContact contact = " + dbContact);
                        // When a lookup finds no row, the bind status is still posted or a refresh
                        // is requested, so status listeners hear about the push even though
                        // nothing is written.
                        if (dbContact == null) {
                            postWatchStatus(context, imContactData);
                        }
                        return dbContact != null;
                    }
                })
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // A numberId means the pushed mobileNumber is a short number, and the
                        // salutation carries the localized short-number label, which is removed.
                        // For example, with a label of "(short)", the salutation "Mom(short)" is
                        // stored as "Mom".
                        if (imContactData.getNumberId() != null) {
                            dbContact.setShortNumber(imContactData.getMobileNumber());
                            String txt = context.getString(com.brirevan.watch.R.string.short_number_txt);
                            // getSalutation() is dereferenced, so a short-number update with a
                            // null salutation throws NullPointerException inside this Func1.
                            String nickName = imContactData.getSalutation().replace(txt, "").trim();
                            dbContact.setSalutation(nickName);
                            dbContact.setShortNumberIsHide(imContactData.getbHide());
                        } else {
                            dbContact.setLongNumber(imContactData.getMobileNumber());
                            dbContact.setSalutation(imContactData.getSalutation());
                            dbContact.setLongNumberIsHide(imContactData.getbHide());
                        }
                        // An explicit shortNumber overrides what the branch above set, and the
                        // hide flag is applied to it again.
                        if (imContactData.getShortNumber() != null) {
                            dbContact.setShortNumber(imContactData.getShortNumber());
                            dbContact.setShortNumberIsHide(imContactData.getbHide());
                        }
                        dbContact.setStatus(imContactData.getStatus());
                        dbContact.setCustomIcon(imContactData.getIcon());
                        dbContact.setRole(imContactData.getRole());
                        dbContact.setAutoCall(imContactData.getAutoCall());
                        // A push typed LITTLE_FRIEND_SHORT keeps the row's stored contact type. A
                        // short-number update therefore does not retype a friend row.
                        if (IContactType.LITTLE_FRIEND_SHORT != imContactData.getType()) {
                            dbContact.setContactType(imContactData.getType());
                        }
                        return dbContact;
                    }
                })
                .r(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        LogUtil.i("updateContact" + " new = " + dbContact);
                        // The write is keyed by contact id. Its Boolean is passed on unchanged and
                        // reaches doResultSubscr.
                        return contactDao.updateByContactId(dbContact);
                    }
                })
                .r(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        //更新联系人手表绑定状态
                        postWatchStatus(context, imContactData);
                        LogUtil.i("DealContact send bind status = " + SystemClock.currentThreadTimeMillis());
                        return aBoolean;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, imContactData.getWatchId()));
    }

    private static void postWatchStatus(final Context context, final ImContactData imContactData) {
        // Only STATUS_SYNC_OVER is posted directly as a WatchBindStatusEvent. Any other status,
        // including null, makes ContactServiceImpl fetch the watch's base contact data instead.
        if (imContactData.getStatus() != null && IContactSyncStatus.STATUS_SYNC_OVER.equals(imContactData.getStatus())) {
            EventBus.getDefault().post(new WatchBindStatusEvent(imContactData.getWatchId(), imContactData.getStatus()));
        } else {
            ContactServiceImpl.getInstance(context).getBaseContactData(imContactData.getWatchId());
        }
    }

    //ImContactData 删除联系人可能有 numberId、mobileId、两者都为 null
    private static void removeContact(final Context context, final ImContactData imContactData, final String watchId) {
        // numberId is checked before mobileId. A push with numberId only clears the short number,
        // mobileId alone removes a family member and the relation, and neither deletes by server
        // contact id.
        if (imContactData.getNumberId() != null) {
            removeShortContact(context, imContactData);
        } else if (imContactData.getMobileId() != null) {
            removeFamilyContact(context, imContactData, watchId);
        } else {
            removeNormalContact(context, imContactData);
        }
    }

    private static void removeShortContact(final Context context, final ImContactData contactData) {
        if (contactData == null) {
            return;
        }
        final ContactDao dao = new ContactDao(context);
        Observable.a(contactData.getNumberId())
                .r(dao.queryByNumberIdFunc())
                .r(ContactMobileWatchUtil.updateContactByMobileWatch(context))
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // A missing row passes through as null to the mobile-watch and
                        // insert-or-update functions.
                        if (dbContact != null) {
                            // Only the short number is blanked. The row and its long number stay.
                            dbContact.setShortNumber("");
                            dbContact.setShortNumberIsHide(contactData.getbHide());
                        }
                        return dbContact;
                    }
                })
                .r(ContactMobileWatchUtil.updateMobileWatchFunc(context))
                .r(dao.insertOrUpdateLogicFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, contactData.getWatchId()));
    }

    private static void removeFamilyContact(final Context context, final ImContactData contactData, final String watchId) {
        // The family row is keyed by the (mobileId, watchId) pair, so an empty watch id stops the
        // removal.
        if (contactData == null || TextUtils.isEmpty(watchId)) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        // This probe object carries only the two keys that queryByMobileIdAndWatchIdFunc looks up.
        DbContact dbContact = new DbContact();
        dbContact.setMobileId(contactData.getMobileId());
        dbContact.setWatchId(watchId);
        Observable.a(dbContact)
                .r(dao.queryByMobileIdAndWatchIdFunc())
                .m(new Func1<DbContact, Boolean>() {//过滤为null的联系人
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .r(new Func1<DbContact, String>() {
                    @Override
                    public String call(DbContact dbContact) {
                        // The actual delete uses the contact id of the row that was found, not any
                        // id from the push.
                        return dbContact.getContactId();
                    }
                })
                .r(dao.deleteByContactIdFunc())
                .m(new Func1<Boolean, Boolean>() {//过滤删除失败的情况
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .r(new Func1<Boolean, MobileWatch>() {//如果联系人删除了,再删除手机和手表的关系
                    @Override
                    public MobileWatch call(Boolean aBoolean) {
                        MobileWatch mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(contactData.getMobileId());
                        mobileWatch.setWatchId(watchId);
                        return mobileWatch;
                    }
                })
                .r(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        // The Boolean from this relation delete is what doResultSubscr receives.
                        return MobileWatchServiceImpl.getInstance(context)
                                .deleteByMobileIdAndWatchId(mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, contactData.getWatchId()));
    }

    private static void removeNormalContact(final Context context, final ImContactData contactData) {
        if (contactData == null) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        // Deletes by the server contact id in getId(). The id goes to the DAO function unchecked.
        Observable.a(contactData.getId())
                .r(dao.deleteByContactIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, contactData.getWatchId()));
    }

    /**
     * Shared end of most chains. onNext reloads contacts for the watch whatever the Boolean is.
     * onError only logs, so a failed chain triggers no reload.
     */
    private static Subscriber<Boolean> doResultSubscr(final Context context, final String watchId) {
        return new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                LogUtil.i("deal db result on complete ");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i("deal db result on error = " + e.getMessage());
            }

            @Override
            public void onNext(Boolean aBoolean) {
                notifyUpdateContact(context, watchId);
                LogUtil.i("deal db result on success next aBoolean = " + aBoolean);
            }
        };
    }


    //处理服务器推送的自定义图片 联系人头像信息
    private static void dealContactCustomIcon(Context context, ImContactData contactData, String watchId) {
        if (null == contactData) {
            return;
        }

        String icon = contactData.getIcon();
        String customIcon = contactData.getCustomIcon();
        // The method returns when both fields are null or "". Otherwise at least one of them
        // carries an icon.
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(customIcon)) {
            return;
        }

        ContactDao dao = new ContactDao(context);
        // The lookup uses the payload's watch id, which dealContactMessage set from the envelope.
        DbContact contact = dao.queryByContactIdAndWatchId(contactData.getId(), contactData.getWatchId());
        if (contact != null) {
            // customIcon wins whenever it is non-null, even if empty. For example, icon "a.png"
            // with customIcon "" stores "", because the check here is for null, not emptiness.
            if (contactData.getCustomIcon() != null) {
                contact.setCustomIcon(contactData.getCustomIcon());
            } else {
                contact.setCustomIcon(contactData.getIcon());
            }
        }

        ContactHeadManager headManager = new ContactHeadManager(context);
        // The head manager gets the row as edited in memory, and may get null if no row was found.
        // This method has no DAO write.
        headManager.isNeedDownloadHeadImage(contact);
    }

    /////////////家人部分变更监听//////////////

    //处理家庭解散消息
    public static void dealHasDismissFamily(final Context context, final ImMessage imMessage) {
        if (imMessage == null) {
            return;
        }

        // The unread-message count for the watch is reset before any deletion, whatever their
        // outcome.
        ReceivedMsgManager.resetTargetWatchMsgCount(context, imMessage.getWatchId());

        final ContactDao dao = new ContactDao(context);
        Observable.a(imMessage.getWatchId())
                .r(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId) {
                        WatchService watchService = WatchServiceImpl.getInstance(context);
                        // Relations for the watch are deleted first, then the watch account. Only
                        // the account deletion's Boolean is returned, and the Func1 below passes
                        // it on as is.
                        MobileWatchServiceImpl.getInstance(context).deleteByWatchId(watchId);
                        return watchService.deleteByWatchId(watchId);
                    }
                })
                .m(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .r(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        // The watch id is supplied again so the contacts of the dismissed watch
                        // can be deleted.
                        return imMessage.getWatchId();
                    }
                })
                .r(dao.deleteByWatchIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("dealHasDismissFamily error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a successful contact deletion triggers unbind handling and the
                        // dismiss notification (event 14).
                        if (aBoolean) {
                            LogUtil.d(">>>>> publish contact dismissFamily");
                            AccountEventManager.dealUnBindWatch(context, imMessage.getWatchId());
                            notifyDismissFamily(imMessage.getWatchId());//家庭解散通知
                        }
                    }
                });
    }

    //上次处理的解绑推送syncKey，用于过滤重复推送
    public static long lastSync = 0L;

    //监听手机与手表是否有解除绑定信息
    public static void dealHasUnbind(final Context context, ImMessageData imMessageData) {
        if (imMessageData == null) {
            return;
        }
        ImMessage imMessage = imMessageData.getMessage();
        // A push without a syncKey returns before lastSync is touched.
        if (imMessageData.getSyncKey() == null) {
            return;
        }
        long syncKey = imMessageData.getSyncKey();
        if (syncKey == lastSync) {
            LogUtil.d("<--重复的推送，已处理-->");
            return;
        }
        // The key is recorded before parsing, so a payload that fails to parse still counts as
        // handled and its repeat is dropped.
        lastSync = syncKey;
        final ImUnbindData imUnbindData = JSONUtil.fromJSON(imMessage.getContent(), ImUnbindData.class);
        if (imUnbindData == null) {
            LogUtil.e("json parse error, imMessage: " + imMessage);
            return;
        }

        // The relation key combines the mobile id from the payload with the watch id from the
        // envelope.
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(imUnbindData.getMobileId());
        mobileWatch.setWatchId(imMessage.getWatchId());

        // The count is reset before the unbind result is known.
        ReceivedMsgManager.resetTargetWatchMsgCount(context, imMessage.getWatchId());
        Observable.a(mobileWatch)
                .r(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        // The Boolean from dealUnBind decides whether onNext posts the unbind
                        // event.
                        return MobileWatchServiceImpl.getInstance(context)
                                .dealUnBind(mobileWatch.getWatchId(), mobileWatch.getMobileId());
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("dealHasUnbind error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            notifyUnbindMsg(imMessage.getWatchId(), imUnbindData);//广播通知
                        }
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread. If the unbound phone is the logged-in user's,
     * every contact of the watch is deleted. Otherwise only that mobile's rows on the watch are.
     * For example, with current user "m1", phoneToDelete "m1" deletes by watch id and "m2" deletes
     * by mobile and watch. phoneToDelete must be non-null because equals is called on it.
     */
    public static boolean deleteContactWhenUnbind(Context context, String phoneToDelete, String watchId) {
        MobileAccount currentAccount = StateManager.getStateManager().getCurrentUser(context);
        String currentMobileId = currentAccount.getMobileId();

        ContactDao dao = new ContactDao(context);
        boolean delResult;

        if (phoneToDelete.equals(currentMobileId)) {
            delResult = dao.deleteByWatchId(watchId);
        } else {
            delResult = dao.deleteByMobileIdAndWatchId(phoneToDelete, watchId);
        }
        return delResult;
    }

    //手机同步关联表
    public static void syncMobileWatch(final Context context, ImMessage imMessage) {
        final ImMobileWatchData imMobileWatchData = JSONUtil.fromJSON(imMessage.getContent(), ImMobileWatchData.class);
        if (imMobileWatchData == null) {
            LogUtil.e("json parse error, imMessage: " + imMessage);
            return;
        }

        if (imMobileWatchData.getAction() == null) {
            LogUtil.e("action is null, imMessage: " + imMessage);
            return;
        }

        // The envelope's watch id is copied into the payload before the relation is built from it.
        imMobileWatchData.setWatchId(imMessage.getWatchId());

        final MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileWatchId(imMobileWatchData.getId());
        mobileWatch.setMobileId(imMobileWatchData.getMobileId());
        mobileWatch.setWatchId(imMobileWatchData.getWatchId());
        mobileWatch.setRelation(imMobileWatchData.getSalutation());
        // The server type is converted to the local bind-type code, which the check in onSuccess
        // compares with 2.
        mobileWatch.setBindType(NetModelConvert.toRelationType(imMobileWatchData.getType()));

        final MobileWatchService mobileWatchService = MobileWatchServiceImpl.getInstance(context);
        // Actions 0 and 2 both upsert the relation and then store the applicant as a contact.
        // Action 1 deletes the relation and related contacts. Actions 3 and 4 are only logged
        // here.
        switch (imMobileWatchData.getAction()) {
            case 0: //添加手机与手表关系
                mobileWatchService.createOrUpdate(mobileWatch);
                dealApplyMessage(context, imMessage);
                break;
            case 1: //删除手机与手表关系
                deleteMobileWatch(mobileWatchService, context, mobileWatch);
                break;
            case 2: //家长请客
                mobileWatchService.createOrUpdate(mobileWatch);
                dealApplyMessage(context, imMessage);
                break;
            case 3: //转让管理员
                LogUtil.i("change admin.");
                break;
            case 4: //交换管理员并删除自己
                LogUtil.i("change admin and delete self.");
                break;
            default:
                LogUtil.e("unkonwn action.");
                break;
        }

        final String watchId = mobileWatch.getWatchId();

        // Reached for every action, unknown ones included. The work is done in onCompleted of a
        // subscriber to Observable.b(6L, TimeUnit.SECONDS), not in onNext.
        Observable.b(6L, TimeUnit.SECONDS)
                .b(new BaseSubscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // The BaseSubscriber completion logic runs before bind info for the watch
                        // is reloaded.
                        super.onCompleted();
                        MobileService mobileService = MobileServiceImpl.getInstance(context);
                        mobileService.initBindInfo(watchId, new MobileService.OnBindUpdateListener() {
                            @Override
                            public void onSuccess(@Nullable WatchAccount watch) {
                                // dealBindWatch runs only when all three hold: bind type 2, action
                                // 0, and the relation's mobile is the current user. For example,
                                // the same push with action 2 reloads bind info but raises no bind
                                // event.
                                if (2 == mobileWatch.getBindType()
                                        && imMobileWatchData.getAction() == 0
                                        && TextUtils.equals(mobileWatch.getMobileId(), StateManager.getStateManager().getCurrentMobileId(context))) {
                                    AccountEventManager.dealBindWatch(context, watchId);
                                }
                            }

                            @Override
                            public void onFailed(CodeWapper code) {
                                LogUtil.e("syncMobileWatch failed：" + code.toString());
                            }
                        });
                    }
                });

        LogUtil.d(">>>> publish contact syncMobileWatch");
    }

    /**
     * The relation is deleted first. Contacts are removed only if that succeeded, and unbind
     * handling runs only when both steps return true.
     */
    private static void deleteMobileWatch(final MobileWatchService mobileWatchService, final Context context, final MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return;
        }

        Observable.a(mobileWatch)
                .r(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return mobileWatchService.deleteByMobileIdAndWatchId(mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .r(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean b) {
                        // The && short-circuits, so deleteContactWhenUnbind is not called when the
                        // relation delete returned false.
                        return b && deleteContactWhenUnbind(context, mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("syncMobileWatch delete mobileWatch fail !");
                    }

                    @Override
                    public void onNext(Boolean b) {
                        if (b) {
                            AccountEventManager.dealUnBindWatch(context, mobileWatch.getWatchId());
                        }
                    }
                });
    }
    /**
     * Removes the old admin's relation and contact rows, then promotes the new admin's contact to
     * ADMIN. The method returns early only when both arguments are null, so a null old admin still
     * lets the promotion run.
     */
    private static void changeAdminDelSelfLogic(final Context ctx, final DbContact oldAdmin, final DbContact newAdminTmp) {
        if (oldAdmin == null && newAdminTmp == null) return;

        final ContactDao dao = new ContactDao(ctx);
        Observable.a(oldAdmin)
                .r(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        // Defaults to true, so a null old admin has nothing to delete and does not
                        // count as a failure.
                        Boolean effect = true;
                        if (contact != null) {
                            MobileWatch watch = new MobileWatch();
                            watch.setMobileId(contact.getMobileId());
                            watch.setWatchId(contact.getWatchId());

                            effect = MobileWatchServiceImpl.getInstance(ctx)
                                    .deleteByMobileIdAndWatchId(watch.getMobileId(), watch.getWatchId());
                        }
                        return effect;
                    }
                })
                .r(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean b) {
                        // A null old admin yields a null mobileWatchId for the delete function.
                        return oldAdmin == null ? null : oldAdmin.getMobileWatchId();
                    }
                })
                .r(dao.deleteByMobileWatchIdFunc())
                .r(new Func1<Boolean, DbContact>() {
                    @Override
                    public DbContact call(Boolean b) {
                        // The delete result is ignored. The promotion step always gets the
                        // new-admin probe, which holds only mobileId and watchId.
                        return newAdminTmp;
                    }
                })
                .r(dao.queryByMobileIdAndWatchIdFunc())
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        // The looked-up row is dereferenced without a null check, so this step
                        // expects the new admin's contact to exist locally.
                        contact.setContactType(ContactService.ContactType.ADMIN);
                        contact.setMobileWatchType(ContactService.MobileWatchType.ADMIN);
                        return contact;
                    }
                })
                .r(dao.updateByContactIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("changeAdminDelSelfLogic fail error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        notifyUpdateContact(ctx, newAdminTmp.getWatchId());//联系人更新广播
                        ContactEventBusData eventBusData = new ContactEventBusData();
                        // Type 8 is posted after the contact reload has been requested.
                        eventBusData.setType(8);
                        EventBus.getDefault().post(eventBusData);
                    }
                });
    }

    /**
     * Demotes the old admin to CALL_AUTO with GUARDIAN relation and promotes the new admin to
     * ADMIN. Both rows must be present. The old admin object is changed in memory before its
     * update is written.
     */
    private static void changeAdmin2NormalLogic(final Context ctx, final DbContact oldAdmin, final DbContact newAdminTmp) {
        if (oldAdmin == null || newAdminTmp == null) return;

        final ContactDao dao = new ContactDao(ctx);
        oldAdmin.setContactType(ContactService.ContactType.CALL_AUTO);
        oldAdmin.setMobileWatchType(ContactService.MobileWatchType.GUARDIAN);
        Observable.a(oldAdmin)
                .r(dao.updateByContactIdFunc())
                .r(new Func1<Boolean, DbContact>() {
                    @Override
                    public DbContact call(Boolean b) {
                        // The Boolean from the demotion update is not checked; the promotion
                        // always follows.
                        return newAdminTmp;
                    }
                })
                .r(dao.queryByMobileIdAndWatchIdFunc())
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        contact.setContactType(ContactService.ContactType.ADMIN);
                        contact.setMobileWatchType(ContactService.MobileWatchType.ADMIN);
                        return contact;
                    }
                })
                .r(dao.updateByContactIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("changeAdmin2NormalLogic fail error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        notifyUpdateContact(ctx, newAdminTmp.getWatchId());//联系人更新广播
                        ContactEventBusData eventBusData = new ContactEventBusData();
                        eventBusData.setType(8);
                        EventBus.getDefault().post(eventBusData);
                    }
                });
    }

    public static void dealExchangeAdmin(final Context context, ImMessage imMessage) {
        final ImChangeAdminData imChangeAdminData = JSONUtil.fromJSON(imMessage.getContent(), ImChangeAdminData.class);
        if (imChangeAdminData == null) {
            return;
        }
        final String watchId = imMessage.getWatchId();

        final ContactDao contactDao = new ContactDao(context);
        final MobileWatchDao mobileWatchDao = new MobileWatchDao(context);
        final String oldAdminMobileId = imChangeAdminData.getOldAdminId();
        final DbContact newAdminTmp = new DbContact();
        final String newAdminMobileId = imChangeAdminData.getMobileId();
        newAdminTmp.setMobileId(newAdminMobileId);
        newAdminTmp.setWatchId(watchId);

        // The chain starts from a null item only so that the Func1 body can run the DAO work
        // inside it.
        Observable.a((Object) null).r(new Func1<Object, DbContact>() {
            @Override
            public DbContact call(Object o) {
                MobileWatch oldAdmin2MobileWatch = mobileWatchDao.queryByMobileIdAndWatchId(oldAdminMobileId, watchId);
                MobileWatch newAdmin2MobileWatch = mobileWatchDao.queryByMobileIdAndWatchId(newAdminMobileId, watchId);
                if (oldAdmin2MobileWatch != null) {
                    // The old admin's relation gets bind type 2 and the new admin's gets 1. A
                    // relation missing locally is skipped.
                    oldAdmin2MobileWatch.setBindType(2);
                    boolean updateOldResult = mobileWatchDao.updateByMobileIdAndWatchId(oldAdmin2MobileWatch);
                    LogUtil.v("dealExchangeAdmin", "updateOld:" + updateOldResult);
                }
                if (newAdmin2MobileWatch != null) {
                    newAdmin2MobileWatch.setBindType(1);
                    boolean updateNewResult = mobileWatchDao.updateByMobileIdAndWatchId(newAdmin2MobileWatch);
                    LogUtil.v("dealExchangeAdmin", "updateNew:" + updateNewResult);
                }
                // The old admin's contact row may be null. Each branch in onNext handles null
                // differently.
                DbContact oldAdminContact = contactDao.queryByMobileIdAndWatchId(oldAdminMobileId, watchId);
                return oldAdminContact;
            }
        }).d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<DbContact>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("dealExchangeAdmin query old admin contact by mobileId and watchId fail. e:" + e);
                    }

                    @Override
                    public void onNext(DbContact oldAdmin) {
                        // A missing type counts as 0. Only type 1 removes the old admin; every
                        // other value demotes him. For example, type null becomes 0, which calls
                        // changeAdmin2NormalLogic, and that returns at once if the old admin row
                        // is null.
                        int type = imChangeAdminData.getType() == null ? 0 : imChangeAdminData.getType();
                        if (type == 1) {
                            changeAdminDelSelfLogic(context, oldAdmin, newAdminTmp);
                        } else {
                            changeAdmin2NormalLogic(context, oldAdmin, newAdminTmp);
                        }
                    }
                });
    }

    //start add 好友部分变更监听
    //收到好友相关信息
    public static void dealFriendMessage(final Context context, ImMessage imMessage) {
        ImWatchFriendData imWatchFriendData = JSONUtil.fromJSON(imMessage.getContent(), ImWatchFriendData.class);
        if (imWatchFriendData == null || imWatchFriendData.getAction() == null) {
            return;
        }

        // getAction() is unboxed in the switch, so a push without an action is dropped above.
        switch (imWatchFriendData.getAction()) {
            case 0: //添加关系
                addWatchFriend(context, imWatchFriendData);
                new Guide2SetBabyName(context).saveNeedShowGuideDialog(imWatchFriendData.getWatchId(), true);
                break;
            case 1: //更新好友数据
                updateWatchFriend(context, imWatchFriendData);
                break;
            case 2: //删除关系
                removeWatchFriend(context, imWatchFriendData);
                break;
            default:
                break;
        }
    }

    /**
     * The friend row stores the server friendship id both as contactId and as friendServerId.
     * removeWatchFriend later deletes by that friendServerId.
     */
    private static void addWatchFriend(final Context context, ImWatchFriendData watchFriendData) {
        final DbContact contact = new DbContact();
        contact.setWatchId(watchFriendData.getWatchId());
        contact.setFriendWatchId(watchFriendData.getFriendId());
        contact.setFriendServerId(watchFriendData.getId());
        contact.setFriendWatchNumber(watchFriendData.getPhoneNum());
        contact.setFriendName(watchFriendData.getFriendName());
        contact.setFriendOriginalName(watchFriendData.getFriendName());
        contact.setFriendIcon(watchFriendData.getIcon());
        if (watchFriendData.getIcon() != null) {
            // The icon key is the bind number plus "_1". For example, bindNumber "12345" gives
            // "12345_1". A null bind number gives "null_1" through string concatenation.
            contact.setCustomIcon(watchFriendData.getBindNumber() + "_1");
        }
        contact.setFriendBindNumber(watchFriendData.getBindNumber());
        contact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        contact.setSalutation(watchFriendData.getFriendName());
        contact.setLongNumber(watchFriendData.getPhoneNum());
        contact.setContactId(watchFriendData.getId());

        final ContactDao dao = new ContactDao(context);
        Observable.a(contact)
                .r(dao.deleteSameNumberContactWhileAddFriendFunc())
                .r(dao.insertOrUpdateByFriendServerIdFunc())
                .r(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // Runs after the upsert step. The Boolean is passed on unchanged.
                        dealFriendCustomIcon(context, watchFriendData, contact);
                        return aBoolean;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, watchFriendData.getWatchId()));
    }

    /**
     * Overwrites friendIcon and customIcon from the payload, even with nulls. When only icon is
     * present, it builds the key "<bindNumber>_1". For example, icon "x", customIcon null and
     * bindNumber "777" give "777_1" and a download request. When customIcon ends up null, no
     * download is requested.
     */
    private static void dealFriendCustomIcon(Context context, ImWatchFriendData watchFriendData, DbContact contact) {
        if (null == watchFriendData) {
            return;
        }
        String icon = watchFriendData.getIcon();
        String customIcon = watchFriendData.getCustomIcon();
        contact.setFriendIcon(icon);
        contact.setCustomIcon(customIcon);
        if (icon != null && customIcon == null) {
            contact.setCustomIcon(watchFriendData.getBindNumber() + "_1");
        }

        if (contact.getCustomIcon() != null) {
            LogUtil.i("To download litter friend Head customIcon = " + contact.getCustomIcon());
            LittleFriendHeadManager headManager = new LittleFriendHeadManager(context);
            headManager.isNeedDownloadHeadImage(contact, 10000, false);
        }
    }

    /**
     * The friend row is found by the pair (own watch, friend watch). A push naming a friend with
     * no local row writes nothing.
     */
    private static void updateWatchFriend(final Context context, final ImWatchFriendData watchFriendData) {
        final ContactDao dao = new ContactDao(context);
        DbContact contact = new DbContact();
        contact.setWatchId(watchFriendData.getWatchId());
        contact.setFriendWatchId(watchFriendData.getFriendId());

        Observable.a(contact)
                .r(dao.queryBySelfWatchIdAndFriendWatchIdFunc())
                .m(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        // An empty or missing name leaves all three name fields unchanged. The
                        // icon fields are reset by dealFriendCustomIcon whatever the name is.
                        if (!TextUtils.isEmpty(watchFriendData.getFriendName())) {
                            contact.setFriendName(watchFriendData.getFriendName());
                            contact.setFriendOriginalName(watchFriendData.getFriendName());
                            contact.setSalutation(watchFriendData.getFriendName());
                        }
                        dealFriendCustomIcon(context, watchFriendData, contact);
                        return contact;
                    }
                })
                .r(dao.insertOrUpdateBySelfWatchIdFriendWatchIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, watchFriendData.getWatchId()));
    }

    /**
     * Deletes the row whose friendServerId equals the payload id. addWatchFriend stored that id
     * when the friend was added.
     */
    private static void removeWatchFriend(final Context context, ImWatchFriendData imWatchFriendData) {
        final ContactDao dao = new ContactDao(context);
        Observable.a(imWatchFriendData.getId())
                .r(dao.deleteByFriendServerIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, imWatchFriendData.getWatchId()));
    }

    //好友修改了自己的头像
    public static void dealFriendModifyHisHead(final Context context, final ImMessage imMessage) {
        if (context == null || imMessage == null) {
            return;
        }
        ImFriendModifyBabyHeadData headData = JSONUtil.fromJSON(imMessage.getContent(), ImFriendModifyBabyHeadData.class);
        if (headData == null) {
            return;
        }

        String watchId = imMessage.getWatchId();
        String friendId = headData.getFriendId();
        // This is the icon key the row must use for the friend's new head to apply. For example,
        // bindNumber "555" gives "555_1".
        final String friendBindNumber_1 = headData.getBindNumber() + "_1";
        DbContact contact = new DbContact();
        contact.setWatchId(watchId);
        contact.setFriendWatchId(friendId);

        final ContactDao dao = new ContactDao(context);
        Observable.a(contact)
                .r(dao.queryBySelfWatchIdAndFriendWatchIdFunc())
                .m(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .r(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        String customIcon = dbContact.getCustomIcon();
                        // A "default_" prefix is stripped before the comparison. For example,
                        // "default_555_1" becomes "555_1", which matches.
                        if (customIcon != null && customIcon.startsWith("default")) {
                            customIcon = customIcon.replace("default_", "").trim();
                        }
                        //使用的不是好友自己的头像时不处理
                        if (customIcon != null && !customIcon.equals(friendBindNumber_1)) {
                            return false;
                        }
                        //删除本地旧头像后重新下载
                        dbContact.setCustomIcon(friendBindNumber_1);
                        // The contact head path is tried first, then the friend default path.
                        // Whichever one is non-empty is deleted, so the download fetches a fresh
                        // image.
                        String headImagePath = PhoneFolderManager.getContactHeadImagePath(dbContact.getContactId());
                        if (TextUtils.isEmpty(headImagePath)) {
                            headImagePath = PhoneFolderManager.getFriendDefaultHeadImagePath(dbContact.getContactId());
                        }
                        if (!TextUtils.isEmpty(headImagePath)) {
                            new File(headImagePath).delete();
                        }
                        new LittleFriendHeadManager(context).isNeedDownloadHeadImage(dbContact, 10000, false);
                        // Either Boolean reaches doResultSubscr, so contacts reload whether or not
                        // the head was replaced.
                        return true;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, imMessage.getWatchId()));
    }

    //好友修改了自己的名字
    public static void dealFriendModifyHisName(final Context context, final ImMessage imMessage) {
        if (context == null || imMessage == null) {
            return;
        }
        final ImFriendModifyBabyNameData nameData = JSONUtil.fromJSON(imMessage.getContent(), ImFriendModifyBabyNameData.class);
        if (nameData == null) {
            return;
        }

        String watchId = imMessage.getWatchId();
        String friendId = nameData.getFriendId();
        DbContact contact = new DbContact();
        contact.setWatchId(watchId);
        contact.setFriendWatchId(friendId);

        final ContactDao dao = new ContactDao(context);
        Observable.a(contact)
                .r(dao.queryBySelfWatchIdAndFriendWatchIdFunc())
                .m(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return contact != null;
                    }
                })
                .r(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        // The friend's own name is always recorded as the original name.
                        dbContact.setFriendOriginalName(nameData.getName());
                        //没有备注名时才同步显示名称
                        if (dbContact.getRemarkFriendName() == null || dbContact.getRemarkFriendName() != null
                                && dbContact.getRemarkFriendName() == ContactService.FriendNameRemarkType.NOT_REMARK) {
                            dbContact.setFriendName(nameData.getName());
                        }
                        return dbContact;
                    }
                })
                .r(dao.updateByWatchIdFriendWatchIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(doResultSubscr(context, imMessage.getWatchId()));
    }

    //end add 好友部分变更监听

    //通知联系人数据已更新
    private static void notifyUpdateContact(Context context, final String watchId) {
        // Reloads the watch's contacts asynchronously. On success it posts event 9 with a
        // one-entry map from watch id to list, then event 15 with the watch id. A failure is only
        // logged.
        LogUtil.v("notifyUpdateContact called!");
        ContactServiceImpl.getInstance(context).getContactsWithDiffApplyByWatchIdAsync(
                watchId, new ContactService.OnGetContactDiffApplyListener() {

                    @Override
                    public void onSuccess(List<DbContact> dbContacts) {
                        Map<String, List<DbContact>> data = new HashMap<>();
                        data.put(watchId, dbContacts);
                        EventBus.getDefault().post(new EventBusData(9, data));
                        EventBus.getDefault().post(new EventBusData(15, watchId));//通知更新应用的联系人列表
                    }

                    @Override
                    public void onFail(Exception ex) {
                        LogUtil.w("getContactsWithDiffApplyByWatchId fail ex = " + ex.getMessage());
                    }
                });
    }


    ///////解绑相关的事件
    //手表解绑通知
    private static void notifyUnbindMsg(String wathId, ImUnbindData imUnbindData) {
        if (wathId == null) {
            return;
        }


        // A one-entry map from the watch id to the unbound mobile id is carried by event 13.
        Map<String, String> contacts = new HashMap<>();
        contacts.put(wathId, imUnbindData.getMobileId());
        EventBus.getDefault().post(new EventBusData(13, contacts));
    }

    //家人解散通知
    private static void notifyDismissFamily(String wathId) {
        if (wathId == null) {
            return;
        }

        // Event 14 carries only the watch id.
        EventBus.getDefault().post(new EventBusData(14, wathId));
    }

    //家长请客消息
    private static void dealApplyMessage(final Context context, ImMessage imMessage) {
        // The same message content is parsed again, this time as bind-request data. A parse
        // failure leaves the relation upsert already done by syncMobileWatch in place.
        ImApplyBindData imApplyBindData = JSONUtil.fromJSON(imMessage.getContent(), ImApplyBindData.class);
        if (imApplyBindData == null) {
            return;
        }

        final DbContact contact = new DbContact();
        contact.setMobileId(imApplyBindData.getMobileId());
        contact.setWatchId(imMessage.getWatchId());
        // The contact is keyed by the relation id, so the upsert below updates the row for this
        // phone-watch relation instead of adding a duplicate.
        contact.setMobileWatchId(imApplyBindData.getId());
        contact.setSalutation(imApplyBindData.getSalutation());
        contact.setMobileWatchType(NetModelConvert.toRelationType(imApplyBindData.getType()));
        // An ADMIN relation makes the contact auto-call.
        if (MobileWatchService.NetRelationType.ADMIN.equals(imApplyBindData.getType())) {
            contact.setAutoCall(AutoCallUtil.AUTO_TYPE);
        }

        final ContactDao dao = new ContactDao(context);
        Observable.a(contact)
                .r(dao.insertOrUpdateByMobileWatchIdFunc())
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        //通知联系人信息有更新
                        notifyUpdateContact(context, imMessage.getWatchId());

                        List<String> mobileIds = new ArrayList<>();
                        mobileIds.add(contact.getMobileId());
                        // ContactEventBusData type 2 lists the one mobile id that was just stored.
                        EventBus.getDefault().post(new ContactEventBusData(2, mobileIds));
                    }
                });
    }


    /**
     * @desc 处理服务器推送消息的批量联系人
     */
    public static void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
        ImBatchContactData imBatchContactData = JSONUtil.fromJSON(imMessage.getContent(), ImBatchContactData.class);
        if (null == imBatchContactData) {
            return;
        }

        // The watch id comes from the payload here, not the envelope. Without it nothing is
        // fetched.
        String watchId = imBatchContactData.getWatchId();
        if (TextUtils.isEmpty(watchId)) {
            return;
        }
        // Instead of applying the batch locally, the family data for the watch is fetched again
        // through ContactServiceImpl.
        ContactServiceImpl.getInstance(context).getFamilyData(watchId);
    }

    public static void dealContactSortMessage(final Context context, ImMessage imMessage) {
        ImContactSortData imContactSortData = JSONUtil.fromJSON(imMessage.getContent(), ImContactSortData.class);
        if (null == imContactSortData) {
            return;
        }

        String watchId = imMessage.getWatchId();
        imContactSortData.setWatchId(watchId);
        final List<ImContactSortContent> imContactDataList = imContactSortData.getSorts();
        // An empty or missing sort list returns without posting the refresh event.
        if (TextUtils.isEmpty(watchId) || imContactDataList == null || imContactDataList.isEmpty()) {
            return;
        }

        final ContactDao contactDao = new ContactDao(context);
        // Each sort entry is looked up by contact id, given its sort number, and updated. An id
        // with no local row yields null and writes nothing.
        Observable.d(imContactDataList)
                .r(new Func1<ImContactSortContent, DbContact>() {
                    @Override
                    public DbContact call(ImContactSortContent imContactSortContent) {
                        String contactId = imContactSortContent.getId();
                        DbContact dbContact = contactDao.queryByContactId(contactId);
                        if (dbContact != null) {
                            dbContact.setSortSn(imContactSortContent.getSn());
                            contactDao.updateByContactId(dbContact);
                        }
                        return dbContact;
                    }
                })
                .d(Schedulers.e())
                .a(AndroidSchedulers.a())
                .b(new Subscriber<DbContact>() {
                    @Override
                    public void onCompleted() {
                        // The refresh is posted from onCompleted, once per message rather than per
                        // entry. An error means no refresh.
                        eventBusForSortRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(DbContact dbContact) {
                    }
                });
    }

    private static void eventBusForSortRefresh() {
        final ContactEventBusData eventBusData = new ContactEventBusData();
        // Type 18 tells listeners that the contact order changed.
        eventBusData.setType(18);
        EventBus.getDefault().post(eventBusData);
    }
}
