/*
 * Applies IM pushes about a watch's contacts, phone bindings, admin changes and friend watches to
 * the local contact database and account records, then tells listeners to reload. Most public
 * entry points parse the push content JSON into a payload class, drop the push if parsing fails,
 * and pick a private handler by the payload's action code. Most handlers are RxJava 1 chains that
 * query and write on the io scheduler and deliver a Boolean on the main thread. There,
 * createResultSubscriber or a local subscriber calls notifyUpdateContact, fires EventObserver
 * codes or posts ContactEventBusData. Chains started by different pushes run independently with no
 * ordering between them; the only shared mutable state is the static SYNCKEY_UNBIND.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.common.push.bean.ImMessageData;
import com.brirevan.component.api.account.MobileWatchApi;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.component.api.contact.IContactService;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.component.api.contact.event.EventObserver;
import com.brirevan.component.api.contact.event.EventType;
import com.brirevan.watch.view.contact.bussiness.ImFriendModifyBabyHeadData;
import com.brirevan.component.api.wechat.WeichatApi;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.contact.helper.ContactHeadManager;
import com.brirevan.contact.helper.LittleFriendHeadManager;
import com.brirevan.contact.interfaces.IContactType;
import com.brirevan.contact.interfaces.NetRelationType;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.impl.ContactServiceImpl;
import com.brirevan.data.phone.file.PhoneFolderManager;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;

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
 * Only static members; each handler builds its own ContactDao from the context it is given. The
 * io-then-main scheduling keeps DB and account work off the UI thread while subscriber callbacks,
 * and so every event fired from them, run on the main thread.
 */
public class DealContact {

    /**
     *  处理联系人消息
     */
    public static void dealContactMessage(Context context, ImMessage imMessage){
        // 解析
        ImContactData imContactData = JSONUtil.fromJSON(imMessage.getContent(), ImContactData.class);
        // A payload that fails to parse is dropped with no log and no event, so neither the action
        // dispatch nor the icon update runs.
        if (imContactData == null) {
            return;
        }
        // The watch id lives on the envelope, not in the content JSON, so it is copied onto the
        // payload here. The add, update and delete chains later read data.getWatchId() in their
        // subscribers to decide which watch's contact list to refresh.
        imContactData.setWatchId(imMessage.getWatchId());
        // 做异步处理，处理业务逻辑
        dispatchContactAction(context, imContactData, imMessage.getWatchId());
        // 更新头像
        updateContactIcon(context, imContactData, imMessage.getWatchId());
    }

    /**
     * 将不同的动作分发开来
     * @param context
     * @param imContactData
     */
    private static void dispatchContactAction(Context context, ImContactData imContactData, String watchId) {
        // These checks guard the switch below, which unboxes the Integer action; a null action
        // would otherwise throw instead of being ignored.
        if(imContactData == null || watchId == null) {
            return;
        }
        if(imContactData.getAction() == null) {
            return;
        }

        // Action 0 goes to one of the add paths, 1 to updateContact and 2 to dispatchContactById;
        // any other code is only logged and changes nothing.
        switch (imContactData.getAction()) {
            case 0:
                // The red-point event is fired before the add work is even scheduled, so listeners
                // can hear about a new contact while its row is not yet in the DB.
                dealContactRedPoint();
                //亲情号没有短号，保存长号；
                if(imContactData.getNumberId() != null) {
                    addShortNumberContact(context, imContactData);
                    LogUtil.v("DealContact", "addShortNumberContact called!");
                }
                else {
                    addLongNumberContact(context, imContactData, watchId);
                    LogUtil.v("DealContact", "addLongNumberContact called!");
                }
                break;
            case 1:
                updateContact(context, imContactData);
                break;
            case 2:
                dispatchContactById(context, imContactData, watchId);
                break;
            default:
                LogUtil.d("other contact msg action");
                break;
        }
    }

    private static void addLongNumberContact(Context context, final ImContactData imContactData , final String watchId) {
        final ContactDao contactDao = new ContactDao(context);
        // Row building, the mobile-watch relation step from ContactMobileWatchUtil and the save
        // all run on the io scheduler; only the Boolean save result reaches onNext on the main
        // thread.
        Observable
                .just(imContactData)
                .map(new Func1<ImContactData, DbContact>() {
                    @Override
                    public DbContact call(ImContactData imContactData) {
                        return toDbContact(imContactData);
                    }

                    // The push's mobileNumber becomes the long number, and its single number-hide
                    // flag is applied to the long number and, when a short number is sent, to the
                    // short number as well.
                    public DbContact toDbContact(ImContactData imContactData){
                        DbContact dbContact = new DbContact();
                        dbContact.setContactId(imContactData.getId());
                        dbContact.setWatchId(watchId);
                        dbContact.setContactType(imContactData.getType());
                        dbContact.setMobileId(imContactData.getMobileId());
                        dbContact.setLongNumber(imContactData.getMobileNumber());//长号mobileNumber
                        dbContact.setSalutation(imContactData.getSalutation());
                        dbContact.setStatus(imContactData.getStatus());
                        dbContact.setLongNumberIsHide(imContactData.isNumberHide());
                        // The short number is copied only when sent, so a push without one leaves
                        // the new row's short number at whatever DbContact starts with.
                        if (imContactData.getShortNumber() != null) {
                            dbContact.setShortNumber(imContactData.getShortNumber());
                            dbContact.setShortNumberIsHide(imContactData.isNumberHide());
                        }
                        dbContact.setCustomIcon(imContactData.getIcon());
                        dbContact.setRole(imContactData.getRole());
                        return dbContact;
                    }
                })
                .map(ContactMobileWatchUtil.updateMobileWatchRelation(context))
                .map(contactDao.saveContactFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        LogUtil.i("deal im addLongNumberContact result = " + aBoolean);
                        // The refresh runs whatever the save returned, so listeners reload the
                        // list even when the save reported false; an error instead goes to
                        // BaseSubscriber.
                        notifyUpdateContact(context, watchId);
                    }
                });
    }

    /**
     * 添加带短号的联系人
     * @param context
     * @param data
     */
    private static void addShortNumberContact(Context context, final ImContactData data) {
        // Unlike the long-number path, this one needs an existing row to attach the short number
        // to.
        if (data == null) {
            return;
        }
        final ContactDao dao = new ContactDao(context);
        // concat subscribes to the second lookup only after the first completes, and takeFirst
        // unsubscribes on the first non-null row, so the long-number query runs only when the
        // contact-id query found nothing. Both lookups are keyed by the push's number id. When
        // neither finds a row the stream completes empty, so nothing is saved and no refresh is
        // sent.
        Observable
                .concat(
                        queryContactByContactId(dao, data.getNumberId(), context),
                        queryContactByLongNumber(dao, data.getNumberId(), context))
                .takeFirst(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return isContactPresent(dbContact);
                    }

                    // Rows that are null are skipped here rather than passed on to
                    // fillShortNumber, which would dereference them.
                    public Boolean isContactPresent(DbContact dbContact) {
                        return dbContact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        return fillShortNumber(contact);
                    }

                    // mobileNumber is written as the short number first and replaced by
                    // shortNumber when that field is sent; for example mobileNumber 123 with no
                    // shortNumber stores 123, while adding shortNumber 456 stores 456.
                    public DbContact fillShortNumber(DbContact dbContact) {
                        dbContact.setShortNumber(data.getMobileNumber());//短号mobileNumber
                        if (data.getShortNumber() != null) {
                            dbContact.setShortNumber(data.getShortNumber());
                        }
                        // Storing the number id lets later update and delete pushes find this row
                        // through queryByNumberIdFunc.
                        dbContact.setNumberId(data.getNumberId());
                        dbContact.setShortNumberIsHide(data.isNumberHide());
                        return dbContact;
                    }
                })
                .map(ContactMobileWatchUtil.updateMobileWatchRelation(context))
                .map(dao.saveContactFunc())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Cold single-value lookup: the DAO is not touched until something subscribes, which is what
     * lets concat in the callers skip later lookups. The row then passes through
     * createFillMobileWatchFunc before the caller's filter sees it.
     */
    private static Observable<DbContact> queryContactByNumberId(final @NonNull ContactDao dao, String numberId, Context context) {
        return Observable.just(numberId)
                .map(dao.queryByNumberIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context));
    }

    /**
     * Same shape as queryContactByNumberId, keyed by contact id.
     */
    private static Observable<DbContact> queryContactByContactId(final @NonNull ContactDao dao, String contactId, Context context) {
        return Observable.just(contactId)
                .map(dao.queryByContactIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context));
    }

    /**
     * Same shape as queryContactByNumberId, keyed by long number.
     */
    private static Observable<DbContact> queryContactByLongNumber(final @NonNull ContactDao dao, String longNumber, Context context) {
        return Observable.just(longNumber)
                .map(dao.queryByLongNumberFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context));
    }

    /**
     * Lookups here try the number id first and then the contact id, the reverse key order of
     * addShortNumberContact.
     */
    private static void updateContact(final Context context, final ImContactData data) {
        final ContactDao contactDao = new ContactDao(context);
        Observable
                .concat(
                        queryContactByNumberId(contactDao, data.getNumberId(), context),
                        queryContactByContactId(contactDao, data.getId(), context))
                .takeFirst(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return isContactPresent(dbContact);
                    }

                    // Each null row seen during the lookups calls dealSyncStatus at once. A
                    // contact found only by contact id therefore triggers it once for the
                    // number-id miss and once more after the save. When neither lookup finds a row
                    // it still runs, and the chain then completes empty with no save and no
                    // refresh.
                    public Boolean isContactPresent(DbContact dbContact){
                        LogUtil.i("updateContact contact = " + dbContact);
                        if (dbContact == null) {
                            dealSyncStatus(context, data);
                        }
                        return dbContact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        return fillContact(dbContact);
                    }

                    // With a number id, mobileNumber is the short number and the salutation loses
                    // the localized short_number_txt text plus surrounding spaces; for a
                    // salutation made of a name followed by that text, only the name is stored.
                    // Without a number id, mobileNumber and salutation go to the long-number
                    // fields as sent.
                    public DbContact fillContact(DbContact dbContact){
                        if (data.getNumberId() != null) {
                            //如果是短号
                            dbContact.setShortNumber(data.getMobileNumber());
                            String salutation = context.getString(com.brirevan.contact.R.string.short_number_txt);
                            dbContact.setSalutation(data.getSalutation().replace(salutation, "").trim());
                            dbContact.setShortNumberIsHide(data.isNumberHide());
                        }
                        else {
                            //否则是有长号的联系人
                            dbContact.setLongNumber(data.getMobileNumber());
                            dbContact.setSalutation(data.getSalutation());
                            dbContact.setLongNumberIsHide(data.isNumberHide());
                        }

                        // An explicit shortNumber overrides whatever either branch above wrote to
                        // the short number and shares the same hide flag.
                        if (data.getShortNumber() != null) {
                            dbContact.setShortNumber(data.getShortNumber());
                            dbContact.setShortNumberIsHide(data.isNumberHide());
                        }

                        // Status, icon, role and auto-call are copied from every update push, not
                        // only when they differ from the stored row.
                        dbContact.setStatus(data.getStatus());
                        dbContact.setCustomIcon(data.getIcon());
                        dbContact.setRole(data.getRole());
                        dbContact.setAutoCall(data.getAutoCall());
                        // EXTRA_TYPE (5) means "keep the stored type", so only other values
                        // overwrite the contact type.
                        if(IContactType.EXTRA_TYPE != data.getType()) {
                            dbContact.setContactType(data.getType());
                        }
                        return dbContact;
                    }
                })
                .map(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return saveUpdated(dbContact);
                    }

                    public Boolean saveUpdated(DbContact dbContact){
                        LogUtil.i("updateContact new = " + dbContact);
                        // The row is written back by its contact id, whichever of the two lookups
                        // found it.
                        return contactDao.updateByContactId(dbContact);
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // After the write, dealSyncStatus either fires the sync-over event or
                        // reloads the watch's base contact data, depending on the pushed status;
                        // the save result passes through unchanged.
                        dealSyncStatus(context, data);
                        LogUtil.i("DealContact send bind status = " + SystemClock.currentThreadTimeMillis());
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Only a status equal to STATUS_SYNC_OVER publishes that event for the watch; any other or
     * missing status makes ContactServiceImpl reload base contact data for the watch instead.
     */
    private static void dealSyncStatus(final Context context, final ImContactData data) {
        if (data.getStatus() != null && EventType.IContactSyncStatus.STATUS_SYNC_OVER.equals(data.getStatus())) {
            EventObserver.activateEvent(data.getWatchId(), EventType.IContactSyncStatus.STATUS_SYNC_OVER);
        } else {
            ContactServiceImpl.getInstance(context).getBaseContactData(data.getWatchId());
        }
    }

    /**
     * The checks are ordered: a number id only clears the short number, a mobile id removes a
     * bound phone's contact and its relation, and only a push with neither deletes a contact by
     * id.
     */
    private static void dispatchContactById(Context context, ImContactData data , String watchId) {
        if (data.getNumberId() != null) {
            clearShortNumber(context, data);
        } else if (data.getMobileId() != null) {
            removeMobileWatchContact(context, data , watchId);
        } else {
            deleteContactById(context, data);
        }
    }

    /**
     * The contact row is saved back, not deleted; only its short number and hide flag change.
     */
    private static void clearShortNumber(Context context, final ImContactData data) {
        if (data == null) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        Observable
                .just(data.getNumberId())
                .map(dao.queryByNumberIdFunc())
                .map(ContactMobileWatchUtil.createFillMobileWatchFunc(context))
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact){
                        return emptyShortNumber(contact);
                    }

                    public DbContact emptyShortNumber(DbContact dbContact){
                        // A missing row is passed on as null to the relation step and the save.
                        if (dbContact != null) {
                            dbContact.setShortNumber("");
                            dbContact.setShortNumberIsHide(data.isNumberHide());
                        }
                        return dbContact;
                    }
                })
                .map(ContactMobileWatchUtil.updateMobileWatchRelation(context))
                .map(dao.saveContactFunc())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    private static void removeMobileWatchContact(Context context, ImContactData data , String watchId) {
        // The lookup below is scoped by both mobile id and watch id, so both must be present
        // before anything is queried.
        if(data == null || TextUtils.isEmpty(watchId)) {
            return;
        }

        ContactDao dao = new ContactDao(context);

        DbContact dbContact = new DbContact();
        dbContact.setMobileId(data.getMobileId());
        dbContact.setWatchId(watchId);

        // RxJava's first(predicate) signals NoSuchElementException when no item matches. So a
        // missing contact, or a contact delete that returns false, ends the chain in onError.
        // createResultSubscriber only logs that, the mobile-watch relation is left in place, and
        // no refresh is sent.
        Observable
                .just(dbContact)
                .map(dao.queryByMobileIdAndWatchIdFunc())
                .first(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact dbContact) {
                        return isContactPresent(dbContact);
                    }

                    public Boolean isContactPresent(DbContact dbContact){
                        return dbContact != null;
                    }
                })
                .map(new Func1<DbContact, String>() {
                    @Override
                    public String call(DbContact contact) {
                        return contactIdOf(contact);
                    }

                    public String contactIdOf(DbContact contact){
                        return contact.getContactId();
                    }
                })
                .map(dao.deleteByContactIdFunc())
                .first(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .map(new Func1<Boolean, MobileWatch>() {
                    @Override
                    public MobileWatch call(Boolean aBoolean) {
                        return newMobileWatch(aBoolean);
                    }

                    // The Boolean is only a go signal here; the relation key is rebuilt from the
                    // push's mobile id and the method's watch id.
                    public MobileWatch newMobileWatch(Boolean aBoolean){
                        MobileWatch mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(data.getMobileId());
                        mobileWatch.setWatchId(watchId);
                        return mobileWatch;
                    }
                })
                .map(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch) {
                        return deleteMobileWatch(mobileWatch);
                    }

                    public Boolean deleteMobileWatch(MobileWatch mobileWatch){
                        // The Boolean that reaches onNext is this relation delete's result; the
                        // refresh runs whether it is true or false.
                        return AccountInfoApi.deleteByMobileIdAndWatchId(context, mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Deletes by the payload id and refreshes the list whatever the delete returned.
     */
    private static void deleteContactById(Context context, ImContactData data) {
        if (data == null ) {
            return;
        }
        ContactDao dao = new ContactDao(context);
        Observable.just(data.getId())
                .map(dao.deleteByContactIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Shared end of most contact chains. Any onNext value, true or false, triggers a refresh of
     * that watch's contact list. Errors are only logged, so a chain that fails sends no refresh.
     */
    private static Subscriber<Boolean> createResultSubscriber(final Context context,
                                                              final String watchId) {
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

    /**
     * Runs synchronously on the caller's thread right after dispatchContactAction has only
     * scheduled its io work. The lookup here may therefore see the row as it was before this same
     * push's add or update lands.
     */
    private static void updateContactIcon(Context context, ImContactData imContactData , String watchId) {
        if(imContactData == null ){
            return;
        }

        // Nothing to do when the push carries neither icon field.
        if(TextUtils.isEmpty(imContactData.getIcon()) && TextUtils.isEmpty(imContactData.getCustomIcon())) {
            return;
        }

        ContactDao contactDao = new ContactDao(context);

        // Looked up by contact id and watch id together, so a contact id shared across watches
        // updates only this watch's row.
        DbContact dbContact = contactDao.queryByContactIdAndWatchId(imContactData.getId(), imContactData.getWatchId());
        if(dbContact != null) {
            // A non-null customIcon takes precedence over icon.
            if(imContactData.getCustomIcon() != null) {
                dbContact.setCustomIcon(imContactData.getCustomIcon());
            } else {
                dbContact.setCustomIcon(imContactData.getIcon());
            }
        }

        new ContactHeadManager(context).updateContactHead(dbContact);
    }

    public static void dealHasDismissFamily(final Context context,
                                            final ImMessage imMessage) {
        if (imMessage == null) {
            return;
        }
        //清空未读消息
        WeichatApi.resetTargetWatchMsgCount(context, imMessage.getWatchId());
        final ContactDao dao = new ContactDao(context);
        // Account data goes first: the watch's mobile-watch rows, then the watch itself, and only
        // the watch delete's result gates the rest. first(predicate) turns a false result into
        // onError. In that case the contacts stay, and neither the unbind handling nor the dismiss
        // event runs.
        Observable
                .just(imMessage.getWatchId())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String watchId){
                        AccountInfoApi.deleteMobileWatchByWatchId(context, watchId);
                        return AccountInfoApi.deleteWatchByWatchId(context, watchId);
                    }
                })
                .first(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .map(new Func1<Boolean, String>() {
                    // Switches the stream back to the watch id so deleteByWatchIdFunc removes all
                    // of that watch's contacts.
                    @Override
                    public String call(Boolean aBoolean) {
                        return imMessage.getWatchId();
                    }
                })
                .map(dao.deleteByWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("dealHasDismissFamily error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // Only a successful contact delete leads to MobileWatchApi's unbind
                        // handling and event 5. A missing MobileWatchApi component is logged, and
                        // the event is still fired.
                        if(aBoolean) {
                            LogUtil.d(">>>>> publish contact dismissFamily");
                            try {
                                Router.getService(MobileWatchApi.class).dealUnBindWatch(context, imMessage.getWatchId());
                            } catch(ComponentNotFoundException e) {
                                LogUtil.e(e);
                            }
                            notifyDismissFamily(imMessage.getWatchId());
                        }
                    }
                });
    }

    // 上一次处理过的解绑推送的syncKey，用于过滤重复推送
    public static long SYNCKEY_UNBIND;

    /**
     * Unbind push handler with duplicate filtering through SYNCKEY_UNBIND. It parses the payload,
     * asks AccountInfoApi to apply the unbind on the io scheduler, and publishes event 4 on the
     * main thread only when that returns true.
     */
    public static void dealHasUnbind(final Context context , ImMessageData imMessageData) {
        if(imMessageData == null){
            return;
        }
        final ImMessage imMessage = imMessageData.getMessage();

        // The sync key is unboxed below, so a push without one is dropped before the duplicate
        // check.
        if (imMessageData.getSyncKey() == null) {
            return;
        }

        final long syncKey = imMessageData.getSyncKey();

        // Only the last processed key is remembered: an immediate repeat is skipped, but a key
        // that returns after a different one is handled again. The key is recorded before parsing,
        // so a push whose JSON fails to parse still uses up its key.
        if(syncKey == SYNCKEY_UNBIND){
            LogUtil.d("<--重复的推送，已处理-->");
            return;
        } else {
            SYNCKEY_UNBIND = syncKey;
        }

        final ImUnbindData unbindData = JSONUtil.fromJSON(imMessage.getContent(), ImUnbindData.class);
        if (unbindData == null) {
            LogUtil.e("json parse error, imMessage: " + imMessage);
            return;
        }

        // Only the unbinding mobile id comes from the payload; the watch id comes from the
        // envelope.
        MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileId(unbindData.getMobileId());
        mobileWatch.setWatchId(imMessage.getWatchId());

        Observable
                .just(mobileWatch)
                .map(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch){
                        return dealUnBind(mobileWatch);
                    }

                    public Boolean dealUnBind(MobileWatch mobileWatch){
                        // AccountInfoApi.dealUnBind runs on the io scheduler, and its Boolean
                        // alone decides whether listeners are told.
                        return AccountInfoApi.dealUnBind(context, mobileWatch.getWatchId(), mobileWatch.getMobileId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i("dealHasUnbind error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result ends quietly with no event; errors are only logged.
                        if(aBoolean) {
                            // 通知手表解绑
                            notifyUnbindEvent(imMessage.getWatchId(), unbindData);
                        }
                    }
                });
    }

    /**
     * 删除mobileId对应的联系人
     * @param context
     * @param mobileId
     * @param watchId
     */
    public static boolean deleteMobileContact(final Context context, String mobileId, String watchId) {
        // Runs synchronously, so it belongs off the main thread; unbindMobileWatch calls it on the
        // io scheduler. When the unbinding mobile is this phone's own account, every contact of
        // the watch is removed. Otherwise only the rows tied to that mobile id on that watch are
        // removed.
        MobileAccount mobileAccount = AccountInfoApi.getMobileAccount(context);
        ContactDao dao = new ContactDao(context);
        if(mobileId.equals(mobileAccount.getMobileId())){
            return dao.deleteByWatchId(watchId);
        } else {
            return dao.deleteByMobileIdAndWatchId(mobileId, watchId);
        }
    }

    /**
     * Syncs a phone-watch binding push. It builds a MobileWatch from the payload, upserts or
     * removes it by action code, and after a fixed delay reloads the watch's bind info. When this
     * phone has just been added with bind type 2, MobileWatchApi is told to treat the watch as
     * bound.
     */
    public static void syncMobileWatch(final Context context, final ImMessage imMessage) {
        final ImMobileWatchData data = JSONUtil.fromJSON(imMessage.getContent(), ImMobileWatchData.class);
        if (data == null) {
            LogUtil.e("json parse error, imMessage: " + imMessage);
            return;
        }

        if (data.getAction() == null) {
            LogUtil.e("action is null, imMessage: " + imMessage);
            return;
        }
        // The watch id is stamped from the envelope before the MobileWatch below copies it.
        data.setWatchId(imMessage.getWatchId());
        final MobileWatch mobileWatch = new MobileWatch();
        mobileWatch.setMobileWatchId(data.getId());
        mobileWatch.setMobileId(data.getMobileId());
        mobileWatch.setWatchId(data.getWatchId());
        mobileWatch.setRelation(data.getSalutation());
        // NetModelConvert turns the payload's network type into a bind type; the delayed check
        // below compares that bind type with 2.
        mobileWatch.setBindType(NetModelConvert.toRelationType(data.getType()));

        // Actions 0 and 2 both upsert the relation and add the bound phone as a contact, 1 removes
        // the relation and contacts, and 3 and 4 are only logged here.
        switch (data.getAction()) {
            case 0:
                AccountInfoApi.createOrUpdate(context, mobileWatch);
                // addApplyBindContact parses the same push content again as ImApplyBindData, so
                // both views of the JSON describe the same binding.
                addApplyBindContact(context, imMessage);
                break;
            case 1:
                unbindMobileWatch(context, mobileWatch);
                break;
            case 2:
                AccountInfoApi.createOrUpdate(context, mobileWatch);
                addApplyBindContact(context, imMessage);
                break;
            case 3:
                LogUtil.i("change admin.");
                break;
            case 4:
                LogUtil.i("change admin and delete self.");
                break;
            default:
                LogUtil.e("unkonwn action.");
                break;
        }

        final String watchId = mobileWatch.getWatchId();
        // The bind info reload runs for every push that parsed and had an action, whatever that
        // action was, 6 seconds after this call. Observable.timer without a scheduler ticks on
        // RxJava's computation scheduler, and the reload starts from onCompleted, which follows
        // the single tick.
        Observable.timer(6, TimeUnit.SECONDS)
                .subscribe(new BaseSubscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        AccountInfoApi.initBindInfo(context, watchId, new OnBindUpdateListener() {
                            @Override
                            public void onSuccess(@Nullable WatchAccount account) {
                                // dealBindWatch is called only when the push is about this phone,
                                // the action was 0 and the bind type is 2; the other actions and
                                // phones only get the reload.
                                if (2 == mobileWatch.getBindType().intValue()
                                        && data.getAction().intValue() == 0
                                        && TextUtils.equals(mobileWatch.getMobileId(), AccountInfoApi.getCurrentMobileId(context))) {
                                    try {
                                        Router.getService(MobileWatchApi.class).dealBindWatch(context, watchId, true);
                                    } catch(ComponentNotFoundException e) {
                                        LogUtil.e(e);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(CodeWapper codeWapper) {
                                LogUtil.e("syncMobileWatch failed：" + codeWapper.toString());
                            }
                        });
                    }
                });

        LogUtil.d(">>>> publish contact syncMobileWatch");
    }

    /**
     * Removes a binding: the relation is deleted on the io scheduler, then the contacts through
     * deleteMobileContact, and MobileWatchApi hears of the unbind on the main thread only when
     * both deletes succeed.
     */
    private static void unbindMobileWatch(final Context context, MobileWatch mobileWatch) {
        if (mobileWatch == null) {
            return;
        }

        Observable
                .just(mobileWatch)
                .map(new Func1<MobileWatch, Boolean>() {
                    @Override
                    public Boolean call(MobileWatch mobileWatch){
                        return deleteMobileWatch(mobileWatch);
                    }

                    public Boolean deleteMobileWatch(MobileWatch mobileWatch){
                        return AccountInfoApi.deleteByMobileIdAndWatchId(context, mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        // && short-circuits, so contacts are deleted only after the relation
                        // delete succeeds, and the result is true only if both succeed.
                        return aBoolean && deleteMobileContact(context, mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("syncMobileWatch delete mobileWatch fail !");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A missing MobileWatchApi component is logged and nothing else happens;
                        // errors earlier in the chain only produce a warning.
                        if(aBoolean) {
                            try {
                                Router.getService(MobileWatchApi.class).dealUnBindWatch(context, mobileWatch.getWatchId());
                            } catch(ComponentNotFoundException e) {
                                LogUtil.e(e);
                            }
                        }
                    }
                });
    }

    /** 处理和换管理员的消息,调换changeAdmin管理员与普通管理员的type
     */
    public static void dealExchangeAdmin(final Context context, final ImMessage imMessage) {
        // A push that fails to parse changes no bind types and no contacts.
        final ImChangeAdminData data = JSONUtil.fromJSON(imMessage.getContent(), ImChangeAdminData.class);
        if(data == null) {
            return;
        }

        final String watchId = imMessage.getWatchId();

        final ContactDao dao = new ContactDao(context);

        final String oldMobileId = data.getOldAdminId();
        final String newMobileId = data.getMobileId();

        // newMobileContact is only a key (mobile id and watch id); the handlers below look up the
        // full row with it.
        final DbContact newMobileContact = new DbContact();
        newMobileContact.setMobileId(newMobileId);
        newMobileContact.setWatchId(watchId);

        // just(null) is a single trigger that moves the swap onto the io scheduler. The old
        // admin's relation gets bind type 2 and the new one's gets 1, each only if its row exists.
        // The old admin's contact row from the DAO query is then handed to the main thread.
        Observable.just(null).map(new Func1<Object, DbContact>() {
            @Override
            public DbContact call(Object o) {
                // 更新两个MobileWatch的bindType
                MobileWatch oldMobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, oldMobileId, watchId);
                MobileWatch newMobileWatch = AccountInfoApi.getByMobileIdAndWatchId(context, newMobileId, watchId);
                if(oldMobileWatch != null) {
                    oldMobileWatch.setBindType(2);
                    boolean updateOld = AccountInfoApi.updateByMobileIdAndWatchId(context, oldMobileWatch);
                    LogUtil.v("dealExchangeAdmin", "updateOld:"+updateOld);
                }

                if(newMobileWatch != null) {
                    newMobileWatch.setBindType(1);
                    boolean updateNew = AccountInfoApi.updateByMobileIdAndWatchId(context, newMobileWatch);
                    LogUtil.v("dealExchangeAdmin", "updateNew:"+updateNew);
                }

                return dao.queryByMobileIdAndWatchId(oldMobileId, watchId);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(Object o) {
                DbContact dbContact = (DbContact) o;
                handleOldAdmin(dbContact);
            }

            @Override
            public void onCompleted(){
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.w("dealExchangeAdmin query old admin contact by mobileId and watchId fail. e:"+e);
            }

            public void handleOldAdmin(DbContact dbContact){
                // A missing type counts as 0, a plain admin swap; only type 1 also removes the old
                // admin's binding and contact.
                int type = data.getType() == null ? 0 : data.getType();
                if(1 == type) {// 换管理员并解绑自己
                    changeAdminDelSelf(context, dbContact, newMobileContact);
                } else {// 换管理员
                    changeAdminToNormal(context, dbContact, newMobileContact);
                }
            }
        });
    }

    /** 换管理员并解绑自己的处理逻辑
     *
     * @param context
     * @param oldContact 以前是管理员现在变普通成员的手机-表 联系人
     * @param newContact 以前是普通成员现在变管理员的手机-表 联系人
     */
    private static void changeAdminDelSelf(final Context context, final DbContact oldContact, final DbContact newContact) {
        // Proceeds if either contact is known. A null old contact skips the relation delete, which
        // then counts as success, and hands a null mobile-watch id to the contact delete.
        if(oldContact == null && newContact == null) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        // Order: drop the old admin's mobile-watch relation, delete the old admin's contact by
        // mobile-watch id, then look up the new admin's row from its key, promote it and save it
        // by mobile-watch id. None of the intermediate Booleans is checked.
        Observable
                .just(oldContact)// 解绑自己，删除信息
                .map(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return deleteMobileWatchOfContact(contact);
                    }

                    public Boolean deleteMobileWatchOfContact(DbContact dbContact){
                        if(dbContact == null) {
                            return true;
                        }
                        MobileWatch mobileWatch = new MobileWatch();
                        mobileWatch.setMobileId(dbContact.getMobileId());
                        mobileWatch.setWatchId(dbContact.getWatchId());
                        return AccountInfoApi.deleteByMobileIdAndWatchId(context, mobileWatch.getMobileId(), mobileWatch.getWatchId());
                    }
                })
                .map(new Func1<Boolean, String>() {
                    @Override
                    public String call(Boolean aBoolean) {
                        if(oldContact == null){
                            return null;
                        }
                        return oldContact.getMobileWatchId();
                    }
                })
                .map(dao.deleteByMobileWatchIdFunc())
                .map(new Func1<Boolean, DbContact>() {
                    @Override
                    public DbContact call(Boolean aBoolean) {
                        return returnNewContact(aBoolean);
                    }

                    public DbContact returnNewContact(Boolean aBoolean){
                        // Ignores the delete result and swaps in the new admin's key for the next
                        // lookup.
                        return newContact;
                    }
                })
                .map(dao.queryByMobileIdAndWatchIdFunc())
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        return makeAdmin(dbContact);
                    }

                    public DbContact makeAdmin(DbContact contactToBeAdmin) {
                        // ADMIN is written to both the contact type and the mobile-watch type,
                        // which is the pair changeAdminToNormal resets for the old admin.
                        contactToBeAdmin.setContactType(ContactService.ContactType.ADMIN);
                        contactToBeAdmin.setMobileWatchType(ContactService.MobileWatchType.ADMIN);
                        return contactToBeAdmin;
                    }
                })
                .map(dao.updateContactByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("changeAdminDelSelfLogic fail error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                        // newContact is always the key built in dealExchangeAdmin, so its watch id
                        // is set even if the old contact was missing.
                        notifyUpdateContact(context, newContact.getWatchId());

                        //bus
                        ContactEventBusData busData = new ContactEventBusData();
                        // Same EventBus type 8 that changeAdminToNormal posts, sent after the
                        // promotion has been saved.
                        busData.setType(8);
                        EventBus.getDefault().post(busData);
                    }
                });
    }

    /** 换管理员的处理逻辑
     *
     * @param context
     * @param newAdmin 以前的普通成员现在变成管理员
     * @param oldAdmin 现在变成普通成员
     */
    private static void changeAdminToNormal(final Context context, final DbContact oldAdmin, final DbContact newAdmin) {
        // Both rows are needed here; with either one missing nothing is demoted or promoted and no
        // event is sent.
        if(oldAdmin == null || newAdmin == null) {
            return;
        }

        final ContactDao dao = new ContactDao(context);
        // The old admin is demoted in memory on the main thread before the chain starts: contact
        // type CALL_AUTO, mobile-watch type GUARDIAN.
        oldAdmin.setContactType(ContactService.ContactType.CALL_AUTO);
        oldAdmin.setMobileWatchType(ContactService.MobileWatchType.GUARDIAN);

        // The demotion is saved first, then the new admin is looked up from its key, promoted and
        // saved; both updates go by mobile-watch id, and neither Boolean is checked before the
        // next step.
        Observable
                .just(oldAdmin)// 变为普通成员
                .map(dao.updateContactByMobileWatchIdFunc())
                .map(new Func1<Boolean, DbContact>() {
                    @Override
                    public DbContact call(Boolean aBoolean) {
                        return returnNewContact(aBoolean);
                    }

                    public DbContact returnNewContact(Boolean aBoolean){
                        return newAdmin;
                    }
                })
                .map(dao.queryByMobileIdAndWatchIdFunc())
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact dbContact) {
                        return makeAdmin(dbContact);
                    }

                    public DbContact makeAdmin(DbContact contactToBeAdmin) {
                        contactToBeAdmin.setContactType(ContactService.ContactType.ADMIN);
                        contactToBeAdmin.setMobileWatchType(ContactService.MobileWatchType.ADMIN);
                        return contactToBeAdmin;
                    }
                })
                .map(dao.updateContactByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.w("changeAdmin2NormalLogic fail error = " + e.getMessage());
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        notifyUpdateContact(context, newAdmin.getWatchId());

                        ContactEventBusData busData = new ContactEventBusData();
                        busData.setType(8);
                        EventBus.getDefault().post(busData);
                    }
                });
    }

    /**
     * 好友人员变更处理
     * @param context
     * @param imMessage
     */
    public static void dealFriendMessage(final Context context, final ImMessage imMessage) {
        final ImWatchFriendData data = JSONUtil.fromJSON(imMessage.getContent(), ImWatchFriendData.class);
        if (data == null || data.getAction() == null) {
            return;
        }

        // The action is unboxed, so a push without an action is dropped above, as in
        // dealContactMessage.
        switch (data.getAction()) {
            // 新增朋友
            case 0:
                addLittleFriend(context, data);
                break;
            //修改
            case 1:
                updateLittleFriend(context, data);
                break;
            // 刷新朋友列表
            case 2:
                // Action 2 deletes the friend row whose friend server id equals the payload id;
                // see refreshFriendList.
                refreshFriendList(context, data);
                break;
            default:
                break;
        }
    }

    /**
     * Adds a friend watch as a LITTLE_FRIEND contact of this watch, with the friend's phone number
     * as the long number and its name as both the shown and the original name.
     */
    private static void addLittleFriend(final Context context, final ImWatchFriendData data) {
        // 保存朋友手表到DB
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(data.getWatchId());
        dbContact.setFriendWatchId(data.getFriendId());
        dbContact.setFriendServerId(data.getId());
        dbContact.setFriendWatchNumber(data.getPhoneNum());
        dbContact.setFriendName(data.getFriendName());
        dbContact.setFriendOriginalName(data.getFriendName());
        dbContact.setFriendIcon(data.getIcon());
        // When the push has an icon, the head key is the bind number plus "_1"; for example bind
        // number 123 gives 123_1. downloadFriendHead and dealFriendModifyHisHead build the same
        // key.
        if(data.getIcon() != null) {
            dbContact.setCustomIcon(data.getBindNumber() + "_1");
        }
        dbContact.setFriendBindNumber(data.getBindNumber());
        dbContact.setContactType(ContactService.ContactType.LITTLE_FRIEND);
        dbContact.setSalutation(data.getFriendName());
        dbContact.setLongNumber(data.getPhoneNum());
        // The contact id reuses the friend server id, which the update and refresh paths also key
        // on.
        dbContact.setContactId(data.getId());
        final DbContact friendContact = dbContact;

        final ContactDao contactDao = new ContactDao(context);

        // First removes rows that duplicate this friend by number, then saves keyed by friend
        // server id, then starts the head download. The head step runs whatever the save returned,
        // and the save result still reaches createResultSubscriber.
        Observable
                .just(friendContact)
                .map(contactDao.deleteDuplicateByNumberFunc())
                .map(contactDao.saveContactByFriendServerIdFunc())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        downloadFriendHead(context, data, friendContact);
                        return aBoolean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Applies a friend's changed name and icon to the row found by this watch id and the friend's
     * watch id, then saves it by friend server id.
     */
    private static void updateLittleFriend(final Context context, final ImWatchFriendData data) {
        final ContactDao dao = new ContactDao(context);

        //查询
        DbContact dbContact = new DbContact();
        dbContact.setWatchId(data.getWatchId());
        dbContact.setFriendWatchId(data.getFriendId());

        Observable
                .just(dbContact)
                .map(dao.queryByWatchIdAndFriendWatchIdFunc())
                .first(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return isContactPresent(contact);
                    }

                    public Boolean isContactPresent(DbContact contact){
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact){
                        return applyFriendChanges(contact);
                    }

                    public DbContact applyFriendChanges(DbContact dbContact){
                        if (!TextUtils.isEmpty(data.getFriendName())) {
                            dbContact.setFriendName(data.getFriendName());
                            // An empty original name is seeded with the new name, so the first
                            // name given to a friend with none is not marked as a remark.
                            if(TextUtils.isEmpty(dbContact.getFriendOriginalName())) {
                                dbContact.setFriendOriginalName(data.getFriendName());
                            }
                            // A name that differs from the original sets the remark flag to 1. For
                            // example, with original Tom, a push of Tommy marks a remark, while a
                            // push of Tom leaves the flag as it was.
                            if(!dbContact.getFriendOriginalName().equals(data.getFriendName())) {
                                dbContact.setRemarkFriendName(1);
                            }
                            dbContact.setSalutation(data.getFriendName());
                        }
                        // The icon fields are replaced from the push before the update below, so
                        // the saved row carries them.
                        downloadFriendHead(context, data, dbContact);
                        return dbContact;
                    }
                })
                .map(dao.updateContactByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Deletes by the payload id as friend server id and refreshes the list whatever the delete
     * returned.
     */
    private static void refreshFriendList(final Context context, final ImWatchFriendData data) {
        final ContactDao contactDao = new ContactDao(context);

        Observable
                .just(data.getId())
                .map(contactDao.deleteByFriendServerIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, data.getWatchId()));
    }

    /**
     * Reloads the watch's contacts asynchronously. On success it fires event 6 with a one-entry
     * map from watch id to that list, then event 9 with the watch id. A failed load is only logged
     * and fires neither event.
     */
    private static void notifyUpdateContact(final Context context, final String watchId) {
        LogUtil.v("notifyUpdateContact called!");

        ContactServiceImpl.getInstance(context)
                .getContactsWithDiffApplyByWatchIdAsync(watchId, new IContactService.OnGetContactDiffApplyListener() {
            @Override
            public void onSuccess(List<DbContact> contacts) {
                Map<String, List<DbContact>> contactMap = new HashMap<>();
                contactMap.put(watchId, contacts);

                EventObserver.activateEvent(contactMap, 6);
                EventObserver.activateEvent(watchId, 9);
            }

            @Override
            public void onFail(Exception e) {
                LogUtil.w("getContactsWithDiffApplyByWatchId fail ex = " + e.getMessage());
            }
        });
    }

    /**
     * Overwrites the row's friend icon and custom icon with the push values, nulls included. When
     * only icon is sent, the custom icon falls back to bind number plus "_1". A download is
     * started only when a custom icon results, and the row is changed in memory without being
     * saved here.
     */
    private static void downloadFriendHead(final Context context, final ImWatchFriendData data, final DbContact dbContact) {
        if(data == null){
            return;
        }

        String icon = data.getIcon();
        String customIcon = data.getCustomIcon();

        dbContact.setFriendIcon(icon);
        dbContact.setCustomIcon(customIcon);

        if(icon != null && customIcon == null){
            dbContact.setCustomIcon(data.getBindNumber() + "_1");
        }

        if(dbContact.getCustomIcon() != null) {
            LogUtil.i("To download litter friend Head customIcon = " + dbContact.getCustomIcon());
            new LittleFriendHeadManager(context).refreshContactHead(dbContact, 10000, false);
        }
    }

    /**
     * 朋友修改自己头像
     * @param context
     * @param imMessage
     */
    public static void dealFriendModifyHisHead(final Context context, final ImMessage imMessage) {
        if(context == null || imMessage == null){
            return;
        }

        final ImFriendModifyBabyHeadData data = JSONUtil.fromJSON(imMessage.getContent(),ImFriendModifyBabyHeadData.class);
        if (data == null) {
            return;
        }

        final String watchId = imMessage.getWatchId();
        final String friendId = data.getFriendId();
        // The head key, for example 456_1 for bind number 456, matches the key addLittleFriend
        // stores for this friend.
        final String headKey = data.getBindNumber() + "_1";

        final DbContact dbContact = new DbContact();
        dbContact.setWatchId(watchId);
        dbContact.setFriendWatchId(friendId);

        final ContactDao dao = new ContactDao(context);

        Observable
                .just(dbContact)
                .map(dao.queryByWatchIdAndFriendWatchIdFunc())
                .first(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return isContactPresent(contact);
                    }

                    public Boolean isContactPresent(DbContact contact){
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact query) {
                        return updateFriendHead(query);
                    }

                    public Boolean updateFriendHead(DbContact query){
                        String customIcon = query.getCustomIcon();

                        // A key prefixed with "default_" is compared without that prefix; for
                        // example default_456_1 becomes 456_1 and so counts as the same key.
                        if(customIcon != null && customIcon.startsWith("default")) {
                            customIcon = customIcon.replace("default_", "").trim();
                        }

                        // The head is refreshed only when the stored key is missing or equals the
                        // new key. A friend whose custom icon holds another key keeps it, and the
                        // map returns false.
                        if (customIcon == null || customIcon.equals(headKey)) {
                            //更新头像
                            query.setCustomIcon(headKey);

                            //重新设置并下载新头像
                            String savePath = PhoneFolderManager.getContactHeadImagePath(query.getContactId());
                            // The cached image path falls back to the friend default path; the
                            // chosen file is deleted so the refresh fetches a fresh image.
                            if (TextUtils.isEmpty(savePath)) {
                                // 从默认的图片拿
                                savePath = PhoneFolderManager.getFriendDefaultHeadImagePath(query.getContactId());
                            }
                            if (!TextUtils.isEmpty(savePath)) {
                                File saveFile = new File(savePath);
                                saveFile.delete();
                            }
                            new LittleFriendHeadManager(context).refreshContactHead(query, 10000, false);
                            // True or false, createResultSubscriber still refreshes the contact
                            // list; only a missing row stops the chain in onError.
                            return true;
                        }
                        return false;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, imMessage.getWatchId()));
    }

    /**
     * 朋友修改自己名字
     * @param context
     * @param imMessage
     */
    public static void dealFriendModifyHisName(final Context context, final ImMessage imMessage) {
        if(context == null || imMessage == null){
            return;
        }

        final ImFriendModifyBabyNameData data = JSONUtil.fromJSON(imMessage.getContent(), ImFriendModifyBabyNameData.class);
        if (data == null) {
            return;
        }

        //朋友ID
        final String watchId = imMessage.getWatchId();
        final String friendId = data.getFriendId();

        final DbContact dbContact = new DbContact();
        dbContact.setWatchId(watchId);
        dbContact.setFriendWatchId(friendId);

        final ContactDao dao = new ContactDao(context);

        Observable
                .just(dbContact)
                .map(dao.queryByWatchIdAndFriendWatchIdFunc())
                .first(new Func1<DbContact, Boolean>() {
                    @Override
                    public Boolean call(DbContact contact) {
                        return isContactPresent(contact);
                    }

                    public Boolean isContactPresent(DbContact contact){
                        return contact != null;
                    }
                })
                .map(new Func1<DbContact, DbContact>() {
                    @Override
                    public DbContact call(DbContact contact) {
                        return renameFriend(contact);
                    }

                    public DbContact renameFriend(DbContact query) {
                        // The friend's own name is always kept as the original name, even when the
                        // shown name below is left alone.
                        query.setFriendOriginalName(data.getName());

                        // 检测是否有备注名字
                        if(query.getRemarkFriendName() == null ||
                                (query.getRemarkFriendName() != null
                                        && query.getRemarkFriendName() == ContactService.FriendNameRemarkType.NAME)){
                            // The shown name follows the rename only when there is no remark flag
                            // or it equals NAME; otherwise the shown name is kept. The row is then
                            // saved by friend watch id.
                            query.setFriendName(data.getName());
                        }
                        return query;
                    }
                })
                .map(dao.updateContactByFriendWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createResultSubscriber(context, imMessage.getWatchId()));
    }

    /**
     * Event 4 carries a one-entry map from watch id to the unbound mobile id.
     */
    private static void notifyUnbindEvent(String watchId, ImUnbindData unbindData) {
        if(watchId == null){
            return;
        }

        Map<String, String> eventData = new HashMap<>();
        eventData.put(watchId, unbindData.getMobileId());
        EventObserver.activateEvent(eventData, 4);
    }

    /**
     * Event 5 carries only the watch id of the dismissed family.
     */
    private static void notifyDismissFamily(String watchId) {
        if(watchId == null){
            return;
        }

        EventObserver.activateEvent(watchId, 5);
    }

    /**
     * Parses the push content a second time, as ImApplyBindData, and saves the bound phone as a
     * contact keyed by mobile-watch id.
     */
    private static void addApplyBindContact(Context context, final ImMessage imMessage) {
        final ImApplyBindData imApplyBindData = JSONUtil.fromJSON(imMessage.getContent(), ImApplyBindData.class);
        if (imApplyBindData == null) {
            return;
        }

        final DbContact dbContact = new DbContact();
        dbContact.setMobileId(imApplyBindData.getMobileId());
        dbContact.setWatchId(imMessage.getWatchId());
        dbContact.setMobileWatchId(imApplyBindData.getId());
        dbContact.setSalutation(imApplyBindData.getSalutation());
        // The payload type goes through Integer.valueOf for NetModelConvert, while the admin check
        // below compares it with NetRelationType.ADMIN.
        dbContact.setMobileWatchType(NetModelConvert.toRelationType(Integer.valueOf(imApplyBindData.getType())));
        if(NetRelationType.ADMIN.equals(imApplyBindData.getType())) {
            dbContact.setAutoCall(1);//管理员默认自动接听功能
        }

        //App同步联系人，保存mobileId
        ContactDao contactDao = new ContactDao(context);

        // Saved keyed by mobile-watch id; errors are dropped without a log and no refresh or event
        // follows.
        Observable
                .just(dbContact)
                .map(contactDao.saveContactByMobileWatchIdFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable e) { }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // 通知更新家人信息
                        notifyUpdateContact(context, imMessage.getWatchId());

                        // EventBus type 2 carries a one-item list holding the bound mobile id and
                        // is posted after the refresh request.
                        List<String> mobileIds = new ArrayList<>();
                        mobileIds.add(dbContact.getMobileId());
                        ContactEventBusData eventData = new ContactEventBusData(2, mobileIds);
                        EventBus.getDefault().post(eventData);
                    }
                });
    }

    /**
     * 处理批量导入联系人
     * @param context
     * @param imMessage
     */
    public static void dealBatchImportContactMessage(Context context, ImMessage imMessage) {
        ImBatchContactData data = JSONUtil.fromJSON(imMessage.getContent(), ImBatchContactData.class);
        if (data == null) {
            return;
        }

        // The watch id is taken from the payload body, not the envelope. An import push only
        // triggers a full reload of the watch's family data through ContactServiceImpl.
        String watchId = data.getWatchId();
        if(TextUtils.isEmpty(watchId)) {
            return;
        }

        ContactServiceImpl.getInstance(context).getFamilyData(watchId);
    }

    /**
     * 处理联系人的排序，即联系人在表里的顺序
     * @param context
     * @param imMessage
     */
    public static void dealContactSortMessage(final Context context, ImMessage imMessage) {

        ImContactSortData data = JSONUtil.fromJSON(imMessage.getContent(), ImContactSortData.class);
        if(data == null ) {
            return;
        }

        String watchId = imMessage.getWatchId();
        data.setWatchId(watchId);

        final List<ImContactSortContent> sortContents = data.getSorts();
        // An empty or missing sort list, or a missing watch id, changes nothing and posts no
        // event.
        if(TextUtils.isEmpty(watchId) || sortContents == null || sortContents.isEmpty()) {
            return;
        }

        final ContactDao dao = new ContactDao(context);

        // Entries are handled one by one on the io scheduler. Each entry's contact is looked up by
        // id, gets the entry's sort number and is saved, and an unknown id emits null and is
        // skipped. After the last entry, onCompleted posts EventBus type 18. If any lookup or
        // update throws, onError swallows it and no event is sent.
        Observable
                .from(sortContents)
                .map(new Func1<ImContactSortContent, DbContact>() {
                    @Override
                    public DbContact call(ImContactSortContent content){
                        return sortContact(content);
                    }

                    public DbContact sortContact(ImContactSortContent content){
                        String contactId = content.getId();
                        DbContact contact = dao.queryByContactId(contactId);
                        if (contact != null) {
                            contact.setSortSn(content.getSn());
                            dao.updateByContactId(contact);
                        }
                        return contact;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onNext(Object o) {
                        DbContact dbContact = (DbContact) o;
                        handleSorted(dbContact);
                    }

                    @Override
                    public void onCompleted() {
                        postContactSortEvent();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    public void handleSorted(DbContact dbContact){}
                });
    }

    /**
     * Posted once per sort push, after every sort entry has been written.
     */
    private static void postContactSortEvent() {
        ContactEventBusData data = new ContactEventBusData();
        data.setType(18);
        EventBus.getDefault().post(data);
    }

    /**
     * Fires event 409 with true; dispatchContactAction calls it for every add push, before the add
     * is saved.
     */
    public static void dealContactRedPoint(){
        EventObserver.activateEvent(true, 409);
    }
}
