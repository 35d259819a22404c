/*
 * Handles two kinds of push message for a watch. A function switch push is parsed, turned into a
 * FunctionSwitchBean tagged with the message's watch id, and written to local storage. It is then
 * announced twice on the default EventBus: once as EventBusData of type 26 and once as a
 * FunTrialEvent. A feedback push is parsed into FunFeedBackBean and posted only when it belongs to
 * the watch currently chosen in the account.
 */
package com.brirevan.watch.view.funcationforbid.handler;

import android.content.Context;

import com.brirevan.log.LogUtil;
import com.brirevan.watch.XtcApplication;
import com.brirevan.watch.eventbus.funtril.FunTrialEvent;
import com.brirevan.common.push.bean.ImMessage;
import com.brirevan.watch.service.thirdappforbid.impl.ThirdAppForbidImpl;
import com.brirevan.watch.third.eventbus.EventBusData;
import com.brirevan.watch.util.AccountUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.funcationforbid.bean.FunSwitchNet;
import com.brirevan.watch.view.funcationforbid.bean.FunctionSwitchBean;
import com.brirevan.watch.view.funtrial.bean.FunFeedBackBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能禁用和功能禁用反馈
 */
public class ThirdAppHandler {

    public static void handlerFunctionStatus(ImMessage imMessage) {
        FunSwitchNet funSwitch = JSONUtil.fromJSON(imMessage.getContent(), FunSwitchNet.class);
        // If the content does not parse, storage and both posts are skipped and only an error is
        // logged.
        if (funSwitch != null) {

            LogUtil.d("---获取开关状态------",funSwitch.toString());

            FunctionSwitchBean functionSwitchBean = new FunctionSwitchBean();
            functionSwitchBean.setUpdateStatus(funSwitch.getUpdateStatus());
            functionSwitchBean.setSwitchStatus(funSwitch.getSwitchStatus());
            functionSwitchBean.setSwitchId(funSwitch.getSwitchId());
            functionSwitchBean.setWatchId(imMessage.getWatchId());
            // The storage call runs before both posts; its boolean result is only logged and does
            // not decide whether the events are posted.
            updateLocalFunctionSwitch(functionSwitchBean);
            sendSwitchStatusChangeEventBus(functionSwitchBean);//通知功能禁用开关状态改变
            FunTrialEvent funTrialEvent = new FunTrialEvent(imMessage.getWatchId(), functionSwitchBean);
            EventBus.getDefault().post(funTrialEvent);
        }else {
            LogUtil.e("---获取功能禁用状态为空----------");
        }
    }


    private static boolean updateLocalFunctionSwitch(FunctionSwitchBean functionSwitchBean) {
        boolean isUpdate = ThirdAppForbidImpl.getInstance(XtcApplication.getContext()).insertOrUpdateFunSwitch(functionSwitchBean);
        LogUtil.d("---ThirdAppHandler"+"---updateLocalFunctionSwitch-->"+ isUpdate);
        return isUpdate;
    }


    public static void sendSwitchStatusChangeEventBus(FunctionSwitchBean functionSwitchBean){
        EventBusData eventBusData = new EventBusData();
        // Type 26 tags this event as a function switch change, with the bean carried as its data.
        eventBusData.setType(26);
        eventBusData.setData(functionSwitchBean);
        EventBus.getDefault().post(eventBusData);
    }

    /**
     * 接收到功能试用反馈，并通知caller更新的页面
     */
    public static void handlerFunctionFeedBack(Context context,ImMessage imMessage) {

        FunFeedBackBean funFeedBackBean = JSONUtil.fromJSON(imMessage.getContent(), FunFeedBackBean.class);
        LogUtil.d("abc---获取功能试用活动反馈推送"+funFeedBackBean);
        String sWatchId =  AccountUtil.getWatchId(context);
        String mWatchId =  imMessage.getWatchId();
        LogUtil.d("abc--拿到watchId",sWatchId+"----"+mWatchId);
        // A message with no watch id, or one for a different watch than the one AccountUtil
        // returns for this context, is dropped after logging.
        if (funFeedBackBean != null && mWatchId != null && imMessage.getWatchId().equals(sWatchId)) {
            EventBus.getDefault().post(funFeedBackBean);
        }

    }

}
