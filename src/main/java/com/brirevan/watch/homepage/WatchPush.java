/*
 * Sends a command to the current watch. It writes the current watch account's id into the given
 * bean, then posts the bean's toString text to the push/watch path through NetController. Results
 * come back through the caller's callback.
 */
package com.brirevan.watch.homepage;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.brirevan.watch.service.location.PushBean;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.watch.init.process.StateManager;

/**
 * 跟手表交互push封装类
 */
public class WatchPush {

    public static void push(Context context, PushBean pb, BaseCallBack callBack) {
        StateManager sm = StateManager.getStateManager();
        WatchAccount wa = sm.getCurrentWatchAccount(context);
        // With no current watch account nothing is sent, the bean is left unchanged, and the
        // callback is never called.
        if (wa != null) {
            String watchId = wa.getId();
            pb.setWatchId(watchId);
            NetController netController = new NetController(context);
            BaseParams params = new BaseParams();
            params.url = "push/watch";
            params.data = pb.toString();
            netController.doPostRequest(callBack, params, 10000, 10000);
        }
    }
}
