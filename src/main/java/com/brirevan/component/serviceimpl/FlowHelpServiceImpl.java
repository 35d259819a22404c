/*
 * Routes flow help entry points and flow-related IM events to the flow help module and keeps no
 * state. The screen launcher chooses by the module switch's display value. A value of 0 records a
 * behavior event and then opens the main flow help screen. A value of 2 hands the switch to
 * FlowHelpUtils, and any other value does nothing. The remaining methods forward their arguments
 * unchanged to FlowOverPopup or FlowHelpImHandler.
 */
package com.brirevan.component.serviceimpl;

import android.content.Context;
import android.content.Intent;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.api.flowhelp.IFlowHelpService;
import com.brirevan.flowhelp.FlowHelpMainActivity;
import com.brirevan.flowhelp.beahvior.FlowHelpBehavior;
import com.brirevan.flowhelp.imhandler.FlowHelpImHandler;
import com.brirevan.flowhelp.utils.FlowHelpUtils;
import com.brirevan.flowhelp.utils.FlowOverPopup;
import com.brirevan.log.LogUtil;

public class FlowHelpServiceImpl implements IFlowHelpService {
    private static final String TAG = "FlowHelpServiceImpl";

    @Override
    public void startFlowHelpActivity(Context context, ModuleSwitch moduleSwitch) {
        // A null switch returns quietly without logging, before the context is looked at.
        if(null == moduleSwitch){
            return;
        }
        if(moduleSwitch.getDisplay() == 0){
            // The context is checked only on the display 0 path; the display 2 path passes the
            // context on even when it is null.
            if (null == context) {
                LogUtil.e(TAG, "context is null");
                return;
            }
            // The behavior event is sent before the activity starts, so it is recorded even if the
            // launch later fails.
            FlowHelpBehavior.sendBehavior(context, 1, "2",null);
            Intent intent = new Intent(context, FlowHelpMainActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK when the context starting the activity is not
            // an Activity; the caller's context here may be any kind.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (moduleSwitch.getDisplay() == 2) {
            FlowHelpUtils.handleModuleSwitch(moduleSwitch,context);
        }
    }

    @Override
    public void dealFlowMessage(Context context){
        FlowOverPopup.dealFlowMessage(context);
    }

    @Override
    public void dealWatchFlowOver(Context context, ImMessage imMessage){
        FlowOverPopup.dealWatchFlowOver(context,imMessage);
    }

    @Override
    public void handlerFlowOutSwitchChange(Context context, ImMessage imMessage){
        FlowHelpImHandler.handlerFlowOutSwitchChange(context,imMessage);
    }

    @Override
    public void handlerFlowHelpEvent(Context context, ImMessage imMessage, boolean message) {
        FlowHelpImHandler.handlerFlowHelpEvent(context, imMessage,message);
    }

}
