/*
 * Keeps the talent accounts tied to the logged-in mobile account, loading and changing them over
 * HTTP and caching them in a local database. HTTP methods hand back the proxy's Observables
 * unchanged, so the caller subscribes and handles errors. Most database methods look up the
 * logged-in mobile id on each call and pass it to the DAO with the account data. The void database
 * methods subscribe themselves and only log the outcome, so their callers never learn whether the
 * write worked.
 */
package com.brirevan.account.service.impl;

import android.content.Context;
import android.util.Log;

import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.bean.TalentAccountUpdateGeniusIconRequestBean;
import com.brirevan.account.dao.DBTalentAccountDao;
import com.brirevan.account.http.TalentAccountHttpServiceProxy;
import com.brirevan.account.service.ITalentAccountService;
import com.brirevan.watch.service.BusinessService;
import com.brirevan.watch.service.ServiceFactory;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.log.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class TalentAccountServiceImpl extends BusinessService implements ITalentAccountService {

	private static final String TAG = "TalentAccountServiceImpl";

	/**
	 * Built once in the constructor and shared by every HTTP method.
	 */
	private final TalentAccountHttpServiceProxy httpProxy;

	/**
	 * Single DAO shared by every database method; most of its calls are keyed by the mobile id
	 * from getMobileId.
	 */
	private DBTalentAccountDao talentAccountDao;

	/**
	 * The constructor is private, so callers get the instance through this factory lookup and cast
	 * it to the interface.
	 */
	public static ITalentAccountService getService(Context context) {
		return (ITalentAccountService) ServiceFactory.getBusinessService(context, TalentAccountServiceImpl.class);
	}

	/**
	 * Both helpers are built from the same context that is handed to BusinessService.
	 */
	private TalentAccountServiceImpl(Context context) {
		super(context);
		httpProxy = new TalentAccountHttpServiceProxy(context);
		talentAccountDao = new DBTalentAccountDao(context);
	}

	/** HTTP *****************************************************************/

	@Override
	public Observable<List<TalentAccountBean>> loadTalentAccountListFromNet() {
		// Pure delegation: nothing happens here until the caller subscribes to the returned
		// Observable.
		return httpProxy.getTalentAccountList();
	}

	@Override
	public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByGeniusId(String geniusId) {
		return httpProxy.loadTalentAccountDetailsFromNetByGeniusId(geniusId);
	}

	@Override
	public Observable<TalentAccountBean> loadTalentAccountDetailsFromNetByWatchId(String watchId) {
		return httpProxy.loadTalentAccountDetailsFromNetByWatchId(watchId);
	}

	@Override
	public Observable deleteTalentAccountByNet(String token) {
		return httpProxy.deleteTalentAccount(token);
	}

	@Override
	public Observable changeTalentAccount(TalentAccountChangeWatchRequestBean changeWatchRequestBean) {
		return httpProxy.changeTalentAccount(changeWatchRequestBean);
	}

	@Override
	public Observable updateTalentAccountGeniusIcon(TalentAccountUpdateGeniusIconRequestBean updateGeniusIconRequestBean) {
		return httpProxy.updateTalentAccountGeniusIcon(updateGeniusIconRequestBean);
	}

	/** DB *****************************************************************/

	@Override
	public void deleteTalentAccountFromDb(String watchId) {
		//删除同步到数据库
		MobileAccount mobileAccount = MobileServiceImpl.getService(context).loadLogined();
		// Without a logged-in account this returns before touching the DAO, unlike the other
		// database methods, which fall back through getMobileId.
		if (mobileAccount == null) {
			LogUtil.w("mobileAccount == null");
			return;
		}
		// The delete is keyed by both the mobile id and the watch id; a false result and an error
		// are both only logged.
		talentAccountDao.deleteAccount(mobileAccount.getMobileId(), watchId)
				.subscribe(
						new Action1<Boolean>() {
							@Override
							public void call(Boolean deleteFromDb) {
								LogUtil.d(TAG, "deleteTalentAccountFromDb() 删除天才号" + (deleteFromDb ? "成功" : "失败"));
							}
						},
						new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								LogUtil.e(TAG, "deleteTalentAccountFromDb() 删除天才号,出现异常！" + Log.getStackTraceString(throwable));
							}
						}
				);
	}

	@Override
	public void updateDBTalent(DBTalentAccount dbTalentAccount) {
		// Saves under the current mobile id; this is the same DAO call as
		// cacheTalentAccountBeanToDB, and only the log text differs.
		talentAccountDao.saveAccount(
				getMobileId(),
				dbTalentAccount)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean saveToDb) {
						LogUtil.d(TAG, "updateTalent() 更新天才号" + (saveToDb ? "成功" : "失败"));
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						LogUtil.e(TAG, "updateTalent() 更新天才号,出现异常！" + Log.getStackTraceString(throwable));
					}
				});
	}

	@Override
	public void cacheTalentAccountBeanListToDB(final List<DBTalentAccount> dbTalentAccountList) {
		// Observable.just evaluates clearTableData at once, when this line runs, so the table is
		// cleared before the chain below is even subscribed.
		Observable.just(talentAccountDao.clearTableData())
				.map(new Func1<Boolean, Boolean>() {
					@Override
					public Boolean call(Boolean clearTableSuccess) {
						// The new list is written only after a successful clear; on failure false
						// goes to the subscriber and the old rows are not replaced.
						if(clearTableSuccess) {
							LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() 清空数据库成功，现在重新插入天才号列表 ");
							return talentAccountDao.saveAccountList(dbTalentAccountList);
						} else {
							LogUtil.e(TAG, "cacheTalentAccountBeanListToDB() 清空数据库失败，现在不更新天才号列表了 ");
							return false;
						}
					}
				})
				.subscribe(
						new Action1<Boolean>() {
							@Override
							public void call(Boolean isAddListSuccess) {
								// Receives either the saveAccountList result or the false from a
								// failed clear, so a warning here does not say which step failed.
								if(isAddListSuccess) {
									LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() 添加列表成功！");
								} else {
									LogUtil.w(TAG, "cacheTalentAccountBeanListToDB() 添加列表失败！");
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								LogUtil.e(TAG, "cacheTalentAccountBeanListToDB() 添加列表失败,出现异常！" + Log.getStackTraceString(throwable));
							}
						}
				);
	}

	@Override
	public void cacheTalentAccountBeanToDB(final DBTalentAccount dbTalentAccount) {
		// Add or update of one account, saved under the current mobile id.
		talentAccountDao.saveAccount(
				getMobileId(),
				dbTalentAccount)
				.subscribe(
						new Action1<Boolean>() {
							@Override
							public void call(Boolean isSuccess) {
								if(isSuccess) {
									LogUtil.d(TAG, "cacheTalentAccountBeanToDB() 添加或者更新 成功！");
								} else {
									LogUtil.w(TAG, "cacheTalentAccountBeanToDB() 添加或者更新 失败！");
								}
							}
						}, new Action1<Throwable>() {
							@Override
							public void call(Throwable throwable) {
								LogUtil.e(TAG, "cacheTalentAccountBeanToDB() 添加或者更新失败,出现异常！" + Log.getStackTraceString(throwable));
							}
						}
				);
	}

	@Override
	public Observable<List<DBTalentAccount>> loadTalentAccountBeanListFromDB() {
		// Every query passes the current mobile id, so results depend on who is logged in when the
		// DAO runs the query.
		return talentAccountDao.queryAccountsByMobileId(getMobileId());
	}

	@Override
	public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByWatchId(String watchId) {
		return talentAccountDao.queryAccountByWatchId(getMobileId(), watchId);
	}

	@Override
	public Observable<DBTalentAccount> loadTalentAccountBeanFromDBByGeniusId(String geniusId) {
		return talentAccountDao.queryAccountByGeniusId(getMobileId(), geniusId);
	}

	/**
	 * Returns an empty string rather than null when nobody is logged in, so the callers above pass
	 * it to the DAO without a null check.
	 */
	private String getMobileId(){
		MobileAccount mobileAccount = MobileServiceImpl.getService(context).loadLogined();
		if(mobileAccount == null) {
			LogUtil.w("mobileAccount == null");
			return "";
		}

		return mobileAccount.getMobileId();
	}

}
