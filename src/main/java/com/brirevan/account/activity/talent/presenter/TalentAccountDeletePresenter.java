/*
 * Removes a talent account by watch id, with the server delete running first. Only when the server
 * returns a value is the local database row removed and the reply passed to the view through
 * onDeleteSuccess. On an HTTP error the local row is left in place and the view gets onError with
 * the CodeWapper.
 */
package com.brirevan.account.activity.talent.presenter;

import android.content.Context;

import com.brirevan.account.activity.talent.model.TalentAccountModel;
import com.brirevan.account.activity.talent.view.ITalentAccountDeleteView;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.http.bean.CodeWapper;

import rx.android.schedulers.AndroidSchedulers;

public class TalentAccountDeletePresenter {

    private final ITalentAccountDeleteView view;

    private final TalentAccountModel model;

    public TalentAccountDeletePresenter(ITalentAccountDeleteView view) {
        this.view = view;
        model = new TalentAccountModel();
    }

    /**
     * 删除天才号公众号
     * @param context
     * @param watchId
     */
    public void deleteTalentAccount(final Context context, final String watchId) {
        model.deleteTalentAccountByNet(context, watchId).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new HttpSubscriber() {
                @Override
                public void onNext(Object o) {
                    super.onNext(o);
                    // Runs only on server success and before the view is notified; on error the
                    // local row stays.
                    model.deleteTalentAccountFromDb(context, watchId);
                    if (view != null) {
                        view.onDeleteSuccess(o);
                    }
                }

                @Override
                public void onHttpError(HttpBusinessException e, CodeWapper codeWapper) {
                    super.onHttpError(e, codeWapper);
                    if (view != null) {
                        view.onError(codeWapper);
                    }
                }
            });
    }
}
