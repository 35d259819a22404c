/*
 * JS bridge handler registered under "jumpAbroadFeedback". Every call from H5 posts an
 * AbroadMessageEvent of type 6 on the default EventBus, and AbroadUseActivity answers that event
 * by opening the feedback screen.
 */
package com.brirevan.watch.view.abroad.activity.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 跳转到AbroadFeedbackActivity
 */

public class AbroadFeedbackHandler extends JsBridgeHandler {
    public static final String ABROAD_FEEDBACK = "jumpAbroadFeedback" ;
    public static final String NAME = "jumpAbroadFeedback";
    private Context context;

    /**
     * Each call builds a new handler named NAME, and the private constructor leaves this as the
     * only way to create one.
     */
    public static AbroadFeedbackHandler getHandler(){
        return new AbroadFeedbackHandler(NAME);
    }

    /**
     * 用于构造该类对象时
     * 设置对象的名称
     *
     * @param handlerName
     */
    private AbroadFeedbackHandler(String handlerName) {
        super(handlerName);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        // The incoming data and callback are not read, so every call yields the same event.
        EventBus.getDefault().post(new AbroadMessageEvent(6));
    }

}
