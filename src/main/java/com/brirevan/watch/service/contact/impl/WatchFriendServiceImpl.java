/*
 * Keeps the watch's friend list in the local contact table in step with the server. Each public
 * method calls the matching request on WatchFriendHttpServiceProxy. A map step on the returned
 * Observable then converts the reply through NetModelConvert and writes it through ContactDao, so
 * the database is touched only when a subscriber receives a reply. Contacts are matched by friend
 * server id, except after an info update, where the row is found by the own watch id and friend
 * watch id pair. Instances come from ServiceFactory through getInstance, since the constructor is
 * private.
 */
package com.brirevan.watch.service.contact.impl;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.dao.contact.bean.DbContact;
import com.brirevan.watch.dao.contact.dao.ContactDao;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.watch.net.watch.http.contact.WatchFriendHttpServiceProxy;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.NetModelConvert;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.watch.service.contact.ContactService;
import com.brirevan.watch.service.contact.WatchFriendService;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 手表好友服务实现类
 */
public class WatchFriendServiceImpl extends BusinessService implements WatchFriendService {
    /**
     * Field initializers run after the super(context) call, so the DAO and the proxy below are
     * built with whatever the base constructor left in context.
     */
    private ContactDao mContactDao = new ContactDao(context);

    private WatchFriendHttpServiceProxy mWatchFriendHttpServiceProxy = new WatchFriendHttpServiceProxy(context);

    private WatchFriendServiceImpl(Context context) {
        super(context);
    }

    public static WatchFriendService getInstance(Context context){
        return (WatchFriendService) ServiceFactory.getBusinessService(context, WatchFriendServiceImpl.class);
    }

    @Override
    public Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean watchFriendBean) {
        // Only converts the created friend; unlike the other methods here, nothing is written to
        // the contact table.
        return mWatchFriendHttpServiceProxy.createWatchFriend(watchFriendBean).map(new Func1<NetWatchFriendBean, DbContact>() {
            @Override
            public DbContact call(NetWatchFriendBean bean) {
                return NetModelConvert.toContactFromNetWatchFriend(context,bean);
            }
        });

    }

    @Override
    public Observable<List<DbContact>> getWatchFriendRelationAsync(String watchId) {
        // Every friend in the reply is upserted by friend server id before the list is emitted;
        // rows for friends missing from the reply are left in place, since nothing is deleted
        // here.
        return mWatchFriendHttpServiceProxy.getWatchFriendRelation(watchId)
                .map(new Func1<List<NetWatchFriendBean>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<NetWatchFriendBean> netWatchFriendBeans) {
                List<DbContact> dbContacts = NetModelConvert.toContactsFromNetWatchFriends(context, netWatchFriendBeans);
                createOrUpdateContactToDb(dbContacts);
                return dbContacts;
            }
        });
    }

    @Override
    public Observable<String> deleteWatchFriendAsync(final String watchFriendIdOnServer) {
        // The reply body is ignored; once the request emits, the local row with this friend server
        // id is deleted and the id itself is emitted. If the request errors, the map never runs
        // and the row stays.
        return mWatchFriendHttpServiceProxy.deleteWatchFriend(watchFriendIdOnServer)
                .map(new Func1<Object, String>() {
                    @Override
                    public String call(Object o) {
                        deleteContactByFriendServerId(watchFriendIdOnServer);
                        return watchFriendIdOnServer;
                    }
                });
    }

    @Override
    public Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean watchFriendBean) {
        NetWatchFriendBean params = new NetWatchFriendBean();
        params.setId(watchFriendBean.getId());
        params.setFriendName(watchFriendBean.getFriendName());
        // The reply is marked HAS_REMARK before the upsert, so the stored name counts as a remark.
        return mWatchFriendHttpServiceProxy.modifyWatchFriendName(watchFriendBean)
                .map(new Func1<NetWatchFriendBean, DbContact>() {
                    @Override
                    public DbContact call(NetWatchFriendBean bean) {
                        DbContact dbContact = NetModelConvert.toContactFromNetWatchFriend(context, bean);
                        dbContact.setRemarkFriendName(ContactService.FriendNameRemarkType.HAS_REMARK);
                        createOrUpdateContactByFriendServerId(dbContact);
                        return dbContact;
                    }
                });
    }

    @Override
    public Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo netWatchFriendInfo, final int friendNameRemarkType) {
        // friendNameRemarkType is copied onto the converted contact before it is merged into the
        // existing row; the Observable emits null when no row matches the watch id and friend
        // watch id.
        return mWatchFriendHttpServiceProxy.updateWatchFriendInfo(netWatchFriendInfo)
                .map(new Func1<NetWatchFriendInfo, DbContact>() {

                    @Override
                    public DbContact call(NetWatchFriendInfo bean) {
                        DbContact contact = NetModelConvert.toContactFromNetWatchFriend(bean);
                        contact.setRemarkFriendName(friendNameRemarkType);
                        return updateWatchFriendByWatchIdFriendWatchId(contact);
                    }
                });
    }

    /**
     * Null or empty input does nothing. Each contact is upserted on its own and the results are
     * dropped, so one failed row does not stop the rest.
     */
    private void createOrUpdateContactToDb(List<DbContact> dbContacts){
        if (dbContacts == null || dbContacts.isEmpty()){
            return;
        }
        for (DbContact dbContact : dbContacts) {
            createOrUpdateContactByFriendServerId(dbContact);
        }
    }

    /**
     * Returns false without touching the table when the friend server id is null. An existing row
     * is overwritten by friend server id. A new row first gets salutation from the friend name,
     * long number from the friend watch number and contact id from the friend server id, e.g.
     * server id "42" is inserted with contact id "42"; those three fields are filled only on
     * insert.
     */
    private boolean createOrUpdateContactByFriendServerId(DbContact dbContact){
        boolean createOrUpdateSuccess=false;
        String friendServerId = dbContact.getFriendServerId();
        if (friendServerId != null){
            DbContact contact = mContactDao.queryByFriendServerId(friendServerId);
            if (contact != null){
                createOrUpdateSuccess = mContactDao.updateByFriendServerId(dbContact);
            }else {
                LogUtil.d("insert contact = "+dbContact);
                dbContact.setSalutation(dbContact.getFriendName());
                dbContact.setLongNumber(dbContact.getFriendWatchNumber());
                dbContact.setContactId(dbContact.getFriendServerId());
                createOrUpdateSuccess = mContactDao.insert(dbContact);
            }
        }
        return createOrUpdateSuccess;
    }

    private boolean deleteContactByFriendServerId(String friendServerId){
        return  mContactDao.deleteByFriendServerId(friendServerId);
    }


    /**
     * Copies selected fields from the converted server data onto the stored row, so unlisted
     * fields keep their stored values. The server's short number fills both shortNumber and
     * friendShortNumber, and its salutation fills both friendName and salutation. The row is
     * written back by friend server id and the write result is not checked.
     */
    private DbContact updateWatchFriendByWatchIdFriendWatchId(DbContact contact){
        String watchId = contact.getWatchId();
        String friendWatchId = contact.getFriendWatchId();
        DbContact dbContact = mContactDao.queryBySelfWatchIdAndFriendWatchId(watchId, friendWatchId);
        if (dbContact == null){
            return null;
        }
        dbContact.setShortNumber(contact.getShortNumber());
        dbContact.setFriendShortNumber(contact.getShortNumber());
        dbContact.setShortNumberId(contact.getShortNumberId());
        dbContact.setFriendName(contact.getSalutation());
        dbContact.setSalutation(contact.getSalutation());
        dbContact.setLongNumberIsHide(contact.getLongNumberIsHide());
        dbContact.setShortNumberIsHide(contact.getShortNumberIsHide());
        dbContact.setCustomIcon(contact.getCustomIcon());
        dbContact.setIsFrequent(contact.getIsFrequent());
        dbContact.setRemarkFriendName(contact.getRemarkFriendName());
        mContactDao.updateByFriendServerId(dbContact);
        return dbContact;
    }

}
