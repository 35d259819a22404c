/*
 * Base activity for screens that edit a watch account. While alive, it listens to DAO change
 * notifications and passes any WatchAccount it sees to dealDataChange. changeWatchAccountAttribute
 * sends an update request built from two subclass hooks, and the results return on the main thread
 * to saveSuccess or saveFaile. Every hook is empty or returns null by default, so a subclass
 * overrides only what it needs.
 */
package com.brirevan.common.base;

import android.os.Bundle;

import com.brirevan.common.api.AccountInfoApi;
import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.common.http.HttpSubscriber;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.data.phone.database.dao.DaoListener;
import com.brirevan.data.phone.database.dao.DaoObserver;
import com.brirevan.http.bean.CodeWapper;
import com.brirevan.log.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

public abstract class WatchAccountAttributeBaseActivity extends BaseActivity {

    protected WatchAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after the base setup and unregistered at the start of onDestroy, so
        // notifications stop before the activity is torn down.
        DaoObserver.regist(daoListener);
    }

    @Override
    protected void onDestroy() {
        DaoObserver.unRegist(daoListener);
        super.onDestroy();
    }

    private DaoListener daoListener = new DaoListener() {
        @Override
        public void onDataChanged(Object object) {
            // Notifications carrying any other kind of object are ignored.
            if(!(object instanceof WatchAccount)) {
                return;
            }
            LogUtil.d("收到数据变更通知");
            WatchAccount watchAccount = (WatchAccount) object;
            dealDataChange(watchAccount);
        }
    };

    protected void dealDataChange(WatchAccount watchAccount){}

    protected void changeWatchAccountAttribute() {
        WatchAccount param = getParam();
        // If either hook returns null, which is the default, no request is sent.
        if(param == null) {
            return;
        }
        WatchAccount updateWatchAccount = getUpdateWatchAccount();
        if(updateWatchAccount == null) {
            return;
        }
        // Only the onNext and onHttpError paths reach the hooks; any other outcome is left to
        // HttpSubscriber's own handling.
        AccountInfoApi.updateWatchAccountAttribute(this, updateWatchAccount, param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        saveSuccess(o);
                    }

                    @Override
                    public void onHttpError(HttpBusinessException exception, CodeWapper codeWapper) {
                        super.onHttpError(exception, codeWapper);
                        saveFaile(codeWapper);
                    }
                });
    }

    protected void saveSuccess(Object o){}

    protected void saveFaile(CodeWapper codeWapper){}

    protected WatchAccount getUpdateWatchAccount(){
        return null;
    }

    protected WatchAccount getParam(){
        return null;
    }

    @Override
    protected void releaseDialogs() {

    }
}
