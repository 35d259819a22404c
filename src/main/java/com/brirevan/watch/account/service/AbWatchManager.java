/*
 * Base for watch managers. setContext builds DAOs for watches, bindings, relations and friends,
 * and the local methods delegate straight to them. Each network operation builds a new
 * MobileWatchController or WatchController from the stored context and hands it the caller's
 * listener. Most of these return the controller's int, but a few return nothing. The pure helpers
 * inspect binding lists: they find the admin (bind type 0), detect an existing binding for a
 * mobile, and decide whether an admin exchange is under way by counting entries that carry a
 * binding. setContext must be called before any of them.
 */
package com.brirevan.watch.account.service;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.account.itf.FriendItf;
import com.brirevan.watch.account.itf.MobileWatchItf;
import com.brirevan.watch.account.itf.RelationItf;
import com.brirevan.watch.account.itf.WatchItf;
import com.brirevan.watch.bean.Contact;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.service.contact.helper.RelationFitler;
import com.brirevan.watch.contact.relation.RelationItem;

import java.util.List;

public abstract class AbWatchManager {
	/**
	 * Log tag for the admin lookup messages in getAdmin.
	 */
	private static final String TAG="WatchManager";
	private Context context;
	FriendItf friendItf;
	MobileWatchItf mobileWatchDao;

	WatchItf watchDao;
	private RelationItf relationDao;

	public abstract void reset();

	/**
	 * Every call replaces all four DAOs with instances bound to the given context.
	 */
	protected void setContext(Context context) {
		this.context=context;
		watchDao=new WatchDao(context);
		mobileWatchDao = new MobileWatchDao(context);
		relationDao = new RelationDao(context);
		friendItf = new FriendDao(context);
	}

	/**
	 * SQLite数据库交互
	 */
	public boolean insertWatch(WatchAccount account) {
		return watchDao.insertWatch(account);
	}
	
	public void insertWatchs(List<WatchAccount> accounts){
		watchDao.insertWatchs(accounts);
	}
	public void deleteWatchById(String watch_id){
		// The boolean from deleteWatch is dropped, so callers cannot tell whether a row was
		// removed.
		watchDao.deleteWatch(watch_id);
	}
	public WatchAccount getWatchAccountById(String id){
		return watchDao.getWatchById(id);
	}

	public WatchAccount getWatchAccountByNumber(String watch_number){
		return watchDao.getWatchAccountByNumber(watch_number);
	}

	/**
	 * 网络请求交互：查询绑定关系中的Watch的信息
	 * @param linstner
	 * @param watchId
	 */
	public synchronized void getWatchMobilesByWatchId(final MobileWatchController.WatchMobileInfoItf linstner, String watchId){
		// synchronized holds this manager's lock only while the controller call runs; any later
		// listener callback is outside it.
		new MobileWatchController(context).getWatchMobilesByWatchId(linstner,watchId);
	}
	public void getWatchAccountByImei(final WatchController.WatchAccountItf linstner , String imei){
		// Unlike most network methods here, it returns nothing, so all results come through the
		// listener.
		new WatchController(context).getWatchAccountByImei(linstner,imei);
	}

	/**
	 * 网络请求交互：新建绑定关系
	 * @param callBack
	 * @param accountId
	 * @param watchId
	 * @param type
	 * @param relation
	 * @return
	 */
	public int bindwatch(MobileWatchController.BindWatchCallBack callBack,String accountId,String watchId,int type,String relation){
		return new MobileWatchController(context).bindwatch(callBack,accountId,watchId,type,relation);
	}

	public int unbind(final MobileWatchController.UnBindListener linstner, String mwId){
		return new MobileWatchController(context).unbind(linstner, mwId);
	}
    
    
    
    public MobileWatch getAdmin(List<MobileWatch> beens){
    	// Returns the first binding with bind type 0. For example, types [2,0,0] return index 1.
    	// It returns null when the list is empty or has no type-0 entry, and a null list throws.
    	if(beens.size()==0){
    		return null;
    	}
    	for(int i = 0; i < beens.size(); i++){
    		if (beens.get(i).getBindType()==0) {
    			Log.i(TAG, "获取管理员 ： "+beens.get(i).getMobileId());
    			return beens.get(i);
    		}
    	}
    	Log.i(TAG, "当前没有管理员");
    	return null;
    }
    /**
     * 判断是否已经绑定过，避免绑定两次
     * @param beens
     * @param mobileId
     * @return
     */
    public boolean hasAlreadyBind(List<MobileWatch> beens,String mobileId){
    	// True only when some binding has this mobileId and a bind type of 0 or 1. A binding of
    	// type 2 for the same mobile does not count, so the method returns false for it. Each
    	// entry's mobileId must be non-null.
    	if(beens.size()==0){
    		return false;
    	}
    	for(int i = 0; i < beens.size(); i++){
    		if (beens.get(i).getMobileId().equals(mobileId)&&beens.get(i).getBindType()<=1) {
    			return true;
    		}
    	}
    	return false;
    }

    public String getAdmin(String watchId){
    	// This overload reads the admin id from local storage instead of scanning a list in
    	// memory.
    	return mobileWatchDao.getAdminId(watchId);
    }

    public int createWatchAccount(WatchController.CreateWatchListner createWatchListner,String imei){
    	return new WatchController(context).createWatchAccount(createWatchListner, imei);
    }
    public int getContactsByWatchId(final MobileWatchController.WatchContactListener linstner,String watchId){
		return new MobileWatchController(context).getContactsByWatchId(linstner,watchId);
    	
    }
    
    
    public int getMobileAccountsByWatchId(final WatchController.GetMobileAccountsListner accountsListner,String watchId){
		return new WatchController(context).getMobileAccountsByWatchId(accountsListner,watchId);
    }
    
	public int exchangeAdmin(final MobileWatchController.ExchangeAdminBack callback,String watchId,String beExchangerMobileId, String newMobileId){
		return new MobileWatchController(context).exchangeAdmin(callback, watchId, beExchangerMobileId, newMobileId);
	}
	
	public int exchangeAdminAndDeleteSelf(final MobileWatchController.ExchangeAdminBack callback,String watchId,String beExchangerMobileId, String newMobileId){
		return new MobileWatchController(context).exchangeAdminAndDeleteSelf(callback, watchId, beExchangerMobileId, newMobileId);
	}
	
	public int deleteContact(final MobileWatchController.DeleteContactItf deleteContactItf,String contactId) {
		return new MobileWatchController(context).deleteContact(deleteContactItf, contactId);
	}
	

	public int updateBind(final MobileWatchController.BindUpdateBack callBack,String mwId,int type,String relation){
		return new MobileWatchController(context).updateBind(callBack, mwId, type, relation);
	}
	
	public int updateContact(final MobileWatchController.ContactUpdateItf contactUpdateItf,String contactId, String relation, String mobileNumber) {
		return new MobileWatchController(context).updateContact(contactUpdateItf, contactId, relation, mobileNumber);
	}

	
	/**
	 * 获取当前手表的所有绑定关系
	 * */
	public List<MobileWatch> getBindMobileWatchsInWatchId(String watchId){
		// Returns the stored bindings unfiltered, unlike AbAccountManager.getBindMobileWatchs,
		// which applies filterLimitNormal.
		return   mobileWatchDao.findMobileWatchsByWatchId(watchId);
	}

	public void clearMobileWatchsByWatchId(String watchId){
		mobileWatchDao.deleteMobileWatchsByWatchId(watchId);
	}

	public void clearAllWatchs(){
		// The boolean from clearAll is dropped.
		watchDao.clearAll();
	}
	
	public boolean insertMobileWatch(MobileWatch mobileWatch){
		return mobileWatchDao.insertMobileWatch(mobileWatch);
	}
	

    public int dissolveFamily(final MobileWatchController.DissolveCallBack dissolveCallBack,String watchId){
		return new MobileWatchController(context).dissolveFamily(dissolveCallBack, watchId);
    }

    
	public boolean insertRelations(List<RelationItem> items) {
		return relationDao.insertRelations(items);
	}
	public List<RelationItem> findRelationsByWatchId(String watchId) {
		return relationDao.findRelationsByWatchId(watchId);
	}
	public boolean insertRelation(RelationItem item) {
		return relationDao.insertRelation(item);
	}

	public int createContact(final MobileWatchController.CreateContactItf createItf,final Contact contact){
		return new MobileWatchController(context).createContact(createItf, contact);
		
	}
	public void clearWatchRelation(String watchId){
        // Returns nothing; all work is left to MobileWatchController.clearWatchRelation.
        new MobileWatchController(context).clearWatchRelation(watchId);
	}

	public int getWatchFriendsByWatchId(MobileWatchController.getFriendsListener friendsListener,String watchId){
		// Fetches friends through the network controller; the overload taking only a watch id
		// reads them from local storage.
		return new MobileWatchController(context).getWatchFriendsByWatchId(friendsListener, watchId);
	}
	
	public int getWatchInfoByWatchId(MobileWatchController.WatchInfosListener infosListener, String watchId){
		return new MobileWatchController(context).getWatchInfoByWatchId(infosListener, watchId);
	}
	
	/**
	 * 判断是否在执行交换手机管理员的操作
	 * @param relationItems
	 * @return
	 */
	public boolean isDoExchange(List<RelationItem> relationItems){
		// True only when at least two items carry a non-null, non-empty mwId. For example, mwIds
		// [m1,"",m2] give a count of 2 and return true, while [m1,null] gives 1 and returns false.
		// Null, empty or one-element lists return false early.
		if(relationItems==null||relationItems.size()==0){return false;}
		int wm=0;
		int lenght=relationItems.size();
		if(lenght==1){return false;}
		for(int i=0;i<lenght;i++){
			if(relationItems.get(i).getMwId()==null||relationItems.get(i).getMwId().equals("")){continue;};
			wm++;
		}
		if(wm<=1){return false;}
		return true;
	}

	public boolean isDoExchange(List<RelationFitler> fitlers,int flag){
		// Same rule as the RelationItem overload, but it counts filters whose MobileWatch is
		// non-null. For example, two non-null entries out of three return true.
		if(fitlers==null||fitlers.size()==0){return false;}
		int wm=0;
		
		int lenght=fitlers.size();
		if(lenght==1){return false;}
		for(int i=0;i<lenght;i++){
			if(fitlers.get(i).getMobileWatch()==null){continue;};
			wm++;
		}
		if(wm<=1){return false;}
		return true;
	}

	public int deleteFriend(MobileWatchController.DeleteFriendItf dFriendItf,String id) {
		return new MobileWatchController(context).deleteWatchFriend(dFriendItf, id);
	}
	public void deleteAllFriends(){
		// Builds a new FriendDao from the stored context instead of using friendItf, so it still
		// needs setContext to have run.
		new FriendDao(context).deleteAll();
	}

	public int updateFriend(MobileWatchController.UpdateFriendItf updateFriendItf, String id, String friendName) {
		return new MobileWatchController(context).updateFriend(updateFriendItf, id, friendName);
	}

	public List<NetWatchFriendBean> getWatchFriendsByWatchId(String watchId) {
		// Reads the friends cached in local storage without a network request.
		return friendItf.findWatchFriendsByWatchId(watchId);
	}
	
	public int updateContactShortNumber(final MobileWatchController.UpdateShortNoItf itf, String watchId, String mobileNumber, String shortNumber){
		return new MobileWatchController(context).updateContactShortNumber(itf, watchId, mobileNumber, shortNumber);
	}


	public void updateWatchAccount(BaseCallBack callBack,WatchAccount watchAccount)
	{
		// No value is returned; the outcome reaches the caller only through callBack.
		new WatchController(context).updateWatchAccount(callBack,watchAccount);
	}
}
