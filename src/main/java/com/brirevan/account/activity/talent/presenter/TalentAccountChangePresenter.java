/*
 * Moves a talent account onto another watch. changeTalentAccount sends the request, and only when
 * the server accepts it does it reload the local bind data for the destination watch through
 * initBindInfo. The view hears onChangeSuccess only after that reload succeeds and
 * AccountEventManager.dealBindWatch has been called. A server error or a failed reload both end in
 * onChangeError with the matching CodeWapper, and results are observed on the main thread.
 */
package com.brirevan.account.activity.talent.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brirevan.account.AccountEventManager;
import com.brirevan.account.activity.talent.model.TalentAccountModel;
import com.brirevan.account.activity.talent.view.ITalentAccountChangeView;
import com.brirevan.account.bean.TalentAccountChangeWatchRequestBean;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.component.api.account.callback.OnBindUpdateListener;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

public class TalentAccountChangePresenter {

    private static final String TAG = "TalentAccountChangePresenter";

    private final ITalentAccountChangeView view;

    private final TalentAccountModel model;

    public TalentAccountChangePresenter(ITalentAccountChangeView view) {
        this.view = view;
        model = new TalentAccountModel();
    }

    /**
     * 更换手表接口
     * @param context
     * @param talentAccountChangeWatchRequestBean
     */
    public void changeTalentAccount(final Context context, final TalentAccountChangeWatchRequestBean talentAccountChangeWatchRequestBean) {
        // The request bean is final so that the success callback can still read the destination
        // watch id from it.
        model.changeTalentAccount2(context, talentAccountChangeWatchRequestBean)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpSubscriber() {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                LogUtil.e(TAG, "changeTalentAccount , onNext() 换表成功，现在去刷新本地数据");
                //换表完成之后需要修改本地的数据
                final String destWatchId = talentAccountChangeWatchRequestBean.getDestWatchId();
                // Success is reported only after this second call finishes, so a failure here
                // turns a change the server accepted into onChangeError for the view.
                MobileServiceImpl.getService(context).initBindInfo(destWatchId, new OnBindUpdateListener() {
                    @Override
                    public void onSuccess(@Nullable WatchAccount watchAccount) {
                        LogUtil.e(TAG, "changeTalentAccount ,initBindInfo , onSuccess() watchAccount =" +watchAccount);
                        // Runs before the view callback, so the bind event is handled before the
                        // screen reacts to success.
                        AccountEventManager.dealBindWatch(context, destWatchId, true);
                        if (view != null) {
                            view.onChangeSuccess();
                        }
                    }

                    @Override
                    public void onFailed(CodeWapper codeWapper) {
                        LogUtil.e(TAG, "changeTalentAccount ,initBindInfo , onFailed() codeWapper =" +codeWapper);
                        if (view != null) {
                            view.onChangeError(codeWapper);
                        }
                    }
                });
            }

            @Override
            public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                // A server rejection or network failure skips the local bind reload entirely.
                super.onHttpError(e, codeWapper);
                LogUtil.e(TAG, "changeTalentAccount , onHttpError() codeWapper =" +codeWapper+" e = " +Log.getStackTraceString(e));
                if (view != null) {
                    view.onChangeError(codeWapper);
                }
            }
        });
    }

}
