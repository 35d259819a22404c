/*
 * JS bridge handler registered under "backFinish". Each call logs and posts an AbroadMessageEvent
 * of type 1 on the default EventBus, leaving any page closing to the subscriber that handles that
 * type.
 */
package com.brirevan.watch.view.abroad.activity.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>h5调用返回时通知结束页面
 */

public class AbroadFinishHandler extends JsBridgeHandler {
    public static final String ABROAD_FEEDBACK_FINISH = "feedbackFinish" ;
    public static final String NAME = "backFinish";
    private Context context;

    /**
     * Returns a fresh instance named NAME ("backFinish"). ABROAD_FEEDBACK_FINISH holds a different
     * value and is not the registration name.
     */
    public static AbroadFinishHandler getHandler(){
        return new AbroadFinishHandler(NAME);
    }

    private AbroadFinishHandler(String handlerName) {
        super(handlerName);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtil.d("abroadUseActivity2","AbroadFinishHandler被调用");
        // AbroadUseActivity's subscriber ignores type 1, so this event acts only through other
        // subscribers.
        EventBus.getDefault().post(new AbroadMessageEvent(1));
    }


}
