/*
 * Exposes the watch data manager as one shared object whose methods, all but reset, pass their
 * arguments unchanged to AbWatchManager and return its result, so the storage and request logic
 * lives in the superclass. Callers obtain it through getManager, which creates the instance on
 * first use and sets its Context on every call. Inherited methods therefore see the Context from
 * the most recent getManager call. reset swaps in a fresh instance that has no Context until the
 * next getManager call. Methods come in two styles: some take a listener or callback and return an
 * int, others return or store data directly.
 */
package com.brirevan.watch.account.service;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.bean.Contact;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.service.contact.helper.RelationFitler;
import com.brirevan.watch.contact.relation.RelationItem;

import java.util.List;

/**
 * 手表管理者<br>
 * 实现watch对应的数据库的增删改查
 */
public class WatchManager extends AbWatchManager {

    /**
     * Shared instance. It stays null until the first getManager call and is replaced wholesale by
     * reset, so references taken before a reset keep pointing at the old object.
     */
    private static WatchManager manager = null;

    /**
     * Private so that instances are created only inside this class, by getManager or reset.
     */
    private WatchManager() {

    }

    /**
     * Creates the shared instance on the first call. On every call, including later ones, it sets
     * the given Context on that instance, so afterwards the instance holds this caller's Context.
     */
    public static WatchManager getManager(Context ctx) {
        if (null == manager) {
            manager = new WatchManager();
        }
        manager.setContext(ctx);
        return manager;
    }


    /**
     * @api 插入数据
     */
    @Override
    public boolean insertWatch(WatchAccount bean) {
        return super.insertWatch(bean);
    }

    /**
     * @api 插入多条数据
     */
    @Override
    public void insertWatchs(List<WatchAccount> beans) {
        super.insertWatchs(beans);
    }

    /**
     * @api 按id查询
     */
    @Override
    public WatchAccount getWatchAccountById(String watchId) {
        return super.getWatchAccountById(watchId);
    }

    /**
     * Looks up a stored account by phone number rather than by id; the matching is done by
     * AbWatchManager.
     */
    @Override
    public WatchAccount getWatchAccountByNumber(String phoneNumber) {
        return super.getWatchAccountByNumber(phoneNumber);
    }

    /**
     * @api 查询所有的手表关联的mobiles
     */
    @Override
    public void getWatchMobilesByWatchId(MobileWatchController.WatchMobileInfoItf listener, String watchId) {
        super.getWatchMobilesByWatchId(listener, watchId);
    }


    @Override
    public void getWatchAccountByImei(WatchController.WatchAccountItf listner, String watchId) {
        super.getWatchAccountByImei(listner, watchId);
    }

    @Override
    public int bindwatch(MobileWatchController.BindWatchCallBack callBack, String watchId, String pwd, int role, String nickName) {

        return super.bindwatch(callBack, watchId, pwd, role, nickName);
    }

    /**
     * Works on a list of bindings the caller already has, unlike getAdmin(String) further down,
     * which starts from a watch id.
     */
    @Override
    public MobileWatch getAdmin(List<MobileWatch> beans) {
        return super.getAdmin(beans);
    }

    @Override
    public boolean hasAlreadyBind(List<MobileWatch> beans, String mobileId) {
        return super.hasAlreadyBind(beans, mobileId);
    }

    @Override
    public int createWatchAccount(WatchController.CreateWatchListner createWatchListner, String watchId) {
        return super.createWatchAccount(createWatchListner, watchId);
    }

    /**
     * Returns a String for the given watch id, whereas the list overload above returns the
     * MobileWatch entry itself.
     */
    @Override
    public String getAdmin(String watchId) {
        return super.getAdmin(watchId);
    }

    @Override
    public int getContactsByWatchId(MobileWatchController.WatchContactListener listener, String watchId) {
        return super.getContactsByWatchId(listener, watchId);
    }

    @Override
    public int getMobileAccountsByWatchId(WatchController.GetMobileAccountsListner accountsListner, String watchId) {
        return super.getMobileAccountsByWatchId(accountsListner, watchId);
    }

    @Override
    public int unbind(MobileWatchController.UnBindListener listener, String boundId) {

        return super.unbind(listener, boundId);
    }

    @Override
    public int exchangeAdmin(MobileWatchController.ExchangeAdminBack callback, String familyId, String newAdmin, String oldAdmin) {

        return super.exchangeAdmin(callback, familyId, newAdmin, oldAdmin);
    }

    @Override
    public int deleteContact(MobileWatchController.DeleteContactItf deleteContactItf, String numberId) {

        return super.deleteContact(deleteContactItf, numberId);
    }


    @Override
    public int updateBind(MobileWatchController.BindUpdateBack callBack, String id, int role, String relaventName) {
        return super.updateBind(callBack, id, role, relaventName);
    }

    @Override
    public int updateContact(MobileWatchController.ContactUpdateItf contactUpdateItf, String id, String relaventName,
                             String number) {

        return super.updateContact(contactUpdateItf, id, relaventName, number);
    }

    /**
     * Returns the list synchronously, in contrast to the listener-based getters above that return
     * an int.
     */
    @Override
    public List<MobileWatch> getBindMobileWatchsInWatchId(String watchId) {

        return super.getBindMobileWatchsInWatchId(watchId);
    }

    @Override
    public void clearMobileWatchsByWatchId(String watchId) {
        super.clearMobileWatchsByWatchId(watchId);
    }

    @Override
    public void clearAllWatchs() {

        super.clearAllWatchs();
    }

    /**
     * 插入一条数据
     */
    @Override
    public boolean insertMobileWatch(MobileWatch bean) {
        return super.insertMobileWatch(bean);
    }

    @Override
    public int dissolveFamily(MobileWatchController.DissolveCallBack dissolveCallBack, String id) {

        return super.dissolveFamily(dissolveCallBack, id);
    }

    @Override
    public int exchangeAdminAndDeleteSelf(MobileWatchController.ExchangeAdminBack callback, String friendId, String newAdminId, String oldAdminId) {

        return super.exchangeAdminAndDeleteSelf(callback, friendId, newAdminId, oldAdminId);
    }

    @Override
    public boolean insertRelations(List<RelationItem> datas) {
        return super.insertRelations(datas);
    }

    @Override
    public List<RelationItem> findRelationsByWatchId(String watchId) {
        return super.findRelationsByWatchId(watchId);
    }

    @Override
    public int createContact(MobileWatchController.CreateContactItf createContactItf, Contact contact) {

        return super.createContact(createContactItf, contact);
    }

    /**
     * @api 插入数据
     */
    @Override
    public boolean insertRelation(RelationItem data) {

        return super.insertRelation(data);
    }

    /**
     * @api 按id 删除
     */
    @Override
    public void deleteWatchById(String id) {
        super.deleteWatchById(id);
    }

    @Override
    public void clearWatchRelation(String watchid) {
        super.clearWatchRelation(watchid);
    }


    /**
     * Does not call super.reset. It only points the shared field at a new instance, which has no
     * Context until the next getManager call, and it leaves existing references untouched,
     * including the object this is called on.
     */
    @Override
    public void reset() {
        manager = new WatchManager();
    }

    @Override
    public int getWatchFriendsByWatchId(MobileWatchController.getFriendsListener listener, String id) {
        return super.getWatchFriendsByWatchId(listener, id);
    }

    @Override
    public int getWatchInfoByWatchId(MobileWatchController.WatchInfosListener listener, String newWatchId) {

        return super.getWatchInfoByWatchId(listener, newWatchId);
    }

    /**
     * Both overloads return the superclass's boolean: this one decides from RelationItem entries,
     * the next from RelationFitler entries together with a proposed new role.
     */
    @Override
    public boolean isDoExchange(List<RelationItem> relationItems) {
        return super.isDoExchange(relationItems);
    }

    @Override
    public boolean isDoExchange(List<RelationFitler> relations, int newRole) {
        return super.isDoExchange(relations, newRole);
    }

    @Override
    public int deleteFriend(MobileWatchController.DeleteFriendItf dFriendItf, String id) {
        return super.deleteFriend(dFriendItf, id);
    }

    @Override
    public int updateFriend(MobileWatchController.UpdateFriendItf updateFriendItf, String watchId, String toName) {
        return super.updateFriend(updateFriendItf, watchId, toName);
    }

    /**
     * Same name as the listener overload above, but returns the list directly instead of an int.
     */
    @Override
    public List<NetWatchFriendBean> getWatchFriendsByWatchId(String watchId) {
        return super.getWatchFriendsByWatchId(watchId);
    }

    @Override
    public void deleteAllFriends() {
        super.deleteAllFriends();
    }

    @Override
    public int updateContactShortNumber(MobileWatchController.UpdateShortNoItf itf, String watchId, String mobileId, String shortNo) {
        return super.updateContactShortNumber(itf, watchId, mobileId, shortNo);
    }

    /**
     * Takes the network library's generic BaseCallBack rather than one of the controller
     * interfaces used by the other callback methods.
     */
    @Override
    public void updateWatchAccount(BaseCallBack callBack, WatchAccount watchAccount) {
        super.updateWatchAccount(callBack, watchAccount);
    }
}
