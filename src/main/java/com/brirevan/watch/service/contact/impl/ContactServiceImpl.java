/*
 * Keeps a watch's contact list in step between the server and the local contact database, and
 * answers local queries over the stored contacts. A full load chains four requests: contacts, then
 * mobile–watch relations, then watch friend relations, then mobile accounts. Each request is
 * started from the previous one's onNext, and ContactFix merges the four results before the
 * watch's stored contacts are replaced and results or failures are posted on EventBus. Create,
 * update, delete and sort call the server first and write the change to the database only after it
 * succeeds, then report through the caller's listener. The shared dbTag flag is reset when a full
 * load starts; if it is true when the merged contacts are ready, that load leaves the database
 * alone.
 */
package com.brirevan.watch.service.contact.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.common.internal.Throwables;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.FunSupportUtil;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.watch.dao.account.mobilewatch.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.dao.contact.interfaces.IContactSyncStatus;
import com.brirevan.watch.eventbus.homepage.WatchBindStatusEvent;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.watch.net.watch.bean.account.NetMobileWatch;
import com.brirevan.component.api.account.bean.NetWatchAccount;
import com.brirevan.watch.net.watch.bean.contact.NetContact;
import com.brirevan.watch.net.watch.bean.contact.NetContactImport;
import com.brirevan.watch.net.watch.bean.contact.NetContactInfo;
import com.brirevan.watch.net.watch.bean.contact.NetSortContact;
import com.brirevan.watch.net.watch.bean.contact.NetSortContactList;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyParams;
import com.brirevan.watch.net.watch.bean.remoteadd.NetFriendApplyResult;
import com.brirevan.watch.net.watch.http.account.MobileWatchHttpServiceProxy;
import com.brirevan.watch.net.watch.http.contact.ContactHttpServiceProxy;
import com.brirevan.watch.net.watch.http.contact.WatchFriendHttpServiceProxy;
import com.brirevan.watch.net.watch.http.remoteadd.RemoteAddHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.account.MobileWatchService;
import com.brirevan.watch.service.account.StateManager;
import com.brirevan.account.service.impl.MobileWatchServiceImpl;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.helper.ContactFix;
import com.brirevan.watch.service.contact.helper.ContactHeadManager;
import com.brirevan.watch.shared.SharedTool;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.common.util.VersionUtil;
import com.brirevan.watch.view.contact.bussiness.ContactLoadingStateUtil;
import com.brirevan.watch.view.contact.bussiness.ContactMobileWatchUtil;
import com.brirevan.contact.event.ContactEventBusData;
import com.brirevan.watch.view.remoteadd.bean.FriendApply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Callers reach this through getInstance; the private constructor keeps construction inside the
 * ServiceFactory path.
 */
public class ContactServiceImpl extends BusinessService implements ContactService {

  private ContactDao contactDao;
  private ContactHttpServiceProxy contactHttpServiceProxy;
  private RemoteAddHttpServiceProxy remoteAddHttpServiceProxy;
  private MobileWatchHttpServiceProxy mMobileWatchHttpServiceProxy;
  private WatchFriendHttpServiceProxy mWatchFriendHttpServiceProxy;

  /**
   * Shared by every load in flight on this instance. It is reset to false at the start of each
   * full load and read once the merged contacts are built.
   */
  private boolean dbTag = false;

  /**
   * The DAO and the four HTTP proxies are all built on the same context and are held for the life
   * of the service.
   */
  private ContactServiceImpl(Context context) {
    super(context);
    contactDao = new ContactDao(context);
    contactHttpServiceProxy = new ContactHttpServiceProxy(context);
    remoteAddHttpServiceProxy = new RemoteAddHttpServiceProxy(context);
    mMobileWatchHttpServiceProxy = new MobileWatchHttpServiceProxy(context);
    mWatchFriendHttpServiceProxy = new WatchFriendHttpServiceProxy(context);
  }

  /**
   * Returns whatever ServiceFactory holds for this class, cast to the interface.
   */
  public static ContactService getInstance(Context context) {
    return (ContactService) ServiceFactory.getBusinessService(context, ContactServiceImpl.class);
  }

  /**
   * Full load that stores contacts but skips custom-icon downloads and little-friend icon keys.
   */
  @Override
  public void getBaseContactData(String watchId){
    getContactData(watchId, true);
  }

  /**
   * Full load that also downloads custom contact icons and saves little-friend icon keys before
   * the database is replaced.
   */
  @Override
  public void getFamilyData(String watchId){
    getContactData(watchId, false);
  }

  /**
   * First step of the load chain; the watchId and isOnlyBaseData flag are carried through every
   * later step unchanged.
   */
  private void getContactData(final String watchId, final boolean isOnlyBaseData){

    // Cleared here so that only changes during this load can stop it from writing the merged
    // contacts.
    dbTag = false;

    // Cleared again by an HTTP error in the contacts, relations or accounts step, or by
    // dealNetData after a successful save.
    ContactLoadingStateUtil.getInstance().setLoading(true);
    // Results are moved to the main thread, so the next request in the chain is started from
    // there.
    contactHttpServiceProxy.getContacts(watchId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<NetContact>>() {
          @Override
          public void onNext(List<NetContact> netContacts) {
            super.onNext(netContacts);
            // Each step passes along every list gathered so far, so the last step has all of them
            // for ContactFix.
            getListMobileWatches(watchId, netContacts, isOnlyBaseData);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            ContactLoadingStateUtil.getInstance().setLoading(false);
            // A failure here ends the chain: no relations are fetched and the stored contacts stay
            // as they were.
            EventBus.getDefault().post(new EventBusData(10, codeWapper));
          }
        });
  }

  /**
   * Second step: fetches mobile–watch relations; failure ends the chain the same way as the
   * contacts step.
   */
  private void getListMobileWatches(final String watchId, final List<NetContact> netContacts,
      final boolean isOnlyBaseData){
    mMobileWatchHttpServiceProxy.getMobileWatchsByWatchId(watchId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<NetMobileWatch>>() {
          @Override
          public void onNext(List<NetMobileWatch> netMobileWatches) {
            super.onNext(netMobileWatches);
            getListWatchFriends(watchId, netContacts, netMobileWatches, isOnlyBaseData);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            ContactLoadingStateUtil.getInstance().setLoading(false);
            EventBus.getDefault().post(new EventBusData(10, codeWapper));
          }
        });
  }

  /**
   * Third step; unlike the others, its failure does not end the chain.
   */
  private void getListWatchFriends(final String watchId, final List<NetContact> netContacts,
      final List<NetMobileWatch> netMobileWatches, final boolean isOnlyBaseData) {
    mWatchFriendHttpServiceProxy.getWatchFriendRelation(watchId)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<List<NetWatchFriendBean>>(){
          @Override
          public void onNext(List<NetWatchFriendBean> netWatchFriends) {
            super.onNext(netWatchFriends);
            getListMobileAccounts(watchId, netContacts, netMobileWatches, netWatchFriends,
                isOnlyBaseData);
            // Pending friend applications are fetched alongside the accounts step, whether or not
            // the relation request succeeded.
            getRemoteApplyWatchFriendAsync(watchId);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            // Continues with a null friend list, so ContactFix builds contacts without watch
            // friend relations.
            getListMobileAccounts(watchId, netContacts, netMobileWatches, null, isOnlyBaseData);
            getRemoteApplyWatchFriendAsync(watchId);
          }
        });
  }

  /**
   * There is no observeOn, so onNext runs on whatever thread the proxy's observable delivers on.
   * Errors post nothing.
   */
  @Override
  public void getRemoteApplyWatchFriendAsync(String watchId){
    NetFriendApplyParams netFriendApplyParams = new NetFriendApplyParams();
    netFriendApplyParams.setWatchId(watchId);
    remoteAddHttpServiceProxy.getReceiveApply(netFriendApplyParams)
        .subscribe(new HttpSubscriber<List<NetFriendApplyResult>>() {
          @Override
          public void onNext(List<NetFriendApplyResult> netFriendApplyResults) {
            super.onNext(netFriendApplyResults);

            List<FriendApply> friendApplies = new ArrayList<FriendApply>();
            // A null response still posts code 4 with an empty list, so listeners always get a
            // list on success.
            if(netFriendApplyResults != null){
              for(NetFriendApplyResult netFriendApplyResult : netFriendApplyResults){
                NetWatchAccount netWatchAccount = netFriendApplyResult.getWatchAccount();
                // Entries without a watch account are dropped; for example, three results with one
                // null account yield two FriendApply items.
                if(netWatchAccount != null){
                  FriendApply friendApply = new FriendApply();
                  friendApply.setWatchId(netWatchAccount.getId());
                  friendApply.setNumber(netWatchAccount.getNumber());
                  friendApply.setBindNumber(netWatchAccount.getBindNumber());
                  friendApply.setName(netWatchAccount.getName());
                  friendApply.setAccountId(netFriendApplyResult.getAccountId());
                  friendApplies.add(friendApply);
                }
              }
            }
            EventBus.getDefault().post(new ContactEventBusData(4, friendApplies));
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);

          }
        });
  }

  /**
   * Null input returns null rather than an observable, so callers must check before subscribing.
   * Otherwise the proxy's observable is returned unsubscribed, leaving threading and subscription
   * to the caller.
   */
  @Override
  public Observable<Object> batchImportContactAsync(NetContactImport netContactImport){
    if(netContactImport == null){
      return null;
    }
    return contactHttpServiceProxy.batchImportContact(netContactImport);
  }

  /**
   * A null or empty sort list reports success without contacting the server.
   */
  @Override
  public void sortContactAsync(final NetSortContactList sortContactList,
      final OnSortContactListener listener) {
    if(sortContactList != null && sortContactList.getSortContacts() != null
        && !sortContactList.getSortContacts().isEmpty()) {
      // No observeOn here; updateSortContact2Db sets its own schedulers.
      contactHttpServiceProxy.sortContact(sortContactList).subscribe(new HttpSubscriber<Object>() {
        @Override
        public void onNext(Object o) {
          super.onNext(o);
          List<NetSortContact> netSortContacts = sortContactList.getSortContacts();
          // Uses the list that was sent, not server data, to write the new order locally.
          updateSortContact2Db(netSortContacts, listener);
        }

        @Override
        public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
          super.onHttpError(e, codeWapper);
          if(listener != null) {
            listener.onFail(codeWapper);
          }
        }
      });
    } else {
      if(listener != null) {
        listener.onSuccess();
      }
    }
  }

  /**
   * Pipeline: contact ids, non-null only, looked up in the DAO, adjusted by
   * ContactMobileWatchUtil, nulls dropped, sortSn copied from the matching entry, then updated by
   * contact id.
   */
  private void updateSortContact2Db(final List<NetSortContact> netSortContacts,
      final OnSortContactListener listener){
    if(netSortContacts == null || netSortContacts.isEmpty()) {
      if(listener != null) {
        listener.onSuccess();
      }
    } else {

      Observable.from(netSortContacts)
          .map(new Func1<NetSortContact, String>() {
            @Override
            public String call(NetSortContact netSortContact) {
              return netSortContact.getId();
            }
          })
          .filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String contactId) {
              return contactId != null;
            }
          })
          .map(contactDao.queryByContactIdFunc())
          .map(ContactMobileWatchUtil.updateContactByMobileWatch(context))
          .filter(new Func1<DbContact, Boolean>() {
            @Override
            public Boolean call(DbContact dbContact) {
              return dbContact != null;
            }
          })
          .map(new Func1<DbContact, DbContact>() {
            @Override
            public DbContact call(DbContact dbContact) {
              // Linear search for the first entry with the same id, so n contacts cost up to n×n
              // comparisons. For example, entries A with sn 1 and B with sn 2 give stored contact
              // B sortSn 2.
              for (NetSortContact netSortContact : netSortContacts) {
                if (dbContact.getContactId().equals(netSortContact.getId())) {
                  dbContact.setSortSn(netSortContact.getSn());
                  break;
                }
              }
              return dbContact;
            }
          })
          .map(contactDao.updateByContactIdFunc())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<Boolean>() {
            // Success is reported once the whole stream completes; the per-contact update results
            // in onNext are not checked.
            @Override
            public void onCompleted() {
              if(listener != null) {
                listener.onSuccess();
              }
            }

            // An error in any stage ends the stream here without calling the listener.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(Boolean result) {

            }
          });
    }
  }

  /**
   * Last step of the load chain. With no observeOn, its callbacks run on whatever thread the
   * proxy's observable delivers on.
   */
  private void getListMobileAccounts(final String watchId, final List<NetContact> netContacts,
      final List<NetMobileWatch> netMobileWatches, final List<NetWatchFriendBean> netWatchFriends,
      final boolean isOnlyBaseData){
    mMobileWatchHttpServiceProxy.getMobilesByWatchId(watchId)
        .subscribe(new HttpSubscriber<List<NetMobileAccount>>() {
          @Override
          public void onNext(List<NetMobileAccount> netMobileAccounts) {
            super.onNext(netMobileAccounts);
            // With no current user the load stops silently: no event is posted and the loading
            // flag is left as it is.
            MobileAccount currentUser = StateManager.getStateManager().getCurrentUser(context);
            if(currentUser == null) {
              return;
            }

            // ContactFix combines all four lists using the current user's mobile id;
            // netWatchFriends may be null after a relation failure.
            ContactFix contactFix = new ContactFix(context, netContacts, netMobileWatches,
                netWatchFriends, netMobileAccounts, currentUser.getMobileId());
            List<DbContact> contacts = contactFix.getContacts();
            // Icon work runs before the dbTag check, so it happens even when the database write is
            // skipped.
            if(!isOnlyBaseData){
              downloadContactCustomIcon(contacts);
              saveLittleFriendsOriginIcon(contacts);
            }

            //  数据库已经改变了，不处理
            if(dbTag){
              LogUtil.d(">>>> contact db has change when load success");
              return;
            }

            // Reached only while dbTag is still false.
            updateContactDbWhenGetFamilyDataSuccess(contacts, netMobileWatches, watchId);

          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            ContactLoadingStateUtil.getInstance().setLoading(false);
            EventBus.getDefault().post(new EventBusData(10, codeWapper));
          }
        });
  }

  /**
   * Replaces every stored contact of the watch with the merged list, then hands off to
   * dealNetData.
   */
  private void updateContactDbWhenGetFamilyDataSuccess(final List<DbContact> contacts,
      final List<NetMobileWatch> netMobileWatches, final String watchId) {

    // An empty merge posts code 10 with a blank CodeWapper and keeps the old stored contacts,
    // rather than wiping them.
    if(contacts == null || contacts.isEmpty()){
      CodeWapper codeWapper = new CodeWapper();
      EventBus.getDefault().post(new EventBusData(10, codeWapper));
      return;
    }

    // Deleting by watch id before saving makes contacts that the server no longer returns
    // disappear locally.
    Observable.just(watchId)
        .map(contactDao.deleteByWatchIdFunc())
        .map(new Func1<Boolean, List<DbContact>>() {
          @Override
          public List<DbContact> call(Boolean aBoolean) {
            return contacts;
          }
        })
        .map(contactDao.saveContactsFunc())
        .map(new Func1<Boolean, Boolean>() {
          @Override
          public Boolean call(Boolean aBoolean) {
            if(aBoolean){
              dealNetData(watchId, contacts, netMobileWatches);
            }
            return aBoolean;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<Boolean>() {
          @Override
          public void onNext(Boolean result){
            LogUtil.i("do net data over:" + result);
          }
        });
  }

  /**
   * Runs on the io thread after a successful save, so the EventBus posts below are made from that
   * thread.
   */
  private void dealNetData(final String watchId, final List<DbContact> contacts,
      final List<NetMobileWatch> netMobileWatches) {

    //保存手机与手表的关系
    List<MobileWatch> mobileWatchs = NetModelConvert.toMobileWatchs(netMobileWatches);
    // Relations are stored before any event is posted, so subscribers reacting to the events can
    // read them.
    MobileWatchServiceImpl.getInstance(context).createOrUpdate(mobileWatchs);

    //过滤管理员不允许出现的联系人
    List<DbContact> newContacts = ContactFix.fitlerAdminApply(contacts);

    // Single-entry map keyed by watch id, posted with code 9.
    Map<String, List<DbContact>> result = new HashMap<String, List<DbContact>>(2);
    result.put(watchId, newContacts);
    // Loading ends here even though the events below are still to be posted.
    ContactLoadingStateUtil.getInstance().setLoading(false);

    //需要通知管理员过滤消息
    List<String> managerApplyMobileIds = new ArrayList<String>();
    boolean needRefreshContact = false;
    // Collects the mobile ids of APPLY_BIND relations; code 2 is posted only when at least one
    // exists, so a list of two relations with one APPLY_BIND posts one id.
    for (NetMobileWatch netMobileWatch : netMobileWatches) {
      if (ContactService.MobileWatchType.APPLY_BIND.equals(netMobileWatch.getType())) {
        //是管理员申请绑定
        managerApplyMobileIds.add(netMobileWatch.getMobileId());
        needRefreshContact = true;
      }else{
        LogUtil.i(">>>>> other type don`t need refresh contact");
      }
    }
    if(needRefreshContact) {
      EventBus.getDefault().post(new ContactEventBusData(2, managerApplyMobileIds));
    }else{
      LogUtil.i(">>>>> don`t need refresh contact");
    }

    // Posted last, code 9 with the filtered contacts and then code 15 with the watch id, in that
    // order.
    EventBus.getDefault().post(new EventBusData(9, result));
    EventBus.getDefault().post(new EventBusData(15, watchId));
  }

  /**
   * A new ContactHeadManager is made per contact, and each contact is checked separately for
   * whether its head image needs downloading.
   */
  private void downloadContactCustomIcon(List<DbContact> contacts){

    if(contacts == null || contacts.size() == 0){
      // 无联系人
      return;
    }

    for(DbContact contact : contacts){
      ContactHeadManager contactHeadManager = new ContactHeadManager(context);
      contactHeadManager.isNeedDownloadHeadImage(contact);
    }
  }

  /**
   * Only LITTLE_FRIEND contacts are stored, with friendIcon kept under the contact id; other types
   * are skipped.
   */
  private void saveLittleFriendsOriginIcon(List<DbContact> contacts) {
    if(contacts == null || contacts.isEmpty()) {
      return;
    }

    for(DbContact contact : contacts){
      if(contact.getContactType() != null
          && contact.getContactType().equals(ContactType.LITTLE_FRIEND)){
        SharedTool.getInstance(context).saveFriendHeadOriginKey(contact.getContactId(),
            contact.getFriendIcon());
      }
    }
  }

  /**
   * The server delete comes first; the local row is removed only after it succeeds.
   */
  @Override
  public void deleteContactAsync(final String contactId, final OnDeleteContactListener listener) {
    contactHttpServiceProxy.deleteContact(contactId).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<Object>() {
          @Override
          public void onNext(Object o) {
            super.onNext(o);
            // With a null listener, the local delete is skipped entirely and only a warning is
            // logged.
            if (listener != null) {
              deleteContact2Db(contactId, listener);
            } else {
              LogUtil.w("null listener");
            }
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            if (listener != null) {
              listener.onFail(codeWapper);
            } else {
              LogUtil.w("null listener");
            }
          }
        });
  }

  /**
   * An empty id or a DAO failure both report a blank CodeWapper; the DAO exception is not passed
   * on.
   */
  private void deleteContact2Db(String contactId, final OnDeleteContactListener listener) {
    if (TextUtils.isEmpty(contactId)) {
      if (listener != null) {
        listener.onFail(new CodeWapper());
      }
    } else {
      contactDao.deleteByContactId(contactId, new OnDbListener() {
        @Override
        public void onFail(Exception e) {
          if (listener != null) {
            listener.onFail(new CodeWapper());
          }
        }

        @Override
        public void onSuccess() {
          if (listener != null) {
            listener.onSuccess();
          }
        }
      });
    }
  }

  /**
   * The server assigns the contact id, which is written back into the caller's DbContact before it
   * is saved locally.
   */
  @Override
  public void createContactAsync(final DbContact contact, final OnCreateContactListener listener) {
    final NetContact netContact = NetModelConvert.toNetContact(contact);
    contactHttpServiceProxy.createContact(netContact).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<String>() {
          @Override
          public void onNext(String contactId) {
            super.onNext(contactId);
            contact.setContactId(contactId);
            createContact2Db(contact, listener);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            if (listener != null) {
              listener.onFail(codeWapper);
            } else {
              LogUtil.w("null listener");
            }
          }
        });
  }

  /**
   * The listener receives the same object the caller passed in, now carrying the server id.
   */
  private void createContact2Db(final DbContact contact, final OnCreateContactListener listener) {
    if (contact == null) {
      if (listener != null) {
        listener.onFail(new CodeWapper());
      }
    } else {
      contactDao.insertOrUpdateLogic(context, contact, new OnDbListener() {
        @Override
        public void onFail(Exception e) {
          if (listener != null) {
            listener.onFail(new CodeWapper());
          } else {
            LogUtil.w("null listener");
          }
        }

        @Override
        public void onSuccess() {
          if (listener != null) {
            listener.onSuccess(contact);
          } else {
            LogUtil.w("null listener");
          }
        }
      });
    }
  }

  /**
   * Reads every stored contact of the watch on the io scheduler and filters it with
   * ContactFix.fitlerAdminApply on the main thread. Errors pass their root cause to the listener.
   */
  @Override
  public void getContactsWithDiffApplyByWatchIdAsync(String watchId,
      final OnGetContactDiffApplyListener listener) {
    Observable.just(watchId)
        .map(contactDao.queryByWatchIdFunc())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<List<DbContact>>() {
          @Override
          public void onNext(List<DbContact> dbContacts) {
            super.onNext(dbContacts);
            List<DbContact> result = ContactFix.fitlerAdminApply(dbContacts);
            if (listener != null) {
              listener.onSuccess(result);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (listener != null) {
              listener.onFail(Throwables.getRootCause(e));
            }
          }
        });
  }

  /**
   * Synchronous; the DAO query runs on the calling thread.
   */
  @Override
  public List<DbContact> getContactByWatchId(String watchId) {
    return contactDao.queryByWatchId(watchId);
  }

  /**
   * Same read as getContactsWithDiffApplyByWatchIdAsync, but filtered by filterForSort instead.
   */
  @Override
  public void getContactsForSortByWatchIdAsync(@NonNull String watchId,
                                               final OnGetContactDiffApplyListener listener) {
    Observable.just(watchId)
        .map(contactDao.queryByWatchIdFunc())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseSubscriber<List<DbContact>>() {
          @Override
          public void onNext(List<DbContact> dbContacts) {
            super.onNext(dbContacts);
            List<DbContact> result = filterForSort(dbContacts);
            if (listener != null) {
              listener.onSuccess(result);
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            if (listener != null) {
              listener.onFail(Throwables.getRootCause(e));
            }
          }
        });
  }

  /**
   * 排序时过滤的数据
   * @param dbContacts
   * @return
   */
  private List<DbContact> filterForSort(List<DbContact> dbContacts) {
    // A new list is returned even for null or empty input. For example, normal, APPLY and
    // SCHOOL_PAGE contacts reduce to the normal one.
    List<DbContact> contacts = new ArrayList<DbContact>();
    if (dbContacts == null || dbContacts.isEmpty()) {
      return contacts;
    }
    for (DbContact dbContact : dbContacts) {
      if (dbContact.getMobileWatchType() != null && MobileWatchService.RelationType.APPLY
          .equals(dbContact.getMobileWatchType())) {
        continue;
      }
      if (dbContact.getContactType() != null && ContactType.SCHOOL_PAGE
          .equals(dbContact.getContactType())) {
        continue;
      }
      contacts.add(dbContact);
    }
    return contacts;
  }

  /**
   * 获取已有号码除申请绑定
   * @param watchId
   */
  @Override
  public List<String> getAllNumberWithOutApplyFromDb(String watchId){
    // Synchronous read. An empty watch id or no stored contacts gives an empty list.
    List<String> serialNumbers = new ArrayList<String>();
    if (TextUtils.isEmpty(watchId)) {
      return serialNumbers;
    }
    List<DbContact> dbContacts = contactDao.queryByWatchId(watchId);
    if (dbContacts == null || dbContacts.isEmpty()) {
      return serialNumbers;
    }
    // Skips APPLY_BIND and REFUSE_BIND contacts and collects long then short numbers in first-seen
    // order without duplicates. Two contacts sharing one long number contribute it once.
    for (DbContact dbContact : dbContacts) {
      if (dbContact.getMobileWatchType() != null && (
          dbContact.getMobileWatchType().equals(MobileWatchType.APPLY_BIND)
              || dbContact.getMobileWatchType().equals(MobileWatchType.REFUSE_BIND))) {
        continue;
      }
      if (!TextUtils.isEmpty(dbContact.getLongNumber()) && !serialNumbers
          .contains(dbContact.getLongNumber())) {
        serialNumbers.add(dbContact.getLongNumber());
      }
      if (!TextUtils.isEmpty(dbContact.getShortNumber()) && !serialNumbers
          .contains(dbContact.getShortNumber())) {
        serialNumbers.add(dbContact.getShortNumber());
      }
    }

    return serialNumbers;
  }

  @Override
  public List<DbContact> getContact4AddShortNumber(String watchId, WatchAccount watchAccount) {
    // Candidates for a new short number: empty for an empty watch id or no stored contacts.
    List<DbContact> contacts = new ArrayList<DbContact>();
    if (TextUtils.isEmpty(watchId)) {
      return contacts;
    }
    List<DbContact> dbContacts = contactDao.queryByWatchId(watchId);
    if (dbContacts == null || dbContacts.isEmpty()) {
      return contacts;
    }
    for (DbContact dbContact : dbContacts) {
      if (dbContact.getMobileWatchType() != null && (
          dbContact.getMobileWatchType().equals(MobileWatchType.APPLY_BIND)
              || dbContact.getMobileWatchType().equals(MobileWatchType.REFUSE_BIND))) {
        continue;
      }
      // A contact with its own short number or a friend short number already has one and is
      // skipped.
      if (!TextUtils.isEmpty(dbContact.getShortNumber())
          || !TextUtils.isEmpty(dbContact.getFriendShortNumber())) {
        continue;
      }
      if (TextUtils.isEmpty(dbContact.getLongNumber())) {
        continue;
      }

      // School-page contacts are excluded. Little friends are also excluded for Y01 watches, and
      // for Y02 watches whose non-null firmware VersionUtil ranks below "1.11"; a null firmware
      // keeps them.
      if (ContactType.SCHOOL_PAGE.equals(dbContact.getContactType())) {
        continue;
      }

      // Y01手表不显示小伙伴
      if (FunSupportUtil.isY01(watchAccount)
          && ContactType.LITTLE_FRIEND.equals(dbContact.getContactType())) {
        continue;
      }

      // Y02手表固件版本1.11以下不显示小伙伴。
      if (FunSupportUtil.isY02(watchAccount)
          &&  watchAccount.getFirmware() != null
          && VersionUtil.compare(watchAccount.getFirmware(), "1.11") < 0
          && ContactType.LITTLE_FRIEND.equals(dbContact.getContactType())) {
        continue;
      }

      contacts.add(dbContact);
    }
    return contacts;
  }

  /**
   * The listener receives the contact converted from the server's response, not from the request.
   */
  @Override
  public void updateContactInfoAsync(NetContactInfo contactInfo,
      final OnUpdateContactInfoListener listener) {
    contactHttpServiceProxy.updateContactInfo(contactInfo)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new HttpSubscriber<NetContactInfo>() {
          @Override
          public void onNext(NetContactInfo contactInfo) {
            super.onNext(contactInfo);
            DbContact contact = NetModelConvert.toContact(contactInfo);
            updateContactInfo2Db(contact, listener);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            super.onHttpError(e, codeWapper);
            if (listener != null) {
              listener.onFail(codeWapper);
            } else {
              LogUtil.w("null listener");
            }
          }
        });
  }

  /**
   * Same upsert and listener handling as createContact2Db, with DAO failures reported as a blank
   * CodeWapper.
   */
  private void updateContactInfo2Db(final DbContact contact,
      final OnUpdateContactInfoListener listener) {
    if (contact == null) {
      if (listener != null) {
        listener.onFail(new CodeWapper());
      }
    } else {
      contactDao.insertOrUpdateLogic(context, contact, new OnDbListener() {
        @Override
        public void onFail(Exception e) {
          if (listener != null) {
            listener.onFail(new CodeWapper());
          } else {
            LogUtil.w("null listener");
          }
        }

        @Override
        public void onSuccess() {
          if (listener != null) {
            listener.onSuccess(contact);
          } else {
            LogUtil.w("null listener");
          }
        }
      });
    }
  }

  /**
   * 只请求联系人数据，不请求朋友关系以及手表类型，用于判断手表绑定状态
   * @param watchId
   */
  @Override
  public void getOnlyContactDataAsync(final String watchId) {
    // Results are observed on the io scheduler, so the bind-status event is posted from there.
    // Errors are only logged.
    LogUtil.d("getOnlyContactData watchId = " + watchId);
    contactHttpServiceProxy.getContacts(watchId).observeOn(Schedulers.io())
        .subscribe(new HttpSubscriber<List<NetContact>>() {
          @Override
          public void onNext(List<NetContact> netContacts) {
            super.onNext(netContacts);
            LogUtil.d("getOnlyContactData object = " + netContacts);
            dealBindStatusByNewData(watchId, netContacts);
          }

          @Override
          public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
            LogUtil.i("getOnlyContactData fail to getContact");
            super.onHttpError(e, codeWapper);
          }
        });
  }

  /**
   * 判断绑定状态
   * @param watchId
   * @param netContacts
   */
  private void dealBindStatusByNewData(String watchId,List<NetContact> netContacts){
    // Posts exactly one event per response: STATUS_SYNC_OVER as soon as any contact has it,
    // otherwise STATUS_SYNC_NOT, and also STATUS_SYNC_NOT for an empty or null list. For example,
    // statuses null, not-synced and over give over.
    if(netContacts == null || netContacts.isEmpty()){
      WatchBindStatusEvent event =
          new WatchBindStatusEvent(watchId, IContactSyncStatus.STATUS_SYNC_NOT);
      EventBus.getDefault().post(event);
      return;
    }

    for(NetContact netContact : netContacts){
      if(netContact.getStatus() == null){
        continue;
      }
      if(IContactSyncStatus.STATUS_SYNC_OVER.equals(netContact.getStatus())){
        WatchBindStatusEvent event =
            new WatchBindStatusEvent(watchId, IContactSyncStatus.STATUS_SYNC_OVER);
        EventBus.getDefault().post(event);
        return;
      }
    }
    WatchBindStatusEvent event =
        new WatchBindStatusEvent(watchId, IContactSyncStatus.STATUS_SYNC_NOT);
    EventBus.getDefault().post(event);
  }
}
