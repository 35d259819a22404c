/*
 * JS bridge handler registered under "nextStepForFeedbackId". When the user presses next, H5 sends
 * FeedbackIdBean JSON, and the handler posts an AbroadMessageEvent of type 3 carrying the prefixed
 * id on the default EventBus.
 */
package com.brirevan.watch.view.abroad.activity.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.util.JSONUtil;
import com.brirevan.watch.view.abroad.activity.bean.FeedbackIdBean;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 当用户点击下一步时,用于h5传回FeedbackId
 *
 */

public class FeedBackIDHandler extends JsBridgeHandler {

    public static final String NAME = "nextStepForFeedbackId";
    public static final String UUID = "h5ImgUuid";
    private Context context;

    public static FeedBackIDHandler getHandler(){
        return new FeedBackIDHandler(NAME);
    }

    /**
     * 用于构造该类对象时
     * 设置对象的名称
     *
     * @param handlerName
     */
    private FeedBackIDHandler(String handlerName) {
        super(handlerName);
    }

    public void setContext(Context context) {
        this.context = context;
    }
    @Override
    public void handler(String data, CallBackFunction function) {
        FeedbackIdBean feedbackIdBean = JSONUtil.fromJSON(data,FeedbackIdBean.class);
        // If the JSON cannot be parsed into a bean, no event is posted.
        if (feedbackIdBean!=null) {
            // The id is prefixed with UUID, so an id of "42" becomes "h5ImgUuid42" and a missing
            // id becomes "h5ImgUuidnull". The incoming data parameter is overwritten here.
            data = UUID+feedbackIdBean.getFeedBackId();
            EventBus.getDefault().post(new AbroadMessageEvent(3,data));
            LogUtil.d("abroadUseActivity2", "UUID:"+data);
        }
    }
}
