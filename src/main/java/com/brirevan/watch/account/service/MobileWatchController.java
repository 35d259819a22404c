/*
 * Wraps the watch-binding, contact and watch-friend REST calls of the account service. Each public
 * method stores its listener in a field, builds a path or JSON body, and hands a shared
 * BaseCallBack to a new NetController, returning that controller's int result. Each callback
 * treats code "000001" as success and may parse result.data with ParseTool or JSONUtil. It may
 * then update local storage (MobileWatchDao, WatchDao, FriendDao, RelationDao, ContactDeal) before
 * passing the code to the stored listener. Listeners and request-time values such as unbindCache,
 * disWatchId and friendCacheWatchId each live in a single field, so a reply goes to whatever the
 * latest call of the same kind stored.
 */
package com.brirevan.watch.account.service;

import android.content.Context;
import android.util.Log;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.lannolor.net.result.BaseResult;
import com.brirevan.watch.account.itf.AccountItf;
import com.brirevan.watch.account.itf.MobileWatchItf;
import com.brirevan.watch.account.itf.RelationItf;
import com.brirevan.watch.bean.Contact;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.watch.net.watch.bean.contact.NetWatchFriendBean;
import com.brirevan.watch.bean.WatchInfo;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.common.util.ParseTool;
import com.brirevan.watch.contact.ContactDeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MobileWatchController {

	private static final String TAG = "MobileWatchController";

	/**
	 * Connection and read limits handed to NetController; the NORMAL pair serves most requests
	 * here, while the LONG pair is used only by createContact.
	 */
	private static final int NORMAL_TIMEOUT = 5000;
	private static final int NORMAL_READOUT = 5000;
	private static final int LONG_TIMEOUT = 10000;
	private static final int LONG_READOUT = 10000;
	/**
	 * Shared by every NetController and DAO this class creates; each call builds new ones from it
	 * instead of keeping them.
	 */
	private Context context;

	public MobileWatchController(Context context) {
		this.context = context;
	}
	/**
	 * Listener of the latest getWatchMobilesByWatchId call; watchBindsBack reads it only when the
	 * reply arrives, so a second call before that reply replaces the receiver of the first.
	 */
	WatchMobileInfoItf wmImei_Itf;
	/**
	 * GETs mobilewatch/watch/{watchId}; for example, watchId 42 gives the path
	 * mobilewatch/watch/42, and the bound mobiles come back through watchBindsBack.
	 */
	public int getWatchMobilesByWatchId(WatchMobileInfoItf listener,
			String watchId) {
		this.wmImei_Itf = listener;
		String path = "mobilewatch/watch/" + watchId;
		return new NetController(context).doGetRequest(watchBindsBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack watchBindsBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {

			// Any code other than "000001" counts as failure, and the listener then gets null
			// rather than a list, so callers must tell failure from an empty result by the code.
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "get the info of the watch bind mobile fail!\n"
						+ result.desc);
				if (wmImei_Itf != null) {
					wmImei_Itf.watchbinds_over(null, result.code);
				}
			} else {
				Log.i(TAG, "the watch binds the phone number back is :"
						+ result.data);
				String data = result.data;
				List<MobileWatch> beens = ParseTool.parseMoblieWatchs(data);
				// Only a non-empty parse result is written to MobileWatchDao; an empty list leaves
				// the stored bindings untouched but is still passed to the listener.
				if(beens.size() > 0){
					MobileWatchItf mwDao = new MobileWatchDao(context);
					mwDao.updateMobileWatchByWatchId(beens);
					
				}
				if (wmImei_Itf != null) {
					wmImei_Itf.watchbinds_over(beens, result.code);
				}
			}
		}
	};
	AccountController.MobileWatchInfoListner mwInfoItf;
	/**
	 * GETs mobilewatch/mobile/{mobileId}; unlike the watch-side query, the parsed bindings are
	 * only logged and passed on, never written to the local database.
	 */
	public int getMobileWatchByMobileId(
			AccountController.MobileWatchInfoListner mwInfoItf, String mobileId) {
		this.mwInfoItf = mwInfoItf;
		String path = "mobilewatch/mobile/" + mobileId;
		return new NetController(context).doGetRequest(mobileWatchsBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack mobileWatchsBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			// On failure the listener receives null and the server code.
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "get the info of the mobile bind watch fail!\n"
						+ result.desc);
				if (mwInfoItf != null)
					mwInfoItf.getMobileWatchsOver(null, result.code);
			} else {
				Log.i(TAG, "the mobile binds the watch :" + result.data);
				String data = result.data;
				List<MobileWatch> beens = ParseTool.parseMoblieWatchs(data);
				if(beens.size() != 0){
					Log.i(TAG,"the mobile bind watch size is  " + beens.size());
				}
				if (mwInfoItf != null)
					mwInfoItf.getMobileWatchsOver(beens, result.code);
			}
		}
	};
	private BindWatchCallBack bindCallBack;

	/**
	 * POSTs a new mobile-watch binding to the mobilewatch path; accountId travels in the body
	 * under the key mobileId, next to watchId, type and salutation.
	 */
	public int bindwatch(BindWatchCallBack callBack, String accountId,
			String watchId, int type, String salutation) {
		this.bindCallBack = callBack;
		String path = "mobilewatch";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getbindString(accountId, watchId, type, salutation);
		return new NetController(context).doPostRequest(bindBack, params,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack bindBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {

			if (!"000001".equals(result.code)) {
				Log.e(TAG, "bind watchs fail!\n" + result.desc);
				if (bindCallBack != null) {
					bindCallBack.bind_over(null, result.code);
				}

			} else {
				Log.i("TAG", "绑定手表" + result.data);
				String data = result.data;
				// A successful body holds a single binding, parsed with parseMobileWatch and
				// handed on without being stored locally here.
				MobileWatch bean = ParseTool.parseMobileWatch(data);
				if (bindCallBack != null) {
					bindCallBack.bind_over(bean, result.code);
				}
			}
		}
	};

	/**
	 * Builds the bind body as a JSON object with keys mobileId, watchId, type and salutation; if
	 * building it throws, the empty string is returned and still sent as the body.
	 */
	private String getbindString(String mobileId, String watchId, int type,
			String salutation) {
		String str = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("mobileId", mobileId);
			jo.put("watchId", watchId);
			jo.put("type", type);
			jo.put("salutation", salutation);
			str = jo.toString();

		} catch (Exception e) {

		}
		return str;

	}

	WatchContactListener contactListener;

	/**
	 * GETs contact/{watchId}; this is the only request here that passes no timeout values to
	 * NetController.
	 */
	public int getContactsByWatchId(WatchContactListener listener,
			String watchId) {

		this.contactListener = listener;
		return new NetController(context).doGetRequest(watchcontactBack,
				"contact/" + watchId);
	}

	public interface WatchContactListener {
		void watchcontact_over(List<Contact> beans, String code);
	}

	BaseCallBack watchcontactBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "get the info of the watch bind mobile fail!\n"
						+ result.desc);
				if (contactListener != null) {
					contactListener.watchcontact_over(null, result.code);
				}
			} else {
				System.out.println("该手表的联系人" + result.data);
				String data = result.data;
				// The contact list is parsed with parseContactList and passed on without local
				// storage.
				List<Contact> beens = ParseTool.parseContactList(data);
				if (contactListener != null) {
					contactListener.watchcontact_over(beens, result.code);
				}
			}
		}
	};
	private UnBindListener unBindListener;
	/**
	 * Binding row read from MobileWatchDao before an unbind request, so its mobile and watch ids
	 * are still known after the server deletes it; unbindBack skips local cleanup when it is null.
	 */
	private MobileWatch unbindCache;

	/**
	 * DELETEs mobilewatch/{id}; the local lookup must happen first because unbindBack relies on
	 * unbindCache to decide what local data to clear.
	 */
	public int unbind(UnBindListener listener, String id) {
		this.unBindListener = listener;
		MobileWatchDao dao = new MobileWatchDao(context);
		unbindCache = dao.findMobileWatchById(id);// 记录要解除关系的手机和手表关系信息
		return new NetController(context).doDeleteRequest(unbindBack,
				"mobilewatch/" + id, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	/**
	 * Same as the two-argument form but DELETEs mobilewatch/{id}/{mobileId}; both overloads share
	 * unbindCache and unbindBack.
	 */
	public int unbind(UnBindListener listener, String id, String mobileId) {
		this.unBindListener = listener;
		MobileWatchDao dao = new MobileWatchDao(context);
		unbindCache = dao.findMobileWatchById(id);// 记录要解除关系的手机和手表关系信息
		return new NetController(context).doDeleteRequest(unbindBack,
				"mobilewatch/" + id + "/" + mobileId, NORMAL_TIMEOUT,
				NORMAL_READOUT);
	}

	public interface UnBindListener {
		void unbind_finish(String code);
	}

	private BaseCallBack unbindBack = new BaseCallBack() {
		public void result_back(BaseResult result) {
			// Local data is removed only after the server confirms; on failure unbindCache stays
			// as it is until the next unbind call overwrites it.
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "unbind the watchs fail!\n" + result.desc);
				if (unBindListener != null) {
					unBindListener.unbind_finish(result.code);
				}
			} else {
				String data = result.data;
				System.out.println("解除关系:" + data);
				if (unbindCache != null) {
					removeWatchInfoByWm(unbindCache);// 清除手机关联的手表数据
				}
				if (unBindListener != null) {
					unBindListener.unbind_finish(result.code);
				}
			}
		}
	};
	private ExchangeAdminBack changeAdminBack;

	public interface ExchangeAdminBack {
		int change_over(String code);
	}

	/**
	 * PUTs watchId, adminId and guardianId to mobilewatch/changeadmin; the reply reaches the
	 * caller through changeBack as a code only.
	 */
	public int exchangeAdmin(ExchangeAdminBack callback, String watchId,
			String adminId, String guardianId) {
		this.changeAdminBack = callback;
		String path = "mobilewatch/changeadmin";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getChangeString(watchId, adminId, guardianId);
		return new NetController(context).doPutRequest(changeBack, params,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack changeBack = new BaseCallBack() {
		public void result_back(BaseResult result) {
			// Both branches pass the same code to the listener and differ only in logging; the int
			// returned by change_over is ignored.
			if(!"000001".equals(result.code)){
				Log.e(TAG,"exchange fail!" + result.desc);
				if (changeAdminBack != null) {
					changeAdminBack.change_over(result.code);
				}
			} else {
				Log.i("TAG", "更换管理员：" + result.desc);
				if (changeAdminBack != null) {
					changeAdminBack.change_over(result.code);
				}
			}
		}
	};

	/**
	 * JSON body with keys watchId, adminId and guardianId; the empty string is returned if
	 * building it throws.
	 */
	private String getChangeString(String watchId, String adminId,
			String guardianId) {
		String str = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("watchId", watchId);
			jo.put("adminId", adminId);
			jo.put("guardianId", guardianId);
			str = jo.toString();

		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * Same body and callback as exchangeAdmin, sent to the changeadmin/deleteself path; since both
	 * share changeAdminBack, the newer callback receives the replies of both.
	 */
	public int exchangeAdminAndDeleteSelf(ExchangeAdminBack callback,
			String watchId, String adminId, String guardianId) {
		this.changeAdminBack = callback;
		String path = "mobilewatch/changeadmin/deleteself";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getChangeString(watchId, adminId, guardianId);
		return new NetController(context).doPutRequest(changeBack, params,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private DeleteContactItf deleteContactItf;

	/**
	 * DELETEs contact/del/{contactId}; no local contact data is touched on either outcome.
	 */
	public int deleteContact(DeleteContactItf deleteContactItf, String contactId) {
		this.deleteContactItf = deleteContactItf;
		return new NetController(context).doDeleteRequest(deletecontactBack,
				"contact/del/" + contactId, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	public interface DeleteContactItf {
		void deleteFinish(String code);
	}

	private BaseCallBack deletecontactBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			// Failure is only logged; deleteFinish runs on every reply, so the caller must check
			// the code.
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "delete fail!\n" + result.desc);
			}
			System.out.println("删除结果" + result.data);
			if (deleteContactItf != null) {
				deleteContactItf.deleteFinish(result.code);
			}
		}
	};

	private BindUpdateBack bindUpdateBack;

	/**
	 * PUTs id, type and salutation to the same mobilewatch path that bindwatch POSTs to; only the
	 * HTTP method and body differ from bindwatch.
	 */
	public int updateBind(BindUpdateBack callBack, String id, int type,
            String salutation) {
		this.bindUpdateBack = callBack;
		String path = "mobilewatch";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getUpdateString(id, type, salutation);
		return new NetController(context).doPutRequest(updateCallBack, params,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack updateCallBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {

			if (!"000001".equals(result.code)) {
				Log.e(TAG, "update bind watchs fail!" + result.desc);
				if (bindUpdateBack != null) {
					bindUpdateBack.update_over(null, result.code);
				}

			} else {
				Log.i("TAG", "更新绑定关系：" + result.data);
				String data = result.data;
				// The updated binding is parsed and passed on but not written to MobileWatchDao.
				MobileWatch bean = ParseTool.parseMobileWatch(data);
				if (bindUpdateBack != null) {
					bindUpdateBack.update_over(bean, result.code);
				}
			}
		}
	};

	public interface BindWatchCallBack {
		void bind_over(MobileWatch bean, String code);
	}

	public interface getFriendsListener {

		void getFriendsFinish(List<NetWatchFriendBean> friends, String code);

	}

	public interface WatchMobileInfoItf {

		void watchbinds_over(List<MobileWatch> beens, String code);
	}

	public interface BindUpdateBack {
		void update_over(MobileWatch bean, String code);

	}

	/**
	 * JSON body with keys id, type and salutation; the empty string is returned if building it
	 * throws.
	 */
	private String getUpdateString(String id, int type, String salutation) {
		String str = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("type", type);
			jo.put("salutation", salutation);
			str = jo.toString();

		} catch (Exception e) {

		}
		return str;
	}

	private ContactUpdateItf contactUpdateItf;

	/**
	 * PUTs id, salutation and mobileNumber to contact/update; the callback forwards only the
	 * result code on both outcomes.
	 */
	public int updateContact(ContactUpdateItf contactUpdateItf, String id,
			String salutation, String mobileNumber) {
		this.contactUpdateItf = contactUpdateItf;
		String path = "contact/update";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getUpdateConString(id, salutation, mobileNumber);
		return new NetController(context).doPutRequest(updateContactBack,
				params, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack updateContactBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {

			if (!"000001".equals(result.code)) {
				Log.e(TAG, "update bind watchs fail!" + result.desc);
				if (contactUpdateItf != null) {
					contactUpdateItf.updateContactFinish(result.code);
				}

			} else {
				Log.i("TAG", "更新联系人关系：" + result.data);
				if (contactUpdateItf != null) {
					contactUpdateItf.updateContactFinish(result.code);
				}
			}
		}
	};

	public interface ContactUpdateItf {
		void updateContactFinish(String code);
	}

	/**
	 * JSON body with keys id, mobileNumber and salutation; the empty string is returned if
	 * building it throws.
	 */
	private String getUpdateConString(String id, String salutation,
			String mobileNumber) {
		String str = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("mobileNumber", mobileNumber);
			jo.put("salutation", salutation);
			str = jo.toString();

		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * Watch id of the latest dissolveFamily call, read by dissolveBack to know which watch's local
	 * data to delete; it starts as the empty string.
	 */
	private String disWatchId = "";

	private DissolveCallBack dissolveCallBack;

	/**
	 * DELETEs mobilewatch/family/{watchId}; on success the watch's binding rows, its watch row and
	 * the current account's contact data for it are removed locally.
	 */
	public int dissolveFamily(DissolveCallBack dissolveCallBack, String watchId) {
		this.dissolveCallBack = dissolveCallBack;
		this.disWatchId = watchId;
		String path = "mobilewatch/family/" + watchId;
		return new NetController(context).doDeleteRequest(dissolveBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack dissolveBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {

			if (!"000001".equals(result.code)) {
				Log.e(TAG, "dissolve fail!" + result.code);
				if (dissolveCallBack != null)
					dissolveCallBack.dissolveFinish(result.code);
			} else {
				removeWatchInfo(disWatchId);// 清除该手表数据
				// Contact data is removed only for the signed-in account; with no current account
				// that step is skipped, though the watch data above is already gone.
				AccountManager aManager = AccountManager.getManager(context);
				MobileAccount maccont = aManager.getCurrentAccount();
				if (maccont != null) {
					ContactDeal.deleteData(context, maccont.getId(), disWatchId);// 删除数据库手表数据

				}
				if (dissolveCallBack != null)
					dissolveCallBack.dissolveFinish(result.code);
			}
		}
	};

	public interface DissolveCallBack {
		void dissolveFinish(String code);
	}

	/**
	 * Deletes every MobileWatchDao row for the watch, then its WatchDao row; used by dissolveBack,
	 * by the unbind cleanup when the local number was the bound one, and by clearWatchRelation.
	 */
	private void removeWatchInfo(String watchId) {

		MobileWatchItf mwDao = new MobileWatchDao(context);
		mwDao.deleteMobileWatchsByWatchId(watchId);

		WatchDao wDao = new WatchDao(context);
		wDao.deleteWatch(watchId);
	}

	/**
	 * Chooses how much local data an unbind removes, based on the accounts stored on the device.
	 */
	private void removeWatchInfoByWm(MobileWatch unbindCache) {
		if (unbindCache == null) {
			return;
		}
		AccountItf aItf = new AccountDao(context);
		// The rule below acts only when exactly one account is stored. With one account whose id
		// equals the binding's mobileId, the whole watch is removed. With one account of a
		// different id, only the relation row for the binding's mobileWatchId is deleted. With
		// zero or two accounts nothing local is removed.
		List<MobileAccount> aList = aItf.getMobileAccount();

		// 根据手机号来源筛选
		if (aList != null && aList.size() == 1) {
			MobileAccount account = aList.get(0);
			String id = account.getId();
			if (id != null && id.equals(unbindCache.getMobileId())) {// 如果手表与本地手机号关联的话，直接清除
				removeWatchInfo(unbindCache.getWatchId());
				ContactDeal.deleteData(context, unbindCache.getMobileId(),
						unbindCache.getWatchId());// 删除数据库手表数据

			} else {// 如果手表与本地手机号没有关联，则只删除指定的手机号

				// Keeps the watch and its other bindings, dropping only the relation entry of this
				// mobile-watch pair.
				RelationItf rItf = new RelationDao(context);
				rItf.deleteRelationByMWId(unbindCache.getMobileWatchId());
			}

		}
	}

	private CreateContactItf createContactItf;

	/**
	 * POSTs the contact, serialized by JSONUtil, to the contact path, using the LONG timeout pair
	 * instead of NORMAL.
	 */
	public int createContact(CreateContactItf createContactItf, Contact contact) {
		this.createContactItf = createContactItf;
		String path = "contact";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getContactString(contact);
		return new NetController(context).doPostRequest(createContactBack,
				params, LONG_TIMEOUT, LONG_READOUT);
	}

	private BaseCallBack createContactBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!"000001".equals(result.code)) {
				Log.e(TAG, "create fail!\n" + result.desc);
				if (createContactItf != null) {
					createContactItf.createContactFinish(null, result.code);
				}
			} else {
				System.out.println("该手表的联系人" + result.data);
				// The success body is taken as the new contact's id, so the listener gets a
				// Contact carrying only that id, not the fields that were sent.
				Contact contact = new Contact();
				contact.setId(result.data);
				if (createContactItf != null) {
					createContactItf.createContactFinish(contact, result.code);
				}
			}
		}
	};

	public interface CreateContactItf {
		void createContactFinish(Contact contact, String code);
	}

	private String getContactString(Contact contact) {
		String json = JSONUtil.toJSON(contact);

		return json;
	}

	/**
	 * Public entry to the same local removal dissolveBack performs, with no server request and no
	 * contact cleanup.
	 */
	public void clearWatchRelation(String watchId) {
		removeWatchInfo(watchId);
	}

	private getFriendsListener friendsListener;
	/**
	 * Watch id of the latest friend query, used by wfriendBack to tag the friends it stores.
	 */
	private String friendCacheWatchId;

	/**
	 * GETs watchfriend/watchid/{watchId}; the reply is parsed into NetWatchFriendBean objects by
	 * wfriendBack.
	 */
	public int getWatchFriendsByWatchId(getFriendsListener listener,
			String watchId) {
		this.friendsListener = listener;
		this.friendCacheWatchId = watchId;
		String path = "watchfriend/watchid/" + watchId;
		return new NetController(context).doGetRequest(wfriendBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private WatchInfosListener wInfosListener;

	/**
	 * GETs watchfriend/watchinfo/{watchId}; winfoBack parses a WatchInfo list and passes it on
	 * without local storage.
	 */
	public int getWatchInfoByWatchId(WatchInfosListener listener,
            String watchId) {
		this.wInfosListener = listener;
		String path = "watchfriend/watchinfo/" + watchId;
		return new NetController(context).doGetRequest(winfoBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack wfriendBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!result.code.equals("000001")) {
				if (friendsListener != null) {
					friendsListener.getFriendsFinish(null, result.code);
				}
			} else {
				@SuppressWarnings("unchecked")
				List<NetWatchFriendBean> friends = (List<NetWatchFriendBean>) JSONUtil
						.toCollection(result.data, List.class,
								NetWatchFriendBean.class);
				// Friends are saved to FriendDao under friendCacheWatchId only when a listener is
				// set; without one the parsed list is dropped.
				if (friendsListener != null) {
					FriendDao dao = new FriendDao(context);

					dao.insertFriends(friends, friendCacheWatchId);
					friendsListener.getFriendsFinish(friends, result.code);
				}
			}

		}
	};

	public interface WatchInfosListener {

		void getWatchInfoFinish(List<WatchInfo> infos, String code);

	}

	private BaseCallBack winfoBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!result.code.equals("000001")) {
				if (wInfosListener != null) {
					wInfosListener.getWatchInfoFinish(null, result.code);
				}
			} else {
				@SuppressWarnings("unchecked")
				List<WatchInfo> friends = (List<WatchInfo>) JSONUtil
						.toCollection(result.data, List.class, WatchInfo.class);
				if (wInfosListener != null) {
					wInfosListener.getWatchInfoFinish(friends, result.code);
				}
			}

		}
	};
	private DeleteFriendItf dFriendItf;

	/**
	 * DELETEs watchfriend/id/{id}; the server's reply data, not this id, names the friends removed
	 * locally.
	 */
	public int deleteWatchFriend(DeleteFriendItf dFriendItf, String id) {
		this.dFriendItf = dFriendItf;
		String path = "watchfriend/id/" + id;
		return new NetController(context).doDeleteRequest(dfcallBack, path,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack dfcallBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			// With no listener registered nothing happens, not even local deletion; otherwise the
			// listener gets the code on both outcomes, after any local removal.
			if (dFriendItf != null) {
				if (result.code.equals("000001")) {
					String id = result.data;

					deleteFriends(id);
				}
				dFriendItf.deleteFriendFinish(result.code);
			}

		}
	};

	public interface DeleteFriendItf {
		void deleteFriendFinish(String code);
	}

	/**
	 * Splits a comma-separated id list and deletes each trimmed id from FriendDao; for example "7,
	 * 9" gives "7" and "9", and an empty reply gives one empty id.
	 */
	private void deleteFriends(String ids) {

		String[] idlist = ids.split(",");
		for (String Id : idlist) {
			Id = Id.trim();
			FriendDao fDao = new FriendDao(context);

			fDao.deleteById(Id);
		}
	}

	private UpdateFriendItf updateFriendItf;

	/**
	 * PUTs id and friendName to watchfriend/friendname; dufcallBack parses the renamed friend from
	 * the reply.
	 */
	public int updateFriend(UpdateFriendItf updateFriendItf, String id,
			String friendName) {
		this.updateFriendItf = updateFriendItf;
		String path = "watchfriend/friendname";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getFriendString(id, friendName);
		return new NetController(context).doPutRequest(dufcallBack, params,
				NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack dufcallBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!result.code.equals("000001")) {
				if (updateFriendItf != null) {
					updateFriendItf.updateFriendFinish(null, result.code);
				}

			} else {
				NetWatchFriendBean friend = JSONUtil.fromJSON(result.data,
						NetWatchFriendBean.class);
				// The returned friend is written back through the single-argument insertFriends,
				// with no watch id, and only when a listener is set.
				if (updateFriendItf != null) {
					List<NetWatchFriendBean> fl = new ArrayList<NetWatchFriendBean>();
					fl.add(friend);
					FriendDao tmpDao = new FriendDao(context);
					tmpDao.insertFriends(fl);
					updateFriendItf.updateFriendFinish(friend, result.code);
				}
			}
		}
	};

	public interface UpdateFriendItf {

		void updateFriendFinish(NetWatchFriendBean friend, String code);
	}

	/**
	 * JSON body with keys id and friendName; the empty string is returned if building it throws.
	 */
	private String getFriendString(String id, String friendName) {
		String str = "";
		try {

			JSONObject jo = new JSONObject();
			jo.put("id", id);
			jo.put("friendName", friendName);
			str = jo.toString();
		} catch (Exception e) {

		}
		return str;
	}

	private UpdateShortNoItf updateShortNoItf;

	/**
	 * PUTs watchId, mobileNumber and shortNumber to contact/shortnumber; only the code reaches the
	 * listener, and the returned data is just logged.
	 */
	public int updateContactShortNumber(UpdateShortNoItf itf, String watchId,
			String mobileNumber, String shortNumber) {
		this.updateShortNoItf = itf;
		String path = "contact/shortnumber";
		BaseParams params = new BaseParams();
		params.url = path;
		params.data = getShortString(watchId, mobileNumber, shortNumber);
		return new NetController(context).doPutRequest(shortNumberCallBack,
				params, NORMAL_TIMEOUT, NORMAL_READOUT);
	}

	private BaseCallBack shortNumberCallBack = new BaseCallBack() {

		@Override
		public void result_back(BaseResult result) {
			if (!result.code.equals("000001")) {
				if (updateShortNoItf != null) {
					updateShortNoItf.updateShortNoFinish(result.code);
				}
			} else {
				Log.i(TAG, "get short number is:" + result.data);
				if (updateShortNoItf != null) {
					updateShortNoItf.updateShortNoFinish(result.code);
				}
			}
		}
	};

	/**
	 * JSON body with keys watchId, mobileNumber and shortNumber; the empty string is returned if
	 * building it throws.
	 */
	private String getShortString(String watchId, String mobileNumber,
			String shortNumber) {
		String str = "";
		try {

			JSONObject jo = new JSONObject();
			jo.put("watchId", watchId);
			jo.put("mobileNumber", mobileNumber);
			jo.put("shortNumber", shortNumber);
			str = jo.toString();
		} catch (Exception e) {

		}
		return str;
	}

	public interface UpdateShortNoItf {

		void updateShortNoFinish(String code);
	}
}
