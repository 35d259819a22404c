/*
 * JS bridge handler registered under "choosePictureForFeedback". When H5 asks to pick a feedback
 * photo, it logs and posts an AbroadMessageEvent of type 2 on the default EventBus, and the
 * receiving subscriber does the actual picking.
 */
package com.brirevan.watch.view.abroad.activity.handler;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.brirevan.log.LogUtil;
import com.brirevan.watch.view.abroad.activity.event.AbroadMessageEvent;
import com.brirevan.watch.view.h5.handler.JsBridgeHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 选择照片,当h5上触发选择反馈照片时调用该方法
 * 该类中只发出事件,实际处理由事件接收方完成
 */

public class ChosePhotoHandler extends JsBridgeHandler {
    public static final String SHOW_DIALOG = "showPhotoChoseDialog";
    public static final String NAME = "choosePictureForFeedback";
    private Context context;

    /**
     * Each call returns a new handler named NAME. SHOW_DIALOG is a separate value and is not used
     * for registration.
     */
    public static ChosePhotoHandler getHandler() {
        return new ChosePhotoHandler(NAME);
    }

    private ChosePhotoHandler(String handlerName) {
        super(handlerName);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LogUtil.d("abroadUseActivity2","h5调用选择照片方法");
        // The data and callback from H5 are ignored, so every request produces the same event.
        EventBus.getDefault().post(new AbroadMessageEvent(2));
    }
}
