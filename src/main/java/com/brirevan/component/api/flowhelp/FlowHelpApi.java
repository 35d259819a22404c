/*
 * Static facade over IFlowHelpService: each method looks the service up through Router at call
 * time and forwards its arguments unchanged. When the lookup or call raises
 * ComponentNotFoundException, the method logs it under the FlowHelpApi tag and returns normally,
 * so callers never see that failure and need no component check of their own; other exceptions are
 * not caught here.
 */
package com.brirevan.component.api.flowhelp;

import android.content.Context;

import com.brirevan.common.moduleswitch.bean.ModuleSwitch;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.component.core.ComponentNotFoundException;
import com.brirevan.component.core.Router;
import com.brirevan.log.LogUtil;

public class FlowHelpApi {
    /**
     * Log tag shared by every catch block below.
     */
    private static final String TAG = "FlowHelpApi";

    public static void startFlowHelpActivity(Context context, ModuleSwitch moduleSwitch){
        try{
            Router.getService(IFlowHelpService.class).startFlowHelpActivity(context,moduleSwitch);
        }catch (ComponentNotFoundException e){
            LogUtil.e(TAG, "startFlowHelpActivity fail:"+e);
        }
    }

    public static void dealFlowMessage(Context context){
        try{
            Router.getService(IFlowHelpService.class).dealFlowMessage(context);
        }catch (ComponentNotFoundException e){
            LogUtil.e(TAG, "dealFlowMessage fail:"+e);
        }
    }

    public static void dealWatchFlowOver(Context context,ImMessage imMessage){
        try{
            Router.getService(IFlowHelpService.class).dealWatchFlowOver(context,imMessage);
        }catch (ComponentNotFoundException e){
            LogUtil.e(TAG, "dealWatchFlowOver fail:"+e);
        }
    }

    public static void handlerFlowOutSwitchChange(Context context,ImMessage message){
        try{
            Router.getService(IFlowHelpService.class).handlerFlowOutSwitchChange(context,message);
        }catch (ComponentNotFoundException e){
            LogUtil.e(TAG, "handlerFlowOutSwitchChange fail:"+e);
        }
    }

    /**
     * isNeedRemove is passed through as given; this class does not read it.
     */
    public static void handlerFlowHelpEvent(Context context, ImMessage message ,boolean isNeedRemove){
        try{
            Router.getService(IFlowHelpService.class).handlerFlowHelpEvent(context,message,isNeedRemove);
        }catch (ComponentNotFoundException e){
            LogUtil.e(TAG, "handlerFlowHelpEvent fail:"+e);
        }
    }

}
