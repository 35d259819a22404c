/*
 * Network operations for school guard; each takes a Context and a BaseCallBack for the result, and
 * changeSwitchState adds the status to send.
 */
package com.brirevan.watch.schoolguard;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;

public interface SchoolGuardService {
    void requestSchoolInfo(Context context, BaseCallBack callBack);
    void requestHomeInfo(Context context, BaseCallBack callBack);
    void requestSwitchState(Context context, BaseCallBack callBack);
    void changeSwitchState(Context context, int status, BaseCallBack callBack);
    void requestSchoolGuardRecord(Context context, BaseCallBack callBack);
}
