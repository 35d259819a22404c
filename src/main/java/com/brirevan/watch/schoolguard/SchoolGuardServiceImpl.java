/*
 * Builds a relative URL from a fixed path, the current watch id from StateManager and sometimes a
 * trailing segment, then sends it through a new NetController on each call, with the BaseCallBack
 * receiving the result. Read requests use GET with the shared connect and read timeouts; only
 * changeSwitchState uses PUT, with its own 15000 values. When no current watch id exists, each
 * method returns at once without calling the callback.
 */
package com.brirevan.watch.schoolguard;

import android.content.Context;

import com.lannolor.net.NetController;
import com.lannolor.net.callback.BaseCallBack;
import com.lannolor.net.params.BaseParams;
import com.brirevan.watch.init.process.StateManager;

public class SchoolGuardServiceImpl implements SchoolGuardService {

    private static final int CONNECT_TIME_OUT = 1000 * 30;
    private static final int READ_TIME_OUT = 1000 * 30;

    private static final String URL_SAFE_AREA = "zone/watch/";
    private static final String URL_MAIN_SWITCH = "zone/mainswitch/";
    private static final String URL_GUARD_RECORD = "schoolguardpush/watchid/";

    @Override
    public void requestSchoolInfo(Context context, BaseCallBack callBack) {
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        if (watchId == null) {
            return;
        }
        // School and home info share the zone path and differ only in the last segment: "/0" here
        // and "/1" in requestHomeInfo.
        String url = URL_SAFE_AREA + watchId + "/0";
        NetController netController = new NetController(context);
        netController.doGetRequest(callBack, url, CONNECT_TIME_OUT, READ_TIME_OUT);
    }

    @Override
    public void requestHomeInfo(Context context, BaseCallBack callBack) {
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        if (watchId == null) {
            return;
        }
        String url = URL_SAFE_AREA + watchId + "/1";
        NetController netController = new NetController(context);
        netController.doGetRequest(callBack, url, CONNECT_TIME_OUT, READ_TIME_OUT);
    }

    @Override
    public void requestSwitchState(Context context, BaseCallBack callBack) {
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        if (watchId == null) {
            return;
        }
        String url = URL_MAIN_SWITCH + watchId;
        NetController netController = new NetController(context);
        netController.doGetRequest(callBack, url, CONNECT_TIME_OUT, READ_TIME_OUT);
    }

    /**
     * 0:主开关关闭，1：主开关打开
     */
    @Override
    public void changeSwitchState(Context context, int status, BaseCallBack callBack) {
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        if (watchId == null) {
            return;
        }
        NetController netController = new NetController(context);
        BaseParams params = new BaseParams();
        // The status goes in the URL path. For example, watch id "abc" with status 1 gives
        // "zone/mainswitch/abc/1", the same base that requestSwitchState reads with GET.
        params.url = URL_MAIN_SWITCH + watchId + "/" + status;
        // The body is the fixed text "nulldata"; the switch state itself travels only in the URL.
        params.data = "nulldata";
        netController.doPutRequest(callBack, params, 15000, 15000);
    }

    @Override
    public void requestSchoolGuardRecord(Context context, BaseCallBack callBack) {
        String watchId = StateManager.getStateManager().getCurrentWatchId(context);
        if (watchId == null) {
            return;
        }
        String url = URL_GUARD_RECORD + watchId;
        NetController netController = new NetController(context);
        netController.doGetRequest(callBack, url, CONNECT_TIME_OUT, READ_TIME_OUT);
    }

}
