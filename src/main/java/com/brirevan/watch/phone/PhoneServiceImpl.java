/*
 * Sends a call request as a notice published for the watch account currently selected in
 * StateManager, passing on the PushBean's type and data.
 */
package com.brirevan.watch.phone;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;
import com.brirevan.jpush.NoticeHttpPublish;
import com.brirevan.watch.service.location.PushBean;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.init.process.StateManager;

public class PhoneServiceImpl implements PhoneService{

    public PhoneServiceImpl(){

    }

    @Override
    public void requestCall(final Context context, PushBean pb, BaseCallBack callBack) {

        // The target id comes from the current watch account, not from the PushBean.
        WatchAccount wa = StateManager.getStateManager().getCurrentWatchAccount(context);

        // With no callback the overload without one is used; otherwise the callback goes to the
        // publish call so the caller hears the result.
        if (callBack == null) {
            NoticeHttpPublish.publishForActivity(context, wa.getId(), pb.getType(), pb.getData());
        } else {
            NoticeHttpPublish.publishForActivity(callBack, context, wa.getId(), pb.getType(), pb.getData());
        }
    }
}
