/*
 * A lazily created singleton that forwards each school-guard call to the one
 * SchoolGuardServiceImpl built in its constructor, passing the caller's Context and callback
 * through unchanged. Opening and closing the switch both go through changeSwitchState and differ
 * only in the status they pass, 1 or 0.
 */
package com.brirevan.watch.schoolguard;

import android.content.Context;

import com.lannolor.net.callback.BaseCallBack;

/**
 * 校园卫士服务
 */
public class SchoolGuardController {

    private static SchoolGuardController schoolGuardController;
    private SchoolGuardService schoolGuardServiceImpl;

    private SchoolGuardController() {
        schoolGuardServiceImpl = new SchoolGuardServiceImpl();
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each building an instance.
     */
    public static SchoolGuardController getInstance() {
        if (schoolGuardController == null) {
            synchronized (SchoolGuardController.class) {
                if (schoolGuardController == null) {
                    schoolGuardController = new SchoolGuardController();
                }
            }
        }
        return schoolGuardController;
    }

    public void getSchoolInfo(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.requestSchoolInfo(context, callBack);
    }

    public void getHomeInfo(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.requestHomeInfo(context, callBack);
    }

    public void openSwitch(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.changeSwitchState(context, 1, callBack);
    }

    public void closeSwitch(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.changeSwitchState(context, 0, callBack);
    }

    public void getSwitchState(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.requestSwitchState(context, callBack);
    }

    public void getSchoolGuardRecord(Context context, BaseCallBack callBack) {
        schoolGuardServiceImpl.requestSchoolGuardRecord(context, callBack);
    }
}
