/*
 * Shows the list of talent accounts for the signed-in user, cache first. loadTalentAccounts reads
 * the local database and shows any rows at once, and every database outcome (rows, empty, error)
 * then leads to a server request. The loadDbSuccess flag passed to the network step records
 * whether the view already has data. A later server error or empty reply is therefore reported to
 * the view only when the screen would otherwise be blank. A non-empty server list is shown and
 * written back to the database, and all view callbacks run on the Android main thread.
 */
package com.brirevan.account.activity.talent.presenter;

import android.content.Context;
import android.util.Log;

import com.brirevan.account.activity.talent.model.TalentAccountModel;
import com.brirevan.account.activity.talent.utils.TalentAccountUtils;
import com.brirevan.account.activity.talent.view.ITalentAccountAvailableListView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TalentAccountAvailableListPresenter {

    private static final String TAG = "TalentAccountAvailableListPresenter";

    /**
     * May be null; every callback checks it before use, so loads still run and a non-empty server
     * list is still cached when no view is attached.
     */
    private final ITalentAccountAvailableListView<List<TalentAccountBean>> view;

    private final TalentAccountModel model;

    public TalentAccountAvailableListPresenter(ITalentAccountAvailableListView<List<TalentAccountBean>> view) {
        this.view = view;
        model = new TalentAccountModel();
    }

    /**
     * 加载当前用户下所有可用的天才号列表
     * @param context
     */
    public void loadTalentAccounts(Context context) {
        // The database is read first; the network request is started from inside the database
        // callbacks, not here.
        loadTalentAccountListFromDb(context);
    }

    /**
     * 从服务器加载天才号列表
     */
    private void loadTalentAccountListFromNet(final Context context, final boolean loadDbSuccess) {
        LogUtil.e(TAG, "loadTalentAccountBeanListFromNet() --> loadDbSuccess = " +loadDbSuccess);
        // observeOn delivers results on the main thread so the subscriber can update the view
        // directly.
        model.loadTalentAccountListFromNet2(context).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber<List<TalentAccountBean>>() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e(TAG, "从服务器加载 天才号列表 失败 : codeWapper = " +codeWapper);
                    // When the database already produced a list, the error is only logged and the
                    // cached list stays on screen.
                    if (!loadDbSuccess && view != null) {
                        view.onError(codeWapper);
                    }
                }

                @Override
                public void onNext(List<TalentAccountBean> talentAccountBeanList) {
                    super.onNext(talentAccountBeanList);
                    // A null list and an empty list are treated the same, as no data.
                    if (talentAccountBeanList != null && talentAccountBeanList.size() > 0) {
                        LogUtil.d(TAG, "从服务器加载 天才号列表成功，数据为："+talentAccountBeanList);
                        if (view != null) {
                            // The view may get onLoadComplete twice per load: once from the
                            // database and again here with the server list.
                            view.onLoadComplete(talentAccountBeanList);
                        }
                        List<DBTalentAccount> dbTalentAccountList = new ArrayList<>();
                        MobileAccount mobileAccount = MobileServiceImpl.getService(context).loadLogined();
                        for (int i = 0; i < talentAccountBeanList.size(); i++) {
                            // Each entry is tagged with the logged-in phone account id; for
                            // example, three server entries yield three database rows carrying the
                            // same mobile id.
                            DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBeanList.get(i), mobileAccount.getMobileId());
                            dbTalentAccountList.add(dbTalentAccount);
                        }
                        cacheTalentAccountList(context, dbTalentAccountList);
                    } else {
                        LogUtil.w(TAG,"从服务器加载 天才号列表成功，但是数据为空");
                        // Same rule as the error path: an empty server reply becomes an error only
                        // when nothing from the database was shown.
                        if (!loadDbSuccess && view != null) {
                            view.onError(null);
                        }
                    }
                }
            });
    }

    /**
     * 从本地数据库加载天才号信息
     */
    private void loadTalentAccountListFromDb(final Context context) {
        LogUtil.e(TAG, "loadTalentAccountBeanListFromDB() -->");
        model.loadTalentAccountBeanListFromDB(context).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<List<DBTalentAccount>>() {
                @Override
                public void call(List<DBTalentAccount> dbTalentAccountList) {
                    handleDbList(dbTalentAccountList);
                }

                private void handleDbList(List<DBTalentAccount> dbTalentAccountList) {
                    // Converts each row back to a TalentAccountBean, so the view receives the same
                    // type from both sources.
                    if (dbTalentAccountList != null && dbTalentAccountList.size() > 0) {
                        LogUtil.d(TAG, "从数据库加载 天才号列表 数据为 :" + dbTalentAccountList);
                        List<TalentAccountBean> talentAccountBeanList = new ArrayList<>();
                        for (int i = 0; i < dbTalentAccountList.size(); i++) {
                            TalentAccountBean talentAccountBean = TalentAccountUtils.convertToBean(dbTalentAccountList.get(i));
                            talentAccountBeanList.add(talentAccountBean);
                        }
                        if (view != null) {
                            view.onLoadComplete(talentAccountBeanList);
                        }
                        // Passing true tells the network step that the view already has data,
                        // which suppresses its error reporting.
                        loadTalentAccountListFromNet(context, true);
                    } else {
                        //如果本地没有数据，就去服务器加载
                        LogUtil.w(TAG, "从数据库加载 天才号列表 数据为空 ," + "现在从服务器中去读取最新的数据");
                        // With false, a failed or empty server reply reaches the view as onError,
                        // since there is nothing else to show.
                        loadTalentAccountListFromNet(context, false);
                    }
                }}
            ,new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.e(TAG, "从数据库加载 天才号列表 失败, 现在从服务器中去读取最新的数据 错误为:" + Log.getStackTraceString(throwable));
                    // A database failure is handled like an empty database: the view is not told,
                    // and the server reply decides what is shown.
                    loadTalentAccountListFromNet(context, false);
                }
            });
    }

    /**
     * 请求完数据之后，保存数据到数据库
     */
    private void cacheTalentAccountList(Context context, List<DBTalentAccount> dbTalentAccountList) {
        LogUtil.d(TAG, "cacheTalentAccountBeanListToDB() dbTalentAccountList = " +dbTalentAccountList);
        model.cacheTalentAccountListToDb(context, dbTalentAccountList);
    }
}
