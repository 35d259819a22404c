/*
 * Connects the view to a watch's warning records: attachView stores the view,
 * searchAllWifiGuardWarn asks the inherited model for the records, and the callback hands them to
 * the view's showLocalPush.
 */
package com.brirevan.omnibearingguard.present;

import com.brirevan.omnibearingguard.base.BaseContract;
import com.brirevan.omnibearingguard.base.BasePresenter;
import com.brirevan.omnibearingguard.bean.WifiGuardRecordBean;
import com.brirevan.omnibearingguard.contract.WifiGuardContract;
import com.brirevan.omnibearingguard.model.api.WifiGuardApi;

import java.util.List;

import rx.functions.Action1;

public class WifiGuardPresent extends BasePresenter<WifiGuardContract.View, WifiGuardApi> implements WifiGuardContract.Present{
    private WifiGuardContract.View view;

    @Override
    public void attachView(WifiGuardContract.View baseView) {
        WifiGuardContract.View view = baseView;
        setView(view);
    }

    public WifiGuardPresent(WifiGuardApi api) {
        super(api);
    }

    public void setView(WifiGuardContract.View view){
        this.view = view;
    }

    @Override
    public void searchAllWifiGuardWarn(String watchId) {
        // The callback is untyped, so the result is cast to a list of WifiGuardRecordBean; a view
        // must be attached before it fires, because view is read without a null check.
        model.searchAllWifiGuardWarn(watchId, new Action1() {
            @Override
            public void call(Object o) {
                showResult((List<WifiGuardRecordBean>)o);
            }

            public void  showResult(List<WifiGuardRecordBean> result){
                view.showLocalPush(result);
            }
        });
    }
}
