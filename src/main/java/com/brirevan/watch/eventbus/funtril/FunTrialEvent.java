package com.brirevan.watch.eventbus.funtril;

import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;

/**
 * Posted when the cloud pushes a changed third-party function switch (a trial function) of a
 * watch; the function trial list and the old home's function grid reload it.
 */
public class FunTrialEvent {

    private final String watchId;
    private final FunctionSwitchBean thirdAppSwitch;

    public FunTrialEvent(String watchId, FunctionSwitchBean thirdAppSwitch) {
        this.watchId = watchId;
        this.thirdAppSwitch = thirdAppSwitch;
    }

    public String getWatchId() {
        return watchId;
    }

    public FunctionSwitchBean getThirdAppSwitch() {
        return thirdAppSwitch;
    }

    @Override
    public String toString() {
        return "FunTrialEvent{watchId=" + watchId + ", thirdAppSwitch=" + thirdAppSwitch + "}";
    }
}
