/*
 * Loads one talent account's details, keyed either by genius id or by watch id, trying the server
 * first and falling back to the local database. A non-null server bean is shown and cached with
 * the logged-in phone account id. An HTTP error or a null bean switches to the matching database
 * lookup. That lookup shows the stored record if one exists and otherwise calls onError(null),
 * which is also what a failed query produces, so the view cannot tell the two cases apart. The two
 * key paths are identical apart from which model methods they call.
 */
package com.brirevan.account.activity.talent.presenter;

import android.content.Context;
import android.util.Log;

import com.brirevan.account.activity.talent.model.TalentAccountModel;
import com.brirevan.account.activity.talent.utils.TalentAccountUtils;
import com.brirevan.account.activity.talent.view.ITalentAccountDetailsView;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TalentAccountDetailsPresenter {

    private static final String TAG = "TalentAccountDetailsPresenter";

    /**
     * May be null; server results are still cached when no view is attached, but database
     * fallbacks then do nothing visible.
     */
    private final ITalentAccountDetailsView<TalentAccountBean> view;

    private final TalentAccountModel model;

    public TalentAccountDetailsPresenter(ITalentAccountDetailsView<TalentAccountBean> view) {
        this.view = view;
        model = new TalentAccountModel();
    }

    /**
     * 根据geniusId从服务器加载天才号的详情信息，失败时从本地数据库加载
     */
    public void loadDetailsByGeniusId(final Context context, final String geniusId) {
        // HttpSubscriber is raw here, so values arrive as Object and are cast to TalentAccountBean
        // in onNext.
        model.loadTalentAccountDetailsFromNetByGeniusId(context, geniusId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e(TAG, "从服务器加载 天才号详情 失败 : codeWapper = " + codeWapper);
                    //加载错误则从本地数据库中加载
                    loadDetailsFromDbByGeniusId(context, geniusId);
                }

                @Override
                public void onNext(Object o) {
                    // The cast relies on the model declaring this Observable as carrying
                    // TalentAccountBean.
                    handleBean((TalentAccountBean) o);
                }

                public void handleBean(TalentAccountBean talentAccountBean) {
                    // Here super still refers to HttpSubscriber, so the base onNext runs for each
                    // value even though it is called from the helper.
                    super.onNext(talentAccountBean);
                    // A successful reply with no body is treated like a failure: the lookup falls
                    // back to the database so the view can still get data.
                    if (talentAccountBean == null) {
                        LogUtil.w(TAG, "从服务器加载 天才号详情 成功，但是数据为空，现在准备从数据库中去加载历史数据");
                        loadDetailsFromDbByGeniusId(context, geniusId);
                    } else {
                        if (view != null) {
                            view.onLoadComplete(talentAccountBean);
                        }
                        // The logged-in phone account is read when the reply arrives, so the
                        // cached row is tagged with the account signed in at that moment.
                        DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBean, MobileServiceImpl.getService(context).loadLogined().getMobileId());
                        // Written after the view update and only for non-null server beans, giving
                        // the database fallback a local copy.
                        cacheTalentAccountToDb(context, dbTalentAccount);
                    }
                }
            });
    }

    /**
     * 从服务器加载天才号的详情信息
     */
    public void loadDetailsByWatchId(final Context context, final String watchId) {
        // Same flow as loadDetailsByGeniusId, keyed by watch id and falling back to
        // loadDetailsFromDbByWatchId.
        model.loadTalentAccountDetailsFromNet(context, watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber() {
                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    LogUtil.e(TAG, "从服务器加载 天才号详情 失败 : codeWapper = " +codeWapper);
                    //加载错误则从本地数据库中加载
                    loadDetailsFromDbByWatchId(context, watchId);
                }

                @Override
                public void onNext(Object o) {
                    handleBean((TalentAccountBean) o);
                }

                public void handleBean(TalentAccountBean talentAccountBean) {
                    super.onNext(talentAccountBean);
                    if (talentAccountBean == null) {
                        LogUtil.w(TAG,"从服务器加载 天才号详情 成功，但是数据为空，现在准备从数据库中去加载历史数据");
                        loadDetailsFromDbByWatchId(context, watchId);
                    } else {
                        if (view != null) {
                            view.onLoadComplete(talentAccountBean);
                        }
                        DBTalentAccount dbTalentAccount = TalentAccountUtils.convertToDbAccount(talentAccountBean, MobileServiceImpl.getService(context).loadLogined().getMobileId());
                        cacheTalentAccountToDb(context, dbTalentAccount);
                    }
                }
            });
    }

    /**
     * Both entry points write their server results to the local cache only through this method.
     */
    private void cacheTalentAccountToDb(Context context, DBTalentAccount dbTalentAccount) {
        LogUtil.d(TAG, "cacheTalentAccountBeanToDB() dbTalentAccount = " +dbTalentAccount);
        model.cacheTalentAccountToDb(context, dbTalentAccount);
    }

    private void loadDetailsFromDbByGeniusId(Context context, String geniusId) {
        // The Action1 is raw, so the row arrives as Object and is cast to DBTalentAccount.
        model.loadTalentAccountBeanFromDBByGeniusId(context, geniusId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleDbAccount((DBTalentAccount) o);
                }

                public void handleDbAccount(DBTalentAccount dbAccount) {
                    // No stored row means nothing to show, so the view gets onError with a null
                    // CodeWapper because no server code applies.
                    if (dbAccount == null) {
                        LogUtil.w(TAG, "从数据库加载 天才号详情 数据为空");
                        if (view != null) {
                            view.onError(null);
                        }
                    } else {
                        LogUtil.d(TAG, "从数据库加载 天才号详情 数据为 :"+dbAccount);
                        if (view != null) {
                            // Conversion happens only when a view exists, so a missing view skips
                            // it.
                            TalentAccountBean bean = TalentAccountUtils.convertToBean(dbAccount);
                            view.onLoadComplete(bean);
                        }
                    }
                }}
                ,new Action1<Throwable>() {
                    // A query error ends the same way as a missing row, with onError(null); the
                    // stack trace goes only to the log.
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "从数据库加载 天才号详情 失败:" + Log.getStackTraceString(throwable));
                        if (view != null) {
                            view.onError(null);
                        }
                    }
                });
    }

    /**
     * 从本地加载天才号的详情信息
     */
    private void loadDetailsFromDbByWatchId(Context context, String watchId) {
        // Mirror of loadDetailsFromDbByGeniusId, with the lookup keyed by watch id; the null,
        // found and error branches behave the same.
        model.loadTalentAccountBeanFromDBByWatchId(context, watchId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    handleDbAccount((DBTalentAccount) o);
                }

                public void handleDbAccount(DBTalentAccount dbAccount) {
                    if (dbAccount == null) {
                        LogUtil.w(TAG, "从数据库加载 天才号详情 数据为空");
                        if (view != null) {
                            view.onError(null);
                        }
                    } else {
                        LogUtil.d(TAG, "从数据库加载 天才号详情 数据为 :"+dbAccount);
                        if (view != null) {
                            TalentAccountBean bean = TalentAccountUtils.convertToBean(dbAccount);
                            view.onLoadComplete(bean);
                        }
                    }
                }}
                ,new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.e(TAG, "从数据库加载 天才号详情 失败:" + Log.getStackTraceString(throwable));
                    if (view != null) {
                        view.onError(null);
                    }
                }
            });
    }

}
