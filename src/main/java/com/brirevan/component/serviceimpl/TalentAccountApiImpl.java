/*
 * Connects the talent account feature to other components: it forwards pushes, reads an account's
 * genius number from the local DB or from the server, and uploads a head image. The server path
 * also writes the fetched account to the DB, tied to the logged-in mobile account, before it emits
 * the number.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;

import com.brirevan.account.activity.talent.TalentHeadManager;
import com.brirevan.account.activity.talent.utils.TalentAccountDealPushHandler;
import com.brirevan.account.activity.talent.utils.TalentAccountUtils;
import com.brirevan.account.bean.TalentAccountBean;
import com.brirevan.account.service.impl.MobileServiceImpl;
import com.brirevan.account.service.impl.TalentAccountServiceImpl;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.account.TalentAccountApi;
import com.brirevan.component.api.account.bean.DBTalentAccount;
import com.brirevan.component.api.account.bean.MobileAccount;

import rx.Observable;
import rx.functions.Func1;

public class TalentAccountApiImpl implements TalentAccountApi {

    @Override
    public void handleTalentAccountPush(Context context, ImMessage imMessage) {
        TalentAccountDealPushHandler.dispatchPush(context, imMessage);
    }

    @Override
    public Observable<String> loadTalentAccountNumberFromDBByWatchId(Context context, String watchId) {
        return TalentAccountServiceImpl.getService(context).loadTalentAccountBeanFromDBByWatchId(watchId).map(new Func1<DBTalentAccount, String>() {
            @Override
            public String call(DBTalentAccount dbTalentAccount) {
                // A null row becomes a null item; RxJava 1 allows null items, so subscribers must
                // handle them.
                return dbTalentAccount==null?null:dbTalentAccount.getGeniusNumber();
            }
        });
    }

    @Override
    public Observable<String> getTalentAccountNumberFromNetByWatchId(final Context context, String watchId) {
        // context is final because the anonymous Func1 reads it.
        return TalentAccountServiceImpl.getService(context).loadTalentAccountDetailsFromNetByWatchId(watchId).map(new Func1<TalentAccountBean, String>() {
            @Override
            public String call(TalentAccountBean talentAccountBean) {
                // Emits null when the server returns nothing or no mobile account is logged in,
                // and in both cases nothing is cached.
                if(talentAccountBean == null){
                    return null;
                }else {
                    MobileAccount mobileAccount = MobileServiceImpl.getService(context).loadLogined();
                    if(mobileAccount == null){
                        return null;
                    }else {
                        // Uses the logged-in mobileId so the cached row belongs to that account.
                        DBTalentAccount dbTalentAccount  = TalentAccountUtils.convertToDbAccount(talentAccountBean,mobileAccount.getMobileId());
                        // The cache write runs inside map as a side effect of each emitted item,
                        // on whatever thread the source emits on.
                        TalentAccountServiceImpl.getService(context).cacheTalentAccountBeanToDB(dbTalentAccount);
                        return talentAccountBean.getGeniusNumber();
                    }
                }
            }
        });
    }

    @Override
    public void upLoadTalentHead(Context context, String watchId) {
        TalentHeadManager talentHeadManager = new TalentHeadManager(context);
        talentHeadManager.uploadTalentHead(watchId);
    }
}
