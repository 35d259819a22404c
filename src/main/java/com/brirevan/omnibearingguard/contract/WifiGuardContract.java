/*
 * MVP contract for the Wi-Fi guard records. The presenter's searchAllWifiGuardWarn takes a watch
 * id, and the view receives a list of WifiGuardRecordBean through showLocalPush.
 */
package com.brirevan.omnibearingguard.contract;

import com.brirevan.omnibearingguard.base.BaseContract;
import com.brirevan.omnibearingguard.bean.WifiGuardRecordBean;

import java.util.List;

public interface WifiGuardContract {
    interface View extends BaseContract.BaseView{
        void showLocalPush(List<WifiGuardRecordBean> list);
    }

    interface Present extends BaseContract.BasePresenter<WifiGuardContract.View> {
        void searchAllWifiGuardWarn(String watchId);
    }
}
