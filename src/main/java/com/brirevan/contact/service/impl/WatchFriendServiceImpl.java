/*
 * Wraps the watch-friend HTTP calls in Rx Observables and mirrors each successful response into
 * the local contact table through ContactDao. Each public method maps the proxy's Observable with
 * a Func1 that converts the network bean with NetModelConvert. Except for creation, that Func1
 * also writes the result locally before emitting it, so the write happens only once a response
 * arrives. Instances come from ServiceFactory, not the private constructor. Local rows are keyed
 * by friend server id for saves and deletes, and by the watch id and friend watch id pair for info
 * updates.
 */
package com.brirevan.contact.service.impl;

import android.content.Context;

import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.bussiness.NetModelConvert;
import com.brirevan.contact.db.dao.ContactDao;
import com.brirevan.contact.net.WatchFriendHttpServiceProxy;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendInfo;
import com.brirevan.contact.service.ContactService;
import com.brirevan.contact.service.WatchFriendService;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 手表好友
 */
public class WatchFriendServiceImpl extends BusinessService implements WatchFriendService {

    /**
     * Field initializers run after super(context) returns, so the inherited context field is
     * already set when this DAO and the proxy below are built.
     */
    private ContactDao contactDao = new ContactDao(context);

    private WatchFriendHttpServiceProxy watchFriendHttpProxy = new WatchFriendHttpServiceProxy(
            context);

    private WatchFriendServiceImpl(Context context) {
        super(context);
    }

    /**
     * The factory is keyed by this class, and the cast relies on it returning a
     * WatchFriendServiceImpl.
     */
    public static WatchFriendService getInstance(Context context) {
        return (WatchFriendService) ServiceFactory.getBusinessService(context, WatchFriendServiceImpl.class);
    }

    @Override
    public Observable<DbContact> createWatchFriendAsync(NetWatchFriendBean netWatchFriendBean) {
        // Creation only converts the returned bean; unlike the other operations, nothing is
        // written to the local table here.
        return watchFriendHttpProxy.createWatchFriend(netWatchFriendBean).map(new Func1<NetWatchFriendBean, DbContact>() {
            @Override
            public DbContact call(NetWatchFriendBean netWatchFriendBean) {
                return convertToContact(netWatchFriendBean);
            }

            public DbContact convertToContact(NetWatchFriendBean netWatchFriendBean) {
                return NetModelConvert.toDbContact(context, netWatchFriendBean);
            }
        });
    }

    @Override
    public Observable<List<DbContact>> getWatchFriendRelationAsync(String watchId) {
        // Each fetched list is upserted row by row through saveContacts. Contacts missing from the
        // response are left in the table.
        return watchFriendHttpProxy.getWatchFriendRelation(watchId).map(new Func1<List<NetWatchFriendBean>, List<DbContact>>() {
            @Override
            public List<DbContact> call(List<NetWatchFriendBean> netWatchFriendBean) {
                return convertList(netWatchFriendBean);
            }

            public List<DbContact> convertList(List<NetWatchFriendBean> netWatchFriendBeanList) {
                List<DbContact> dbContactList = NetModelConvert.toDbContactList(
                        context, netWatchFriendBeanList);
                saveContacts(dbContactList);
                return dbContactList;
            }
        });
    }

    @Override
    public Observable<String> deleteWatchFriendAsync(String friendServerId) {
        // The response body is ignored. Once the server call emits, the local row with this friend
        // server id is deleted, and the id is emitted so the caller knows which item to drop.
        return watchFriendHttpProxy.deleteWatchFriend(friendServerId).map(new Func1<Object, String>() {
            @Override
            public String call(Object o) {
                deleteContact(friendServerId);
                return friendServerId;
            }
        });
    }

    @Override
    public Observable<DbContact> modifyWatchFriendNameAsync(NetWatchFriendBean bean) {
        NetWatchFriendBean param = new NetWatchFriendBean();
        param.setId(bean.getId());
        param.setFriendName(bean.getFriendName());
        // The converted contact is flagged with FriendNameRemarkType.REMARK before it is upserted,
        // so the stored name is marked as a remark name.
        return watchFriendHttpProxy.modifyWatchFriendName(bean).map(new Func1<NetWatchFriendBean, DbContact>() {
            @Override
            public DbContact call(NetWatchFriendBean netWatchFriendBean) {
                return convertToContact(netWatchFriendBean);
            }

            public DbContact convertToContact(NetWatchFriendBean netWatchFriendBean) {
                DbContact dbContact = NetModelConvert.toDbContact(context, netWatchFriendBean);
                dbContact.setRemarkFriendName(ContactService.FriendNameRemarkType.REMARK);
                saveOrUpdateContact(dbContact);
                return dbContact;
            }
        });
    }

    @Override
    public Observable<DbContact> updateWatchFriendInfoAsync(NetWatchFriendInfo netWatchFriendInfo, int remarkType) {
        // The remarkType argument overrides whatever the converter set. When no local row matches
        // the watch pair, the Observable emits null.
        return watchFriendHttpProxy.updateWatchFriendInfo(netWatchFriendInfo).map(new Func1<NetWatchFriendInfo, DbContact>() {
            @Override
            public DbContact call(NetWatchFriendInfo friendInfo) {
                return convertFriendInfo(friendInfo);
            }

            public DbContact convertFriendInfo(NetWatchFriendInfo friendInfo) {
                DbContact dbContact = NetModelConvert.toDbContactFromFriendInfo(friendInfo);
                dbContact.setRemarkFriendName(remarkType);
                return updateLocalContact(dbContact);
            }
        });
    }

    /**
     * 批量保存联系人
     *
     * @param dbContactList 需要保存的联系人信息
     */
    private void saveContacts(List<DbContact> dbContactList) {
        // A null or empty list is a no-op.
        if (dbContactList == null || dbContactList.isEmpty()) {
            return;
        }
        for (DbContact dbContact : dbContactList) {
            saveOrUpdateContact(dbContact);
        }
    }

    /**
     * 更新或者插入联系人详细信息
     *
     * @param dbContact 联系人信息
     */
    private boolean saveOrUpdateContact(DbContact dbContact) {
        // Rows are keyed by friend server id, so a contact without one is skipped and false is
        // returned.
        if (dbContact.getFriendServerId() == null) {
            //数据错误无法保存
            return false;
        }
        DbContact dbContactExist = contactDao.queryByFriendServerId(dbContact.getFriendServerId());
        if (dbContactExist != null) {
            // For an existing row only this update runs; the salutation, long number and contact
            // id set below apply to new rows only.
            return contactDao.updateByFriendServerId(dbContact);
        }
        LogUtil.d("insert contact = " + dbContact);
        // New rows take their salutation from the friend name, their long number from the friend
        // watch number, and a contact id equal to the friend server id.
        dbContact.setSalutation(dbContact.getFriendName());
        dbContact.setLongNumber(dbContact.getFriendWatchNumber());
        dbContact.setContactId(dbContact.getFriendServerId());
        return contactDao.insert(dbContact);
    }

    /**
     * 删除好友
     *
     * @param friendServerId 好友id
     */
    private boolean deleteContact(String friendServerId) {
        return contactDao.deleteByFriendServerId(friendServerId);
    }

    /**
     * 更新本地好友信息
     *
     * @param dbContact 服务端联系人信息
     * @return 本地好友信息
     */
    private DbContact updateLocalContact(DbContact dbContact) {
        String watchId = dbContact.getWatchId();
        String friendWatchId = dbContact.getFriendWatchId();
        // Unlike saveOrUpdateContact, this lookup uses the watch id and friend watch id pair. With
        // no local match, nothing is written and null is returned.
        DbContact localDbContact = contactDao.queryByWatchIdAndFriendWatchId(watchId, friendWatchId);
        if (localDbContact == null) {
            return null;
        }
        // Only the fields listed here are copied onto the local row, and everything else on it is
        // kept. The server short number fills both short-number fields, and the salutation fills
        // both the friend name and the salutation.
        localDbContact.setShortNumber(dbContact.getShortNumber());
        localDbContact.setFriendShortNumber(dbContact.getShortNumber());
        localDbContact.setShortNumberId(dbContact.getShortNumberId());
        localDbContact.setFriendName(dbContact.getSalutation());
        localDbContact.setSalutation(dbContact.getSalutation());
        localDbContact.setLongNumberIsHide(dbContact.getLongNumberIsHide());
        localDbContact.setShortNumberIsHide(dbContact.getShortNumberIsHide());
        localDbContact.setCustomIcon(dbContact.getCustomIcon());
        localDbContact.setIsFrequent(dbContact.getIsFrequent());
        localDbContact.setRemarkFriendName(dbContact.getRemarkFriendName());
        contactDao.updateByWatchIdAndFriendWatchId(localDbContact);
        return localDbContact;
    }
}
