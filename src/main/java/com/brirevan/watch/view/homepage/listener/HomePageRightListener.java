/*
 * Declares nested callback interfaces that pass switch state codes, a group's loaded resource
 * beans and items, and grid-item deletions from a producer to whoever implements them.
 */
package com.brirevan.watch.view.homepage.listener;

import com.brirevan.watch.dao.homepage.DBResourceBean;
import com.brirevan.watch.view.homepage.appresource.AbsAppResourceItem;

import java.util.List;

public interface HomePageRightListener {


    interface onReceiveSwitchStateListenerB{
        void onSwitchStateSingle(String wuid, int stateCode);
    }

    interface onReceiveSwitchStateListenerC{
        void onSwitchStateUpdate(String uuid, String wuid, int stateCode);
    }

    interface OnReceiveResultListener{
        void onReceiveResult(String wuid, Integer groupId, List<DBResourceBean> resourceBeanList, List<AbsAppResourceItem> itemList);
    }

    /**
     * HomeFunctionView's delete button calls this with the groupId and item that were given to
     * setDeleteListener.
     */
    interface onGroupGridDeleteListener{
        void onGroupGridDelete(Integer groupId, AbsAppResourceItem item);
    }
}
