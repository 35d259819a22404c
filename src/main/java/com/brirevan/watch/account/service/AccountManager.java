/*
 * Gives out one shared account-manager object. Apart from reset, each override only calls the
 * superclass method of the same name, so the behaviour comes from AbAccountManager. getManager
 * creates the instance on first use and passes it the given Context on every call, so the instance
 * works with the most recent caller's context. reset puts in a fresh instance that gets no context
 * until the next getManager call.
 */
package com.brirevan.watch.account.service;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.watch.bean.InitailAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;

import java.util.List;

/*
 * <p>Description:账户管理对外提供接口类</p>
 */

public class AccountManager extends AbAccountManager {
	/**
	 * Created on first use by getManager and replaced by reset.
	 */
	private static AccountManager manager = null;

	/**
	 * Private, so getManager is the only way to obtain an instance.
	 */
	private AccountManager() {
	}

	/**
	 * Example: getManager(a) then getManager(b) return the same object, which is now set to
	 * context b.
	 */
	public static AccountManager getManager(Context context) {
		if (manager == null) {
			manager = new AccountManager();
		}
		manager.setContext(context);
		return manager;
	}

	/**
	 * This and the overrides below add no logic of their own; any change in what they do has to
	 * come from AbAccountManager or from replacing the super call.
	 */
	@Override
	public boolean insertAcc(InitailAccount iac) {
		return super.insertAcc(iac);
	}

	@Override
	public InitailAccount getInitailAccount() {
		return super.getInitailAccount();
	}

	@Override
	public boolean insertAccount(MobileAccount account) {
		return super.insertAccount(account);
	}

	@Override
	public boolean clear() {
		return super.clear();
	}

	@Override
	public List<MobileAccount> getMobileAccount() {
		return super.getMobileAccount();
	}

	@Override
	public int createAccount(AccountController.CreateLinstner linstner, String account) {
		return super.createAccount(linstner, account);
	}

	@Override
	public int getAccountInfo(AccountController.AccountInfoLinstner linstner) {
		return super.getAccountInfo(linstner);
	}

	@Override
	public int getAccountInfoById(AccountController.AccountInfoLinstner linstner, String id) {
		return super.getAccountInfoById(linstner, id);
	}

	@Override
	public int getMobileWatchs(AccountController.MobileWatchInfoListner mobileWatchInfoListner, String mobileId) {
		return super.getMobileWatchs(mobileWatchInfoListner, mobileId);
	}

	@Override
	public MobileAccount getCurrentAccount() {
		return super.getCurrentAccount();
	}

	@Override
	public void setCurrentAccount(MobileAccount ma) {
		super.setCurrentAccount(ma);
	}

	@Override
	public List<MobileWatch> filterLimitNormal(List<MobileWatch> mws) {
		return super.filterLimitNormal(mws);
	}

	@Override
	public List<MobileWatch> filterLimitAbnormal(List<MobileWatch> mws) {
		return super.filterLimitAbnormal(mws);
	}

	@Override
	public int getWatchsInfoByMobileId(AccountController.WatchsInfoListner watchsInfoListner, String mobileId) {
		return super.getWatchsInfoByMobileId(watchsInfoListner, mobileId);
	}

	@Override
	public List<MobileWatch> getBindMobileWatchs() {
		return super.getBindMobileWatchs();
	}
	
	@Override
	public List<MobileWatch> getBindMobileWatchs(String mobileId) {
		return super.getBindMobileWatchs(mobileId);
	}

	@Override
	public List<WatchAccount> getAllBindWatch() {
		return super.getAllBindWatch();
	}

	@Override
	public MobileWatch getSoleMobileWatch(String mobileId, String watchId) {
		return super.getSoleMobileWatch(mobileId, watchId);
	}

	@Override
	public void clearMobileWatchsByMobileId(String mobileId) {
		super.clearMobileWatchsByMobileId(mobileId);
	}

	@Override
	public void clearMobileWatchsByWatchId(String watchId) {
		super.clearMobileWatchsByWatchId(watchId);
	}


	@Override
	public int online(BaseCallBack callBack, String accountId) {
		return super.online(callBack, accountId);
	}

	@Override
	public int outline(BaseCallBack callBack, String accountId){
		return super.outline(callBack, accountId);
	}
	

	@Override
	public void reset() {
		// Only the static reference changes: callers that still hold the old instance keep using
		// it, and the new one has no context until getManager runs again.
		manager = new AccountManager();
	}

	@Override
	public boolean insertMobileWatch(MobileWatch mw) {

		return super.insertMobileWatch(mw);
	}

	@Override
	public int getDarklaunching(BaseCallBack callBack, String authId) {

		return super.getDarklaunching(callBack, authId);
	}

}
